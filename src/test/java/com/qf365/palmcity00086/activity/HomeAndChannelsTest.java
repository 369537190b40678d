/*
 * Tests the home screen and the channel editor end to end against StandInServer, using client id
 * 164. Each test first sets the server's selection to channels 1 to 4. Each then runs
 * SplashActivity to obtain the intent that opens HomeActivity, so the grid reflects that
 * selection. The helpers tap cells and rows with freshly built views, pop started intents from
 * Robolectric's queue, and read saved selections back through CHListDBService.
 */
package com.qf365.palmcity00086.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.qf365.palmcity00086.Idle;
import com.qf365.palmcity00086.R;
import com.qf365.palmcity00086.SameReply;
import com.qf365.palmcity00086.db.CHListDBService;
import com.qf365.palmcity00086.entity.CHListItem;
import com.qf365.palmcity00086.entity.HomeItem;
import com.qf365.palmcity00086.global.Url;
import com.qf365.palmcity00086.util.HttpGetCon;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HomeAndChannelsTest {

	@Before
	public void chooseFirstFourChannels() throws Exception {
		StandInServer.start(0);
		HttpGetCon.getResponseContent(Url.addChannelUrl + "?clientid=164&channelid=1,2,3,4");
	}

	/**
	 * Positions 0 to 4 cover every branch of openChannel. Tag "0" opens LocalNewsActivity, "1" and
	 * "2" open TopNewsActivity with type 1 and 2, the travel cell falls through to
	 * WebDetailActivity, and the last cell opens ChannelListActivity for a result.
	 */
	@Test
	public void homeShowsWeatherChannelsAndNewsAndOpensEachScreen() throws Exception {
		HomeActivity home = startHome();
		assertEquals("晴转多云", ((TextView) home.findViewById(R.id.weather_status)).getText().toString());
		home.findViewById(R.id.title_more).performClick();
		assertEquals(SettingActivity.class.getName(), nextClass(home));

		// The four chosen channels come first and the add-channel cell comes last, giving five
		// titles.
		assertEquals("[本地新闻, 娱乐新闻, 国内新闻, 天津旅游, 添加频道]", gridTitles(home).toString());
		Intent local = tapGrid(home, 0);
		assertEquals(LocalNewsActivity.class.getName(), local.getComponent().getClassName());
		assertEquals("本地新闻", local.getStringExtra("title"));
		assertTrue(local.getStringExtra("link").startsWith("http://m.news.so.com/ns"));
		Intent fun = tapGrid(home, 1);
		assertEquals(TopNewsActivity.class.getName(), fun.getComponent().getClassName());
		assertEquals(1, fun.getIntExtra("type", 0));
		assertEquals(2, tapGrid(home, 2).getIntExtra("type", 0));
		Intent travel = tapGrid(home, 3);
		assertEquals(WebDetailActivity.class.getName(), travel.getComponent().getClassName());
		assertEquals("http://api.palmcity.example/page/travel.html", travel.getStringExtra("link"));
		// The start for a result is checked through Robolectric's for-result record of the same
		// start.
		tapGrid(home, 4);
		assertEquals(ChannelListActivity.class.getName(),
				shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());

		ListView list = (ListView) home.findViewById(R.id.home_InnerList1);
		HomeItem first = (HomeItem) list.getAdapter().getItem(0);
		// performItemClick needs a view, so one is built from the adapter. HomeActivity's list
		// listener uses only the position.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent detail = shadowOf(home).getNextStartedActivity();
		assertEquals(WebDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(first.getTitle(), detail.getStringExtra("title"));
		assertEquals(first.getUrl(), detail.getStringExtra("link"));
	}

	/**
	 * Unticks channel 1, ticks channel 5, saves, and follows the result back to home. The saved
	 * table then holds ids 2 to 5. Home reacts by finishing and starting SplashActivity, and a
	 * fresh start shows the new grid.
	 */
	@Test
	public void changedChannelsAreSavedSentAndShownOnHomeAfterReload() throws Exception {
		HomeActivity home = startHome();
		Intent open = tapGrid(home, 4);
		ChannelListActivity channels = Robolectric.buildActivity(ChannelListActivity.class, open).setup().get();
		ListView lv = (ListView) channels.findViewById(R.id.channels_lv);
		// Six channels in all; the first four are ticked because of the selection set before the
		// test.
		assertEquals("[true, true, true, true, false, false]", boxes(lv).toString());
		// Each tap toggles a tick, so rows 0 and 4 turn [T,T,T,T,F,F] into [F,T,T,T,T,F].
		tapRow(lv, 0);
		tapRow(lv, 4);
		assertEquals("[false, true, true, true, true, false]", boxes(lv).toString());
		channels.findViewById(R.id.channels_title_ok).performClick();
		// Saving finishes asynchronously, so the looper runs until the editor is finishing.
		assertTrue(Idle.until(channels::isFinishing));
		assertEquals("添加频道成功!", ShadowToast.getTextOfLatestToast());
		assertEquals(1993, shadowOf(channels).getResultCode());
		Intent result = shadowOf(channels).getResultIntent();
		assertEquals("1", result.getStringExtra("isChanged"));
		assertEquals("[2, 3, 4, 5]", selectedIds(channels).toString());

		// Delivers code 1993 with "isChanged" = "1" to HomeActivity.onActivityResult, which must
		// finish home and start SplashActivity.
		shadowOf(home).receiveResult(open, 1993, result);
		assertTrue(home.isFinishing());
		assertEquals(SplashActivity.class.getName(), nextClass(home));
		// startHome runs a fresh splash cycle; channel 1 is gone and channel 5, 天津美食, now sits
		// before the add-channel cell.
		assertEquals("[娱乐新闻, 国内新闻, 天津旅游, 天津美食, 添加频道]", gridTitles(startHome()).toString());
	}

	@Test
	public void selectAllInvertAndNothingTicked() throws Exception {
		startHome();
		// Built without an intent from home, so only the saved table and the server state are
		// checked.
		ChannelListActivity channels = Robolectric.buildActivity(ChannelListActivity.class).setup().get();
		ListView lv = (ListView) channels.findViewById(R.id.channels_lv);
		// invert works on the six channels shown, and OK sends the inverted set
		channels.findViewById(R.id.bt_cancleselectall).performClick();
		assertEquals("[false, false, false, false, true, true]", boxes(lv).toString());
		channels.findViewById(R.id.channels_title_ok).performClick();
		assertTrue(Idle.until(channels::isFinishing));
		// Only the inverted pair, channels 5 and 6, are saved.
		assertEquals("[5, 6]", selectedIds(channels).toString());

		// select all, then OK sends every id
		channels = Robolectric.buildActivity(ChannelListActivity.class).setup().get();
		channels.findViewById(R.id.bt_selectall).performClick();
		channels.findViewById(R.id.channels_title_ok).performClick();
		assertTrue(Idle.until(channels::isFinishing));
		assertEquals("[1, 2, 3, 4, 5, 6]", selectedIds(channels).toString());

		// nothing ticked: a toast, and nothing is sent
		channels = Robolectric.buildActivity(ChannelListActivity.class).setup().get();
		lv = (ListView) channels.findViewById(R.id.channels_lv);
		// The select-all save left all six channels ticked, so tapping every row unticks them all.
		for (int i = 0; i < 6; i++) {
			tapRow(lv, i);
		}
		channels.findViewById(R.id.channels_title_ok).performClick();
		assertEquals("选一个呗，亲！！", ShadowToast.getTextOfLatestToast());
		assertFalse(channels.isFinishing());
		assertNull(shadowOf(channels).getResultIntent());
		// Counts occurrences of "isSelectedFlag":"1" in the server's reply. split with limit -1
		// keeps trailing empty pieces, so the piece count minus one equals the matches. Six means
		// the select-all save still stands after the refused empty save.
		String all = HttpGetCon.getResponseContent(Url.getAllChannelUrl + "?clientid=164");
		assertEquals(6, all.split("\"isSelectedFlag\":\"1\"", -1).length - 1);
	}

	/**
	 * An empty reply on save shows the read-failure toast and the progress dialog is no longer
	 * showing. An empty channel table shows "缓存数据为空". Select all, invert and OK then neither crash
	 * nor close the screen, and only deselect-all closes it.
	 */
	@Test
	public void emptyReplyOrEmptyTableLeavesTheScreenUsable() throws Exception {
		startHome();
		ChannelListActivity channels = Robolectric.buildActivity(ChannelListActivity.class).setup().get();
		// SameReply answers every request with an empty body while the save click runs, by
		// redirecting the HTTP proxy port.
		SameReply.during("", () -> {
			channels.findViewById(R.id.channels_title_ok).performClick();
			assertTrue(Idle.until(() -> "读取服务器失!!!".equals(ShadowToast.getTextOfLatestToast())));
		});
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// Empties the cached channel table, so the next editor starts with no rows.
		new CHListDBService(channels).deleteAll();
		ChannelListActivity empty = Robolectric.buildActivity(ChannelListActivity.class).setup().get();
		assertEquals("缓存数据为空", ShadowToast.getTextOfLatestToast());
		empty.findViewById(R.id.bt_selectall).performClick();
		empty.findViewById(R.id.bt_cancleselectall).performClick();
		empty.findViewById(R.id.channels_title_ok).performClick();
		assertFalse(empty.isFinishing());
		empty.findViewById(R.id.bt_deselectall).performClick();
		assertTrue(empty.isFinishing());
	}

	/**
	 * Builds HomeActivity from the intent SplashActivity actually started, so the weather extras
	 * and stored home rows match a real start.
	 */
	private static HomeActivity startHome() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent[] next = new Intent[1];
		assertTrue(Idle.until(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null));
		return Robolectric.buildActivity(HomeActivity.class, next[0]).setup().get();
	}

	/**
	 * Pops the next started intent, so each call sees a different start. With none queued, this
	 * throws NullPointerException.
	 */
	private static String nextClass(HomeActivity home) {
		return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
	}

	private static List<String> gridTitles(HomeActivity home) {
		ListAdapter adapter = ((GridView) home.findViewById(R.id.home_InnerGrid)).getAdapter();
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			titles.add(((HomeItem) adapter.getItem(i)).getTitle());
		}
		return titles;
	}

	/**
	 * A fresh cell is built for the position, because HomeActivity reads the route tag from the
	 * clicked cell's image. Returns the popped started intent, or null if nothing was started.
	 */
	private static Intent tapGrid(HomeActivity home, int position) {
		GridView grid = (GridView) home.findViewById(R.id.home_InnerGrid);
		View cell = grid.getAdapter().getView(position, null, grid);
		grid.performItemClick(cell, position, position);
		return shadowOf(home).getNextStartedActivity();
	}

	private static void tapRow(ListView lv, int position) {
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
	}

	/**
	 * Builds each row fresh and reads its check box, which reflects the adapter's tick map at that
	 * moment.
	 */
	private static List<Boolean> boxes(ListView lv) {
		List<Boolean> ticks = new ArrayList<Boolean>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			View row = lv.getAdapter().getView(i, null, lv);
			ticks.add(((CheckBox) row.findViewById(R.id.check_item_cb)).isChecked());
		}
		return ticks;
	}

	// the ids ticked in the channel table, which the stand-in's reply to addChannel.do replaced
	private static List<String> selectedIds(ChannelListActivity activity) {
		List<String> ids = new ArrayList<String>();
		// Reads up to 100 rows from offset 0, well above the six channels.
		for (CHListItem item : new CHListDBService(activity).select(0, 100)) {
			if ("1".equals(item.getIsSelectedFlag())) {
				ids.add(item.getId());
			}
		}
		return ids;
	}
}
