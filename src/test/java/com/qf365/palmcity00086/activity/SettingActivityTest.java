/*
 * Clicks SettingActivity's four buttons. The first shows an about dialog, the second and third
 * start MessageBoardActivity and NotificationActivity, and the fourth checks the server for a
 * newer version. The version tests change the installed versionName through the package manager
 * shadow to steer the check into each outcome.
 */
package com.qf365.palmcity00086.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.qf365.palmcity00086.Idle;
import com.qf365.palmcity00086.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	@Test
	public void buttonsShowAboutUsAndOpenMessageBoardAndNotifications() {
		SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
		a.findViewById(R.id.setting_btn1).performClick();
		String about = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		// Only the start of the about text is fixed. Passing the message to assertTrue makes a
		// failure show the whole text.
		assertTrue(about, about.startsWith("名称：城市新闻\r\n版本：1.0\r\n所有人：城市新闻编辑部\r\n"));
		a.findViewById(R.id.setting_btn2).performClick();
		assertEquals(MessageBoardActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.findViewById(R.id.setting_btn3).performClick();
		assertEquals(NotificationActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void newerVersionDialogOpensItsUrl() throws Exception {
		StandInServer.start(0);
		SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
		a.findViewById(R.id.setting_btn4).performClick();
		// The version check answers later, so the dialog appears only after polling.
		assertTrue(Idle.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("查询到新版本软件，是否打开升级页面?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work posted by the click, so the view intent has been
		// started before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent view = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://app-server.example/zszg/download/palmcity.apk", view.getDataString());
	}

	@Test
	public void upToDateAndErrorRepliesGiveToasts() throws Exception {
		StandInServer.start(0);
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// Each case pairs an installed versionName with the toast it should produce. 1.1 gets the
		// up-to-date toast, and 1.x, which is not a plain number, gets the other one.
		String[][] cases = {{"1.1", "当前为最新版本，无需更新"}, {"1.x", "暂时无法查询到版本更新信息"}};
		for (String[] c : cases) {
			// getInternalMutablePackageInfo changes the PackageInfo the app reads for its own
			// package, so each click sees the new versionName.
			shadowOf(a.getPackageManager()).getInternalMutablePackageInfo(pkg).versionName = c[0];
			a.findViewById(R.id.setting_btn4).performClick();
			assertTrue(c[0], Idle.until(() -> c[1].equals(ShadowToast.getTextOfLatestToast())));
		}
		// Neither case may open the upgrade dialog.
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
	}
}
