/*
 * Checks NotificationActivity after StandInServer.start(0). A normal reply fills the list with
 * three notices in a fixed order. A reply that isn't JSON ends with the no-data toast and a closed
 * dialog.
 */
package com.qf365.palmcity00086.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.qf365.palmcity00086.Idle;
import com.qf365.palmcity00086.R;
import com.qf365.palmcity00086.SameReply;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {

	@Test
	public void noticesFillTheList() throws Exception {
		StandInServer.start(0);
		NotificationActivity a = Robolectric.buildActivity(NotificationActivity.class).setup().get();
		ListView list = a.findViewById(R.id.notification_listView);
		assertTrue(Idle.until(() -> list.getAdapter() != null));
		// Each row is rendered with no convertView and its noti_item_text read, so the array keeps
		// the adapter's order.
		String[] rows = new String[list.getAdapter().getCount()];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.noti_item_text))
					.getText().toString();
		}
		assertArrayEquals(new String[] {"客户端新版本已发布，欢迎更新体验。", "本周六凌晨系统维护，期间部分功能暂停使用。",
				"意见反馈功能已上线，期待您的建议。"}, rows);
	}

	@Test
	public void aReplyThatIsNotJsonShowsNoData() throws Exception {
		StandInServer.start(0);
		// The wait sits inside the lambda, so the request is answered while SameReply.during is in
		// effect with the HTML reply.
		SameReply.during("<html>busy</html>", () -> {
			Robolectric.buildActivity(NotificationActivity.class).setup();
			assertTrue(Idle.until(() -> "亲,没有获取到数据。。。".equals(ShadowToast.getTextOfLatestToast())));
		});
		// The latest dialog must not be showing, so the error path closes it too.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
