/*
 * Shows the channels cached in the local database as a checkable list, lets the user check items
 * one at a time or in bulk, and sends the checked channel ids to the server. Each item's selection
 * is held twice: as the CHListItem isSelectedFlag ("1" or "0") and as an entry in
 * CheckListAdapter's static position-to-Boolean map, and the click handlers update both, with
 * checkNum tracking the count shown in tv_show. On confirm, saveChanges rewrites the channel table
 * from itemList and calls sendAddCH, which requests the add-channel URL through Volley. The
 * response either replaces the table with the server's allChannelList or fails, and handler then
 * shows a toast, dismisses the progress dialog and, on success, calls back().
 */
package com.qf365.palmcity00086.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qf365.palmcity00086.R;
import com.qf365.palmcity00086.adapter.CheckListAdapter;
import com.qf365.palmcity00086.db.CHListDBService;
import com.qf365.palmcity00086.entity.CHListItem;
import com.qf365.palmcity00086.global.MyApplication;
import com.qf365.palmcity00086.global.Url;
import com.qf365.palmcity00086.util.Utils;
import com.qf365.palmcity00086.util.VolleyTool;
import com.superbearman6.imagecachetatics.ImageCacheManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelListActivity extends Activity {

    // 上下文
    private Context context = null;
    // 服务器通讯消息对象
    private Handler handler;
    private Handler addHandler;
    // 图片缓存操作对象
    private ImageCacheManager imageCacheManager;
    /**
     * Holds the mobile code set from the device id in onCreate, which sendAddCH puts into the
     * request URL.
     */
    private MyApplication application;
    // 进度对话框
    private ProgressDialog pDialog;
    /**
     * Stays null when the channel table is empty, because init only builds the adapter when rows
     * exist.
     */
    private CheckListAdapter mAdapter;
    /**
     * Not loaded from the stored flags; it starts at zero and changes by one per item click or
     * invert step, or is set to the list size by select all.
     */
    private int checkNum; // 记录选中的条目数量
    private TextView tv_show;// 用于显示选中的条目数量
    private Button bt_selectAll;// 全选按钮
    private Button bt_cancel;// 反选按钮
    private Button bt_deselectall;// 全不选按钮
    private ArrayList<String> list;// 测试数据集
    private String msgStr = "默认数据";
    private ListView lv;
    private Map map = new HashMap();
    /**
     * Replaced in init by every row of the channel table; item clicks hand it back to the adapter
     * through setChangedList.
     */
    private List<CHListItem> itemList = new ArrayList<CHListItem>();

    private TextView bk = null;
    private TextView ok = null;

    private StringBuilder resultStr = null;


    /**
     * 添加频道的命令接口前部
     */
    private String baseUrl = "http://api.channels.example/addChannel.do?";
    private String clientidStr = "2";
    private String mobilecode = "88aa";
    private String channelidStr = "";

    private String testStr = "http://api.channels.example/zszg/addChannel.do?clientid=2&mobilecode=88aa" + "&channelid=";


    /**
     * <p>
     * 是否改变频道列表 TRUE 为更新 FALSE 为不更新
     */
    private boolean isChanged = false;
    private boolean isSelectedChanged = false;


    /**
     * 系统返回按键事件处理
     * 设置更新属性，反馈给父界面，决定列表是否更新
     */
    private void back() {
        Log.i("CC", isChanged + "");
        // Only a successful save sets isChanged, and only then does the caller get result code
        // 1993 with the extra isChanged = "1"; otherwise the screen closes without setting a
        // result.
        if (isChanged) {
            Intent intent = new Intent();
            intent.putExtra("isChanged", "1");
            this.setResult(1993, intent);
            finish();
        } else {
            finish();
        }
    }


    /**
     * <p>
     * 和服务器握手保存频道设置列表修改的结果
     */
    public void saveChanges() {
        // Without a network connection only a toast is shown, and the database is left untouched.
        if (Utils.isNetworkConnected(context)) {
            // Dismissed either by handler or, when the server returns an empty body, directly in
            // onResponse.
            pDialog = ProgressDialog.show(context, "", "数据正在加载...", true,
                    false);
            CHListDBService service = new CHListDBService(context);
            // Clearing the table before re-adding stores every row of itemList with its current
            // flag, in list order.
            service.deleteAll();
            // 将频道列表信息存储于ChannelDB表
            for (int i = 0; i < itemList.size(); i++) {
                CHListItem item = itemList.get(i);
                service.add(item);
            }

            sendAddCH();
        } else {
            Toast.makeText(this, "亲，您的网络似乎断了...", 2).show();
        }

    }

    /**
     * 系统按键事件处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press is handled; auto-repeated key events (repeat count above zero)
        // do not call back() again.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)) {
            back();

        }
        return false;

    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature has to run before setContentView, or the window will not accept the
        // feature.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_channels);

        // 流程开始，既持有上下文
        context = this;
        // 初始化缓存工具
        imageCacheManager = ImageCacheManager
                .getImageCacheService(this, 2, "memory");
        // Caps the memory image cache at 3 * 1024 * 1024 = 3,145,728 bytes.
        imageCacheManager.setMax_Memory(3 * 1024 * 1024);

        application = MyApplication.getInstance();
        application.setMobilecode(getAndroidID());

        // init assigns lv and loads itemList, so it must run before the list listeners below are
        // attached.
        init();

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                // arg1 1 is posted only after the response parsed without a JSONException.
                if (msg.arg1 == 1) {
                    Toast.makeText(context, "添加频道成功!", 2)
                            .show();

                    back();
                }

                // arg1 2 comes from a Volley error or from a JSONException while parsing; msgStr
                // still holds its default text here.
                if (msg.arg1 == 2) {

                    Toast.makeText(context, msgStr + "出错!!!", 2)
                            .show();
                }
                // Runs for every message, so pDialog must already have been created by
                // saveChanges.
                pDialog.dismiss();
            }
        };

        bk = (TextView) findViewById(R.id.channels_titleBar_bk);
        // Closing with this button sets no result, even after a successful save.
        bk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // 关闭当前界面
                finish();
            }
        });

        ok = (TextView) findViewById(R.id.channels_title_ok);
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // getChannelidStr shows its own prompt and returns an empty string when nothing is
                // checked, so the click then does nothing else.
                if (!"".equals(getChannelidStr(itemList))) {
                    saveChanges();
                }

            }
        });


        bt_selectAll = (Button) findViewById(R.id.bt_selectall);// 获得全选按钮的引用
        bt_cancel = (Button) findViewById(R.id.bt_cancleselectall);// 获得反选按钮的引用
        bt_deselectall = (Button) findViewById(R.id.bt_deselectall);// 获得全不选按钮的引用

        tv_show = (TextView) findViewById(R.id.tv);// 显示选中的条目数量
        list = new ArrayList<String>();
        initData();

        // 设置listView的条目的点击事件，通过点击条目选中checkBox
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The holder is the tag the adapter put on the row view.
                CheckListAdapter.ViewHolder holder = (CheckListAdapter.ViewHolder) view.getTag();
                holder.cb.toggle();// 在每次获取点击的item时将对于的checkbox状态改变，使选中按钮的图片置成可选或不可选，同时，状态的改变涉及记录数量变化
                CheckListAdapter.getIsSelected().put(position,
                        holder.cb.isChecked());// 将CheckBox的选中状况记录下来
                // data的状态切换，采用整项替换的方式
                CHListItem item = itemList.get(position);
                // itemToggol flips the flag on the same object, so the remove/add pair puts that
                // object back at the same index.
                item = itemToggol(item);
                itemList.remove(position);
                itemList.add(position, item);
                CheckListAdapter.setChangedList(itemList);
                dataChanged();
                // 如果记录当前条目的状态为选中，则数量加1

                if (holder.cb.isChecked() == true) {
                    checkNum++;
                } else {// 否则减一
                    checkNum--;
                }

                // 动态显示选中的CheckBox的数量
                tv_show.setText("\u4ee5\ufffd?\ufffd\u4e2d" + checkNum + "\ufffd???????????????!!!");
            }
        });

        // 全选
        bt_selectAll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // 遍历list的长度，将所有条目设为选中
                for (int i = 0; i < itemList.size(); i++) {
                    // Both selection stores are set, so later submits and redraws agree.
                    CheckListAdapter.getIsSelected().put(i, true);
                    itemList.get(i).setIsSelectedFlag("1");
                }
                // For example, with 8 rows the count becomes 8, whatever it was before.
                checkNum = itemList.size(); // 数量为list的长度
                dataChanged();// 刷新listview和TextView的显示
            }
        });

        // 反选
        bt_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                for (int i = 0; i < itemList.size(); i++) {
                    // Each pass flips the item flag and the map entry and adjusts the count by
                    // one; with 5 rows and 2 checked, the count goes from 2 to 2 - 2 + 3 = 3.
                    itemToggol(itemList.get(i));
                    if (CheckListAdapter.getIsSelected().get(i)) {
                        CheckListAdapter.getIsSelected().put(i, false);
                        checkNum--;// 数量减1
                    } else {
                        CheckListAdapter.getIsSelected().put(i, true);
                        checkNum++;// 数量加1
                    }
                }
                dataChanged();// 刷新listview和TextView的显示

            }
        });

        // 全不选
        bt_deselectall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                for (int i = 0; i < itemList.size(); i++) {
                    itemList.get(i).setIsSelectedFlag("0");
                    // The count drops only for entries that were checked, so unchecked rows leave
                    // it unchanged.
                    if (CheckListAdapter.getIsSelected().get(i)) {
                        CheckListAdapter.getIsSelected().put(i, false);
                        checkNum--;// 数量减1
                    }
                }
                dataChanged();// 刷新listview和TextView的显示
                // Sends result code 1993 without the isChanged extra and closes the screen right
                // after clearing the selection.
                setResult(1993);
                finish();

            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Fills list with "data 0" through "data 9".
        for (int i = 0; i < 10; i++) {
            list.add("data " + i);
        }
    }

    /**
     * 刷新listview和TextView的显示
     */
    private void dataChanged() {
        // 通知listView刷新，频道表为空时没有适配器
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        // TextView显示最新的选中数目
        tv_show.setText("\u4ee5\ufffd?\ufffd\u4e2d" + checkNum + "\ufffd??????");
    }

    /**
     * 初始化频道列表信息
     */
    private void init() {
        CHListDBService service = new CHListDBService(context);

        lv = (ListView) findViewById(R.id.channels_lv);
        // 获取DB中条目数量，存于count
        int count = (int) service.getCount();
        // With no rows, a toast is shown, mAdapter stays null and itemList stays empty, so the
        // bulk buttons loop zero times.
        if (count > 0) {
            itemList = service.select(0, count); // 遍历DB，获取全部for itemList
            mAdapter = new CheckListAdapter(context, imageCacheManager,
                    itemList); // 将数据传入自定义适配器
            // 将获取的数据集合传入列表
            lv.setAdapter(mAdapter);

        } else {
            Toast.makeText(context, "缓存数据为空", 2).show();
        }


    }

    /**
     * 改变传进来的item的isSelectedFlag
     */
    private CHListItem itemToggol(CHListItem iListItem) {
        // Only "1" and "0" are swapped; any other value is left as it is, and the same object is
        // returned either way.
        String resultStr = iListItem.getIsSelectedFlag();
        if (resultStr.equals("1")) {
            iListItem.setIsSelectedFlag("0");
        } else if (resultStr.equals("0")) {
            iListItem.setIsSelectedFlag("1");
        }
        return iListItem;
    }


    /**
     * 保存选中项操作接口
     */
    private void sendAddCH() {

        // 如果选中的频道字符串不为空就跟服务器提交
        channelidStr = getChannelidStr(itemList);
        // getChannelidStr runs a second time here, so an empty selection shows its toast again and
        // no request is sent.
        if (!"".equals(channelidStr)) {
            // The id string ends with a comma; for example, checked ids 3 and 7 give
            // "&channelid=3,7,".
            String dataUrl = Url.addChannelUrl + "?clientid=" + Url.clientID
                    + "&mobilecode=" + application.getMobilecode()
                    + "&channelid=" + channelidStr;

            Log.d("HH", "channelidStr-----" + channelidStr);
            Log.d("HH", "addChannelUrl-----" + dataUrl);

            // 请求队列
            RequestQueue mQueue = VolleyTool.getInstance(context).getmRequestQueue();
            // This constructor form of Volley's StringRequest sends a GET request.
            StringRequest stringRequest = new StringRequest(dataUrl,
                    new Response.Listener<String>() {
                        // 请求结果正常响应
                        @Override
                        public void onResponse(String response) {
                            // 将改变频道列表的属性值置TRUE，用以通知其他页面需要同步频道数据库
                            if (response != null && !response.equals("")) {
                                // Any non-empty body marks the list as changed, even if the
                                // parsing below then fails.
                                isChanged = true;
                            }
                            // response就是返回的结果


                            if ((response == null) || response.equals("")) {
                                // This path dismisses the dialog directly and posts no message to
                                // handler.
                                Toast.makeText(context, "读取服务器失!!!", 2)
                                        .show();
                                pDialog.dismiss();

                            } else {
                                Log.d("TAG", "频道列表-----" + response);
                                try {
                                    JSONObject jo = new JSONObject(response);
                                    // Both "optResult" and "allChannelList" must be present; if
                                    // either is missing, a JSONException posts arg1 2 and returns
                                    // before the success message.
                                    JSONObject jr = jo.getJSONObject("optResult");
                                    String str = jr.toString();
                                    Log.d("CC", "####" + str);

                                    JSONObject jo1 = new JSONObject(response);
                                    Log.i("Bean", jo1.toString());
                                    JSONArray ja = jo1.getJSONArray("allChannelList");
                                    String jsonArrayStr = ja.toString();
                                    Gson gson = new Gson();
                                    Type type = new TypeToken<List<CHListItem>>() {
                                    }.getType();
                                    List<CHListItem> list = gson.fromJson(jsonArrayStr, type);
                                    Log.i("Bean", list.toString());
                                    CHListDBService service = new CHListDBService(context);
                                    // The table is cleared and refilled with the server's list,
                                    // replacing the rows saveChanges wrote.
                                    service.deleteAll();
                                    // 将获得的item存储于DB，频道表
                                    for (int i = 0; i < list.size(); i++) {
                                        CHListItem item = list.get(i);
                                        service.add(item);
                                    }
                                    if (jr.toString().equals("添加的数据成!!!")) {
                                        isChanged = true;
                                        Log.d("CC", "####isChanged" + isChanged);
                                    }

                                    // Pretty-prints the whole response with an indent of 4 spaces.
                                    Log.i("ADD", jo.toString(4));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    handler.sendMessage(handler.obtainMessage(0, 2, 0));
                                    return;
                                }

                                // Reached only when parsing finished, so handler shows success and
                                // calls back().
                                Message msg = handler.obtainMessage();
                                msg.arg1 = 1;
                                handler.sendMessage(msg);
                            }
                        }
                    }, new Response.ErrorListener() {
                // 请求结果错误响应
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("TAG", error.getMessage(), error);
                    // Network and HTTP errors post arg1 2, which shows the failure toast and
                    // dismisses the dialog.
                    Message msg = handler.obtainMessage();
                    msg.arg1 = 2;
                    handler.sendMessage(msg);
                }

            });
            // 将请求添加到队列中
            mQueue.add(stringRequest);
        }
    }

    /**
     * <p>
     * 取得已勾选的频道列表，返回字符串为用逗号分割的ID串
     *
     * @param list 频道数据集合
     */
    private String getChannelidStr(List<CHListItem> list) {
        // For each item flagged "1" the id and a comma are appended; ids 3, 5 and 7 flagged 1, 0
        // and 1 give "3,7,".
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            CHListItem it = list.get(i);
            if (it.getIsSelectedFlag().equals("1")) {
                String s = it.getId();
                result.append(s + ",");
            }
        }
        String r = result.toString();
        // An empty result also shows a toast prompting the user to pick a channel, so callers only
        // need to test for "".
        if (r.equals("")) {
            Toast.makeText(context, "选一个呗，亲！！", 2).show();
            r = "";

        }
        return r;
    }

    private String getAndroidID() {
        // Returns the device id reported by TelephonyManager, which onCreate stores as the mobile
        // code.
        TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        String szImei = TelephonyMgr.getDeviceId();
        return szImei;
    }

}
