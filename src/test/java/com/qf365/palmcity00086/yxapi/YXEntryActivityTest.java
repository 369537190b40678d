/*
 * Checks that the merged manifest exports YXEntryActivity. It also checks that launching the
 * activity with a Yixin message extra leaves it finishing, since its YixinHandlerActivity base
 * finishes right after handing the message on.
 */
package com.qf365.palmcity00086.yxapi;

import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class YXEntryActivityTest {

	@Test
	public void startsFromManifestAndIgnoresMessage() throws Exception {
		android.app.Application app = RuntimeEnvironment.getApplication();
		assertTrue(app.getPackageManager().getActivityInfo(new ComponentName(app, YXEntryActivity.class), 0).exported);
		Intent intent = new Intent(app, YXEntryActivity.class).putExtra("_yxmessage_title", "分享");
		assertTrue(Robolectric.buildActivity(YXEntryActivity.class, intent).setup().get().isFinishing());
	}
}
