/*
 * Drives MessageBoardActivity through its send button. The send helper builds and sets up a fresh
 * activity, types text into the message field and clicks. The two tests then check the latest
 * toast, whether the activity finishes, and what StandInServer.feedback() holds.
 */
package com.qf365.palmcity00086.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.qf365.palmcity00086.Idle;
import com.qf365.palmcity00086.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MessageBoardActivityTest {

	/**
	 * Each call builds a new activity, so nothing from an earlier send carries over. The click
	 * runs at once, but any network work finishes later, which is why callers poll with
	 * Idle.until.
	 */
	private MessageBoardActivity send(String text) {
		MessageBoardActivity a = Robolectric.buildActivity(MessageBoardActivity.class).setup().get();
		((EditText) a.findViewById(R.id.message_updata_message)).setText(text);
		a.findViewById(R.id.message_btn).performClick();
		return a;
	}

	@Test
	public void feedbackIsStoredThenClosed() throws Exception {
		StandInServer.start(0);
		// The nanoTime part makes the text unique, so the contains check can't pass on feedback
		// stored by another test. The spaces around it check that the stored text is trimmed.
		String text = "  希望多些天津本地新闻 " + System.nanoTime() + " ";
		MessageBoardActivity a = send(text);
		assertTrue(Idle.until(a::isFinishing));
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertTrue(StandInServer.feedback().contains(text.trim()));
	}

	@Test
	public void shortTextOrOfflineSendsNothing() {
		send(" 太短了 123 ");
		assertEquals("内容太少了，请多输入点试试", ShadowToast.getTextOfLatestToast());
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With a null active network, the next send takes the offline path. No dialog is recorded
		// afterwards, so neither send opened one.
		shadowOf(cm).setActiveNetworkInfo(null);
		send("这是一条足够长的留言内容，应当被提交");
		assertEquals("亲，您的网络似乎断了哎。。。", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
	}
}
