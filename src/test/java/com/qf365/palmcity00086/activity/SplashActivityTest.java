/*
 * Follows SplashActivity's start-up. After StandInServer.start(0), it stores channels and home
 * items in the database, caches two RSS feeds in MyApplication.cache, and starts HomeActivity with
 * weather and message extras before finishing itself. The other tests break one input at a time
 * and check whether home still opens or an exit dialog appears. They either set a feed URL field
 * before setup, so onCreate reads the changed value, or remove the active network.
 */
package com.qf365.palmcity00086.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.qf365.palmcity00086.Idle;
import com.qf365.palmcity00086.db.CHListDBService;
import com.qf365.palmcity00086.db.HomeDBService;
import com.qf365.palmcity00086.entity.HomeItem;
import com.qf365.palmcity00086.entity.RSSFeed;
import com.qf365.palmcity00086.global.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Test
	public void startStoresDataCachesFeedsAndOpensHome() throws Exception {
		StandInServer.start(0);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent[] next = new Intent[1];
		// The splash does its work in the background, so the test polls until an intent is started
		// and keeps it through the array.
		assertTrue(Idle.until(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null));
		assertEquals(HomeActivity.class.getName(), next[0].getComponent().getClassName());
		assertEquals("晴转多云", next[0].getStringExtra("w"));
		assertEquals("2℃~9℃", next[0].getStringExtra("t"));
		// msgStr only has to contain the remainChannelList key.
		assertTrue(next[0].getStringExtra("msgStr").contains("remainChannelList"));
		assertTrue(splash.isFinishing());

		// Six channels and seven home items outside remainChannelList come from the served data.
		// remainChannelList rows are stored alongside them.
		assertEquals(6, new CHListDBService(splash).getCount());
		List<HomeItem> home = new HomeDBService(splash).select(0, 100);
		assertEquals(7, home.stream().filter(i -> !"remainChannelList".equals(i.getCategory())).count());
		assertTrue(home.stream().anyMatch(i -> "remainChannelList".equals(i.getCategory())));
		// Both feeds are cached under their keys with four items each, the same count
		// TopNewsActivity later lists.
		assertEquals(4, ((RSSFeed) MyApplication.cache.get("cacherssfeed_yule")).getItemCount());
		assertEquals(4, ((RSSFeed) MyApplication.cache.get("cacherssfeed_guonei")).getItemCount());
	}

	@Test
	public void failingFeedShowsExitDialog() throws Exception {
		StandInServer.start(0);
		ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class);
		// Setting the field before setup makes onCreate fetch a feed the server does not have.
		controller.get().rssUrl_yule = "http://news.sohu.com/rss/missing.xml";
		SplashActivity splash = controller.setup().get();
		assertTrue(Idle.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		// Sleeping 3.5 seconds and then idling the main looper lets any delayed start run. None
		// may, because the failure leads to the dialog instead.
		Thread.sleep(3500);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void offlineWithCachedHomeOpensHome() throws Exception {
		StandInServer.start(0);
		// A cached home row lets the splash go on to HomeActivity offline, even though both feed
		// URLs fail.
		HomeItem cached = new HomeItem();
		cached.setCategory("localNewsList");
		cached.setTitle("缓存的新闻");
		new HomeDBService(RuntimeEnvironment.getApplication()).add(cached);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment
				.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class);
		// offline, the feeds can't be fetched
		controller.get().rssUrl_guonei = controller.get().rssUrl_yule = "http://news.sohu.com/rss/missing.xml";
		SplashActivity splash = controller.setup().get();
		Intent[] next = new Intent[1];
		assertTrue(Idle.until(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null));
		assertEquals(HomeActivity.class.getName(), next[0].getComponent().getClassName());
		// This path must show no exit dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void offlineWithEmptyCacheShowsExitDialog() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment
				.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		// With no network and an empty cache, the dialog already appears during setup, so no
		// polling is needed.
		SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("请检查您的网络情况，亲,程序即将退出。",
				shadowOf(dialog).getMessage().toString());
		// Pressing the positive button and idling the looper must finish the activity.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
}
