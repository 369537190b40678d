/*
 * Covers three news screens. TopNewsActivity lists a cached RSS feed picked by the type extra.
 * WebDetailActivity shows a link and handles back. LocalNewsActivity loads a cleaned page into its
 * WebView through loadDataWithBaseURL and intercepts the links in it. The top news test relies on
 * SplashActivity running first, since the splash fills the feed cache the list reads. The helpers
 * topNews and rowText build an activity and read a row's text by rendering the adapter view
 * directly.
 */
package com.qf365.palmcity00086.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.qf365.palmcity00086.Idle;
import com.qf365.palmcity00086.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class NewsScreensTest {

	@Test
	public void topNewsListsTheCachedFeedAndOpensARow() throws Exception {
		StandInServer.start(0);
		// the start caches both feeds
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The splash starting its next activity signals that both feeds are cached. Without this
		// wait, the list adapters would have nothing to show.
		assertTrue(Idle.until(() -> shadowOf(splash).getNextStartedActivity() != null));
		// Type 2 shows a different feed from type 1, and only its first title is checked.
		assertEquals("多地迎来今冬首场降雪", rowText(topNews(2), 0, R.id.tv1));

		TopNewsActivity a = topNews(1);
		ListView lv = (ListView) a.findViewById(R.id.topnews_lv);
		// The feed served for type 1 has four items, so the list has four rows.
		assertEquals(4, lv.getAdapter().getCount());
		assertEquals("相声专场演出门票售罄", rowText(a, 1, R.id.tv1));
		assertEquals("Wed, 02 Dec 2026 16:40:00 +0800", rowText(a, 1, R.id.tv2));
		// performItemClick with position 1 and id 1 simulates a tap on the second row. The started
		// intent must carry that row's title and link.
		lv.performItemClick(null, 1, 1);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(WebDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("相声专场演出门票售罄", next.getStringExtra("title"));
		assertEquals("http://news.sohu.com/20261202/n200002.shtml", next.getStringExtra("link"));
	}

	/**
	 * Builds the activity with the type extra and polls until the list has an adapter, which is
	 * set only once the feed has been read. The test fails if that never happens.
	 */
	private static TopNewsActivity topNews(int type) throws Exception {
		Intent in = new Intent().putExtra("type", type);
		TopNewsActivity a = Robolectric.buildActivity(TopNewsActivity.class, in).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.topnews_lv);
		assertTrue(Idle.until(() -> lv.getAdapter() != null));
		return a;
	}

	/**
	 * Renders the row with a null convertView, so each call gets a fresh view bound to that
	 * position. It then reads one TextView by id.
	 */
	private static String rowText(TopNewsActivity a, int row, int id) {
		ListView lv = (ListView) a.findViewById(R.id.topnews_lv);
		View v = lv.getAdapter().getView(row, null, lv);
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void webDetailShowsTheLinkAndGoesBack() {
		Intent in = new Intent().putExtra("title", "标题").putExtra("link", "http://news.example/tj/001.html");
		WebDetailActivity a = Robolectric.buildActivity(WebDetailActivity.class, in).setup().get();
		assertEquals("标题", ((TextView) a.findViewById(R.id.title_web)).getText().toString());
		WebView wv = (WebView) a.findViewById(R.id.detail_webView);
		assertEquals("http://news.example/tj/001.html", shadowOf(wv).getLastLoadedUrl());
		// With canGoBack true, the back key should step back in the WebView history and leave the
		// activity open. With false, it should finish the activity.
		shadowOf(wv).setCanGoBack(true);
		back(a);
		assertEquals(1, shadowOf(wv).getGoBackInvocations());
		assertFalse(a.isFinishing());
		shadowOf(wv).setCanGoBack(false);
		back(a);
		assertTrue(a.isFinishing());

		// A fresh activity is needed because the first one is already finishing. The web_bk button
		// must finish it as well.
		a = Robolectric.buildActivity(WebDetailActivity.class, in).setup().get();
		a.findViewById(R.id.web_bk).performClick();
		assertTrue(a.isFinishing());
	}

	/**
	 * Sends both the down and the up event, so back handling is triggered whichever of the two it
	 * acts on.
	 */
	private static void back(WebDetailActivity a) {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void localNewsShowsTheCleanedPageAndFollowsLinks() throws Exception {
		StandInServer.start(0);
		LocalNewsActivity a = Robolectric.buildActivity(LocalNewsActivity.class).setup().get();
		ShadowWebView wv = shadowOf((WebView) a.findViewById(R.id.detail_webView));
		// The page arrives through loadDataWithBaseURL after a background fetch, so the test polls
		// until the shadow records it.
		assertTrue(Idle.until(() -> wv.getLastLoadDataWithBaseURL() != null));
		String page = wv.getLastLoadDataWithBaseURL().data;
		assertTrue(page.contains("天津海河灯光秀吸引众多市民"));
		// The header, the related-search block and the footer must be stripped, and no
		// site-relative href may be left.
		assertFalse(page.contains("<header") || page.contains("related-search") || page.contains("<footer"));
		assertFalse(page.contains("href=\"/"));
		// The page's next-page link is expected in this absolute form.
		String next = "http://m.news.so.com/ns?q=%E5%A4%A9%E6%B4%A5&pn=2&src=srp";
		assertTrue(page.contains("href=\"" + next + "\""));

		WebViewClient client = wv.getWebViewClient();
		// True means the activity handles the link itself. It then fetches and loads the next
		// page's cleaned content, which the poll below waits for.
		assertTrue(client.shouldOverrideUrlLoading((WebView) a.findViewById(R.id.detail_webView), next));
		assertTrue(Idle.until(() -> wv.getLastLoadDataWithBaseURL().data.contains("天津古文化街年货市场开张")));
	}

	@Test
	public void localNewsFallsBackToTheLinkWhenThePageFails() throws Exception {
		StandInServer.start(0);
		Intent in = new Intent().putExtra("title", "本地新闻").putExtra("link", "http://news.example/tj/001.html");
		ActivityController<LocalNewsActivity> controller = Robolectric.buildActivity(LocalNewsActivity.class, in);
		// url is set before setup, so onCreate fetches a path the server does not serve. The
		// activity should then load the intent's link directly and close its progress dialog.
		controller.get().url = "http://m.news.so.com/missing";
		LocalNewsActivity a = controller.setup().get();
		ShadowWebView wv = shadowOf((WebView) a.findViewById(R.id.detail_webView));
		assertTrue(Idle.until(() -> "http://news.example/tj/001.html".equals(wv.getLastLoadedUrl())));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void apkOrIpaLinkAsksBeforeOpening() throws Exception {
		StandInServer.start(0);
		// One lower-case apk URL and one upper-case IPA URL, so the check must work for both
		// suffixes and both cases.
		for (String file : new String[] {"http://m.news.so.com/app/news.apk", "http://x.example/a.IPA"}) {
			LocalNewsActivity a = Robolectric.buildActivity(LocalNewsActivity.class).setup().get();
			WebView wv = (WebView) a.findViewById(R.id.detail_webView);
			assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, file));
			// The confirm dialog shows the URL as its message. Pressing the positive button should
			// start an ACTION_VIEW intent for the same URL.
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(file, shadowOf(dialog).getMessage().toString());
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			Intent[] view = new Intent[1];
			// The one-element array lets the lambda hand the started intent back out.
			assertTrue(Idle.until(() -> (view[0] = shadowOf(a).getNextStartedActivity()) != null));
			assertEquals(Intent.ACTION_VIEW, view[0].getAction());
			assertEquals(file, view[0].getDataString());
		}
	}
}
