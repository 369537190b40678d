// Stand-in for the outside servers the app calls (which can't be had here), reached through the JVM's HTTP proxy settings.
// Answers are computed from stubs/data/standin.json and a little in-memory state.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

public final class StandInServer {

    private static final String DATA_DIR = "stubs/data/";
    private static final String JSON = "application/json; charset=utf-8";
    private static final String[] CHANNEL_KEYS = {"id", "content", "clientid", "title", "flag", "picurl", "tagView", "url"};
    private static final String[] HOME_KEYS = {"id", "content", "pubtime", "clientid", "title", "flag", "picurl", "tagView", "url"};
    private static final String[] HOME_LISTS = {"localhotNewsList", "localNewsList", "localTravelList"};
    private static final int SEARCH_PAGE_SIZE = 5;
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    private static HttpServer server;
    private static int port;
    private static JsonObject data;
    private static volatile Set<String> chosen = Set.of();
    private static final List<String> FEEDBACK = new ArrayList<>();
    private static final List<Map<String, String>> ORDERS = new ArrayList<>();

    private record Reply(int code, String type, byte[] body) {}

    private StandInServer() {}

    public static synchronized int start(int wanted) {
        if (server != null) {
            return port;
        }
        try {
            data = JsonParser.parseString(Files.readString(Path.of(DATA_DIR + "standin.json"), StandardCharsets.UTF_8)).getAsJsonObject();
            Set<String> initial = new LinkedHashSet<>();
            for (JsonElement e : data.getAsJsonArray("chosen")) {
                initial.add(e.getAsString());
            }
            chosen = Collections.unmodifiableSet(initial);
            HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", wanted), 0);
            s.createContext("/", StandInServer::handle);
            s.setExecutor(Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "stand-in");
                t.setDaemon(true);
                return t;
            }));
            // started from a daemon thread so the dispatcher thread is a daemon too and doesn't keep the JVM alive
            Thread starter = new Thread(s::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            server = s;
            port = s.getAddress().getPort();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException("interrupted while starting", e);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("javax.xml.parsers.SAXParserFactory", AndroidSAXParserFactory.class.getName());
        return port;
    }

    public static void main(String[] args) throws InterruptedException {
        int p = start(args.length > 0 ? Integer.parseInt(args[0]) : 8086);
        System.out.println("stand-in server on 127.0.0.1:" + p);
        Thread.currentThread().join();
    }

    public static List<String> feedback() {
        synchronized (FEEDBACK) {
            return List.copyOf(FEEDBACK);
        }
    }

    public static List<Map<String, String>> orders() {
        synchronized (ORDERS) {
            return List.copyOf(ORDERS);
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            byte[] in = ex.getRequestBody().readAllBytes();
            URI uri = ex.getRequestURI();
            String host = uri.getHost();
            if (host == null) {
                host = String.valueOf(ex.getRequestHeaders().getFirst("Host"));
            }
            host = host.replaceFirst(":\\d+$", "").toLowerCase();
            String body = new String(in, StandardCharsets.UTF_8);
            reply = route(ex.getRequestMethod(), host, uri.getPath(), params(uri.getRawQuery()), body);
        } catch (IllegalArgumentException e) {
            reply = text(400, "bad request: " + e.getMessage());
        } catch (RuntimeException e) {
            reply = text(500, "error: " + e);
        }
        try {
            ex.getResponseHeaders().set("Content-Type", reply.type());
            ex.sendResponseHeaders(reply.code(), reply.body().length == 0 ? -1 : reply.body().length);
            ex.getResponseBody().write(reply.body());
        } finally {
            ex.close();
        }
    }

    private static Reply route(String method, String host, String path, Map<String, String> q, String body) throws IOException {
        String lower = path.toLowerCase();
        // Any path ending in .png or .jpg, on any host, gets the same pic.png bytes labelled
        // image/png. A real server instead sends the picture stored at that address with its own
        // type.
        if (lower.endsWith(".png") || lower.endsWith(".jpg")) {
            return new Reply(200, "image/png", Files.readAllBytes(Path.of(DATA_DIR + "pic.png")));
        }
        switch (host + path) {
            case "api.palmcity.example/zszg/getAllChannel.do": {
                JsonObject o = new JsonObject();
                o.add("allChannelList", allChannels());
                return json(o);
            }
            case "api.palmcity.example/zszg/addChannel.do":
                return addChannel(q.get("channelid"));
            case "api.palmcity.example/zszg/getHomePageList.do":
                return json(homePage());
            case "v.juhe.cn/weather/index":
                return json(weather(q.get("cityname")));
            case "app-server.example/zszg/getVersion.do": {
                int[] v = version(q.get("versionnum"));
                if (v == null) {
                    return text(400, "bad versionnum");
                }
                JsonObject o = new JsonObject();
                boolean older = older(v, version(str(data.getAsJsonObject("version"), "latest")));
                o.addProperty("flag", older ? 1 : 0);
                o.addProperty("url", older ? str(data.getAsJsonObject("version"), "url") : "");
                return json(o);
            }
            case "app-server.example/zszg/addFeedback.do": {
                if (!"POST".equals(method)) {
                    return text(405, "POST only");
                }
                String content = params(body).getOrDefault("content", "").trim();
                if (content.isEmpty()) {
                    return new Reply(200, JSON, bytes("\"false\""));
                }
                synchronized (FEEDBACK) {
                    FEEDBACK.add(content);
                }
                return new Reply(200, JSON, bytes("\"true\""));
            }
            case "app-server.example/zszg/getInform.do": {
                JsonObject o = new JsonObject();
                o.add("informlList", data.getAsJsonArray("informs").deepCopy());
                return json(o);
            }
            case "app-server.example/zszg/interface.do":
                if (!"POST".equals(method)) {
                    return text(405, "POST only");
                }
                return json(jsonInterface(body));
            case "news.sohu.com/rss/guonei.xml":
            case "news.sohu.com/rss/yule.xml":
                return new Reply(200, "text/xml; charset=utf-8", Files.readAllBytes(Path.of(DATA_DIR + path.substring("/rss/".length()))));
            case "m.news.so.com/ns":
                return new Reply(200, "text/html; charset=utf-8", bytes(searchPage(q.getOrDefault("q", ""), q.get("pn"))));
            default: {
                String page = article(host + path);
                return page == null ? text(404, "not found: " + host + path)
                        : new Reply(200, "text/html; charset=utf-8", bytes(page));
            }
        }
    }

    // the page behind an item's url: news, channels and home items
    private static String article(String hostPath) {
        List<JsonElement> all = new ArrayList<>();
        data.getAsJsonArray("news").forEach(all::add);
        data.getAsJsonArray("channels").forEach(all::add);
        for (String name : HOME_LISTS) {
            data.getAsJsonObject("home").getAsJsonArray(name).forEach(all::add);
        }
        for (JsonElement e : all) {
            JsonObject n = e.getAsJsonObject();
            if (str(n, "url").equals("http://" + hostPath)) {
                String text = str(n, "content").isEmpty() ? str(n, "summary") : str(n, "content");
                return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + esc(str(n, "title"))
                        + "</title></head>\n<body>\n<h1>" + esc(str(n, "title")) + "</h1>\n<p>" + esc(text)
                        + "</p>\n</body></html>\n";
            }
        }
        return null;
    }

    // ---- channels and home page

    private static JsonArray allChannels() {
        JsonArray out = new JsonArray();
        Set<String> sel = chosen;
        for (JsonElement e : data.getAsJsonArray("channels")) {
            JsonObject c = item(e.getAsJsonObject(), "allChannelList", CHANNEL_KEYS);
            c.addProperty("isSelectedFlag", sel.contains(c.get("id").getAsString()) ? "1" : "0");
            out.add(c);
        }
        return out;
    }

    private static Reply addChannel(String ids) {
        Set<String> known = new LinkedHashSet<>();
        for (JsonElement e : data.getAsJsonArray("channels")) {
            known.add(str(e.getAsJsonObject(), "id"));
        }
        Set<String> picked = new LinkedHashSet<>();
        for (String part : (ids == null ? "" : ids).split(",")) {
            if (known.contains(part.trim())) {
                picked.add(part.trim());
            }
        }
        if (picked.isEmpty()) {
            return text(400, "no valid channelid");
        }
        chosen = Collections.unmodifiableSet(picked);
        JsonObject result = new JsonObject();
        result.addProperty("result", "添加的数据成功");
        result.addProperty("count", picked.size());
        JsonObject o = new JsonObject();
        o.add("optResult", result);
        o.add("allChannelList", allChannels());
        return json(o);
    }

    private static JsonObject homePage() {
        JsonObject o = new JsonObject();
        JsonObject home = data.getAsJsonObject("home");
        for (String name : HOME_LISTS) {
            JsonArray list = new JsonArray();
            for (JsonElement e : home.getAsJsonArray(name)) {
                list.add(item(e.getAsJsonObject(), name, HOME_KEYS));
            }
            o.add(name, list);
        }
        JsonArray remain = new JsonArray();
        Set<String> sel = chosen;
        for (JsonElement e : data.getAsJsonArray("channels")) {
            if (sel.contains(str(e.getAsJsonObject(), "id"))) {
                remain.add(item(e.getAsJsonObject(), "remainChannelList", HOME_KEYS));
            }
        }
        o.add("remainChannelList", remain);
        return o;
    }

    private static JsonObject item(JsonObject src, String category, String[] keys) {
        JsonObject o = new JsonObject();
        o.addProperty("category", category);
        for (String k : keys) {
            o.addProperty(k, str(src, k));
        }
        return o;
    }

    // ---- weather and versions

    private static JsonObject weather(String city) {
        JsonObject o = new JsonObject();
        JsonElement w = city == null ? null : data.getAsJsonObject("weather").get(city.trim());
        if (w == null) {
            o.addProperty("resultcode", "202");
            o.addProperty("reason", "查询不到该城市的信息");
            o.add("result", null);
            o.addProperty("error_code", 203902);
            return o;
        }
        JsonObject today = new JsonObject();
        today.addProperty("temperature", str(w.getAsJsonObject(), "temperature"));
        today.addProperty("weather", str(w.getAsJsonObject(), "weather"));
        JsonObject result = new JsonObject();
        result.add("today", today);
        o.addProperty("resultcode", "200");
        o.addProperty("reason", "successed!");
        o.add("result", result);
        o.addProperty("error_code", 0);
        return o;
    }

    /** Dotted numeric version, or null if missing or malformed. */
    private static int[] version(String v) {
        if (v == null || !v.trim().matches("\\d{1,9}(\\.\\d{1,9})*")) {
            return null;
        }
        String[] parts = v.trim().split("\\.");
        int[] out = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            out[i] = Integer.parseInt(parts[i]);
        }
        return out;
    }

    private static boolean older(int[] a, int[] b) {
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? a[i] : 0;
            int y = i < b.length ? b[i] : 0;
            if (x != y) {
                return x < y;
            }
        }
        return false;
    }

    // ---- news search page

    private static String searchPage(String q, String pnText) {
        int pn = positive(pnText);
        if (pn < 1) {
            pn = 1;
        }
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("news")) {
            JsonObject n = e.getAsJsonObject();
            if (str(n, "title").contains(q) || str(n, "summary").contains(q)) {
                hits.add(n);
            }
        }
        int from = (pn - 1) * SEARCH_PAGE_SIZE;
        StringBuilder sb = new StringBuilder();
        sb.append("<!DOCTYPE html>\n");
        sb.append("<html><head><meta charset=\"utf-8\"><title>").append(esc(q)).append(" - 新闻搜索</title></head>\n");
        sb.append("<body>\n<header class=\"header news\">\n<a href=\"/\">新闻搜索</a>\n</header>\n<ul class=\"result\">\n");
        if (from >= hits.size()) {
            sb.append("<li>没有找到相关新闻</li>\n");
        }
        for (int i = from; i < hits.size() && i < from + SEARCH_PAGE_SIZE; i++) {
            JsonObject n = hits.get(i);
            sb.append("<li><a href=\"").append(esc(str(n, "url"))).append("\">").append(esc(str(n, "title")))
                    .append("</a><p>").append(esc(str(n, "summary"))).append("</p><span>").append(esc(str(n, "time")))
                    .append("</span></li>\n");
        }
        sb.append("</ul>\n");
        if (from + SEARCH_PAGE_SIZE < hits.size()) {
            sb.append("<div class=\"page\"><a href=\"").append(searchLink(q, pn + 1)).append("\">下一页</a></div>\n");
        }
        sb.append("<p class=\"app\"><a href=\"/app/news.apk\">下载新闻客户端</a></p>\n<div id=\"related-search\">\n");
        String base = q.isBlank() ? "天津" : q.trim();
        for (String related : new String[] {base + "新闻", base + "天气"}) {
            sb.append("<a href=\"").append(searchLink(related, 1)).append("\">").append(esc(related)).append("</a>\n");
        }
        sb.append("</div>\n<footer>\n<p>新闻搜索</p>\n</footer>\n</body></html>\n");
        return sb.toString();
    }

    // URL-encoded query, so safe inside an href as is
    private static String searchLink(String q, int pn) {
        return "/ns?q=" + URLEncoder.encode(q, StandardCharsets.UTF_8) + "&pn=" + pn + "&src=srp";
    }

    private static String esc(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (char c : s.toCharArray()) {
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    // ---- JSON client interface

    private static JsonObject jsonInterface(String body) {
        JsonObject req;
        try {
            JsonElement e = JsonParser.parseString(body);
            if (!e.isJsonObject()) {
                return response("9", "请求不是JSON对象", List.of());
            }
            req = e.getAsJsonObject();
        } catch (JsonParseException e) {
            return response("9", "请求JSON格式错误", List.of());
        }
        Map<String, String> p = new HashMap<>();
        JsonElement list = req.get("bodylist");
        if (list != null && list.isJsonArray() && list.getAsJsonArray().size() > 0 && list.getAsJsonArray().get(0).isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : list.getAsJsonArray().get(0).getAsJsonObject().entrySet()) {
                if (en.getValue().isJsonPrimitive()) {
                    p.put(en.getKey(), en.getValue().getAsString());
                }
            }
        }
        String code = str(req, "request");
        if (str(req, "clientid").isBlank()) {
            return response("3", "缺少clientid", List.of());
        }
        JsonObject mokuai = data.getAsJsonObject("mokuai");
        switch (code) {
            case "QUERY_MOKUAI_TITLE":
                return response("0", "成功", maps(mokuai.getAsJsonArray("titles")));
            case "QUERY_MOKUAI_LIST": {
                String m = p.getOrDefault("QMOKUAI", "");
                List<Map<String, String>> hits = new ArrayList<>();
                for (Map<String, String> it : maps(mokuai.getAsJsonArray("items"))) {
                    if (m.equals(it.get("QMOKUAI"))) {
                        hits.add(it);
                    }
                }
                return paged(hits, p);
            }
            case "SEARCH_MOKUAI_LIST": {
                String keys = p.getOrDefault("KEYS", "");
                List<Map<String, String>> hits = new ArrayList<>();
                for (Map<String, String> it : maps(mokuai.getAsJsonArray("items"))) {
                    if (it.getOrDefault("TITLE", "").contains(keys) || it.getOrDefault("QCONTENT", "").contains(keys)) {
                        hits.add(it);
                    }
                }
                return paged(hits, p);
            }
            case "QUERY_MOKUAI":
                for (Map<String, String> it : maps(mokuai.getAsJsonArray("items"))) {
                    if (it.get("QMOKUAI").equals(p.get("QMOKUAI")) && it.get("QID").equals(p.get("QID"))) {
                        return response("0", "成功", List.of(it));
                    }
                }
                return response("1", "没有该条目", List.of());
            case "QUERY_QIYEXINXI":
                return response("0", "成功", maps(data.getAsJsonArray("qiye")));
            case "QUERY_SMS":
                return response("0", "成功", maps(data.getAsJsonArray("sms")));
            case "QUERY_TUISONG":
                return response("0", "成功", maps(data.getAsJsonArray("tuisong")));
            case "CONTACT_US":
                return response("0", "成功", maps(data.getAsJsonArray("contact")));
            case "QUERY_DESP":
                return response("0", "成功", maps(data.getAsJsonArray("desp")));
            case "UPDATE_VERSION": {
                int[] v = version(p.get("VERSION"));
                if (v == null) {
                    return response("2", "版本号格式错误", List.of());
                }
                JsonObject ver = data.getAsJsonObject("version");
                boolean older = older(v, version(str(ver, "latest")));
                Map<String, String> m = new LinkedHashMap<>();
                m.put("FLAG", older ? "1" : "0");
                m.put("URL", older ? str(ver, "url") : "");
                return response("0", older ? "有新版本" : "已是最新版本", List.of(m));
            }
            case "USER_FEEDBACK": {
                String content = p.getOrDefault("QCONTENT", "").trim();
                if (content.isEmpty()) {
                    return response("1", "反馈内容为空", List.of());
                }
                synchronized (FEEDBACK) {
                    FEEDBACK.add(content);
                }
                return response("0", "反馈成功", List.of());
            }
            case "SHANGPINYUDING": {
                for (String k : new String[] {"SID", "NAME", "MOBILE"}) {
                    if (p.getOrDefault(k, "").isBlank()) {
                        return response("1", "缺少" + k, List.of());
                    }
                }
                Map<String, String> order = new LinkedHashMap<>();
                for (String k : new String[] {"SID", "TITLE", "MOKUAI", "JIAGE", "NAME", "MOBILE"}) {
                    order.put(k, p.getOrDefault(k, ""));
                }
                String id;
                synchronized (ORDERS) {
                    id = String.valueOf(ORDERS.size() + 1);
                    order.put("ORDERID", id);
                    ORDERS.add(Collections.unmodifiableMap(order));
                }
                return response("0", "预订成功", List.of(Map.of("ORDERID", id)));
            }
            default:
                return response("1", "未知请求: " + code, List.of());
        }
    }

    private static JsonObject paged(List<Map<String, String>> all, Map<String, String> p) {
        int page = positive(p.get("PAGE"));
        int size = positive(p.get("PAGESIZE"));
        if (page < 1 || size < 1) {
            return response("2", "分页参数错误", List.of());
        }
        long from = (long) (page - 1) * size;
        List<Map<String, String>> out = new ArrayList<>();
        for (long i = from; i < all.size() && i < from + size; i++) {
            out.add(all.get((int) i));
        }
        return response("0", "共" + all.size() + "条", out);
    }

    private static JsonObject response(String code, String desp, List<Map<String, String>> body) {
        JsonObject o = new JsonObject();
        o.addProperty("ret_code", code);
        o.addProperty("ret_desp", desp);
        o.add("bodylist", GSON.toJsonTree(body));
        return o;
    }

    private static List<Map<String, String>> maps(JsonArray arr) {
        List<Map<String, String>> out = new ArrayList<>();
        for (JsonElement e : arr) {
            Map<String, String> m = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                m.put(en.getKey(), en.getValue().getAsString());
            }
            out.add(m);
        }
        return out;
    }

    // ---- small helpers

    private static Map<String, String> params(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw == null) {
            return out;
        }
        for (String part : raw.split("&")) {
            if (part.isEmpty()) {
                continue;
            }
            int eq = part.indexOf('=');
            String k = eq < 0 ? part : part.substring(0, eq);
            String v = eq < 0 ? "" : part.substring(eq + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return out;
    }

    private static int positive(String s) {
        try {
            return s == null ? -1 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    private static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private static Reply json(JsonObject o) {
        return new Reply(200, JSON, bytes(GSON.toJson(o)));
    }

    private static Reply text(int code, String msg) {
        return new Reply(code, "text/plain; charset=utf-8", bytes(msg));
    }
}
