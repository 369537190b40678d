/*
 * Runs InterFaceTools calls, PublicTools.getQiYeDesp and the sample main against StandInServer,
 * which is started before each test. Any later start reuses the server that is already running.
 * The tests check both the parsed JsonResponse and what the server recorded.
 */
package com.zalrafen.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.qf365.quhb.interfaces.InterFaceTools;
import com.zalrafen.json.JsonResponse;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import standin.StandInServer;

public class ClientTest {

	@Before
	public void server() {
		StandInServer.start(0);
	}

	@Test
	public void mainPrintsTitleQuery() throws Exception {
		// System.out is swapped for a UTF-8 buffer and restored in finally, so a failing main
		// can't leave later output captured.
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true, "utf-8"));
		try {
			com.zalrafen.client.test.Test.main(new String[0]);
		} finally {
			System.setOut(old);
		}
		String s = out.toString("utf-8");
		assertTrue(s, s.startsWith("0") && s.contains("城市资讯") && s.contains("旅游线路"));
	}

	@Test
	public void callsReachServerWithParams() throws Exception {
		assertEquals("手工泥人摆件", InterFaceTools.QUERY_MOKUAI("c", "shop", 6).getBodylist().get(0).get("TITLE"));
		assertEquals(2, InterFaceTools.SEARCH_MOKUAI_LIST("c", "海河", 1, 10).getBodylist().size());
		assertEquals("1", InterFaceTools.UPDATE_VERSION("c", "1.0", "1").getBodylist().get(0).get("FLAG"));
		// The server compares dotted numbers field by field, so FLAG is 1 only for a version below
		// the latest one in its data.
		assertEquals("0", InterFaceTools.UPDATE_VERSION("c", "1.1", "1").getBodylist().get(0).get("FLAG"));
		assertEquals(1, InterFaceTools.QUERY_QIYEXINXI("c").getBodylist().size());
		assertEquals(2, InterFaceTools.QUERY_SMS("c").getBodylist().size());
		assertEquals(1, InterFaceTools.QUERY_TUISONG("c").getBodylist().size());
		assertEquals(2, InterFaceTools.CONTACT_US("c").getBodylist().size());
		assertEquals("0", InterFaceTools.USER_FEEDBACK("c", "client-feedback-7").getRet_code());
		assertTrue(StandInServer.feedback().contains("client-feedback-7"));
		String id = InterFaceTools.SHANGPINYUDING("c", "8", "风筝套装", "shop", "45.00", "王七", "13700000007")
				.getBodylist().get(0).get("ORDERID");
		// The returned ORDERID must match an order the server stored with the same name, phone
		// number and price.
		assertTrue(StandInServer.orders().stream().anyMatch(o -> o.get("ORDERID").equals(id)
				&& o.get("NAME").equals("王七") && o.get("MOBILE").equals("13700000007") && o.get("JIAGE").equals("45.00")));
	}

	@Test
	public void listQueryIsPaged() throws Exception {
		List<?> p1 = InterFaceTools.QUERY_MOKUAI_LIST("c", "shop", 1, 3).getBodylist();
		JsonResponse r2 = InterFaceTools.QUERY_MOKUAI_LIST("c", "shop", 2, 3);
		// With three items per page, page 2 starts at index 3 and holds one item. So four shop
		// items exist, and QID 8 does not repeat anything from page 1.
		assertEquals(3, p1.size());
		assertEquals("0", r2.getRet_code());
		assertEquals(1, r2.getBodylist().size());
		assertEquals("8", r2.getBodylist().get(0).get("QID"));
		assertTrue(!p1.contains(r2.getBodylist().get(0)));
	}

	@Test
	public void qiYeDespJoinsPagesInOrderOrGivesEmpty() {
		assertEquals("欢迎使用城市新闻客户端，随时了解本地新闻、天气与生活资讯。您可以按兴趣订阅频道，首页会显示已选频道的内容。"
				+ "如有问题或建议，请通过意见反馈告诉我们。", PublicTools.getQiYeDesp("c"));
		assertEquals("", PublicTools.getQiYeDesp(""));
	}
}
