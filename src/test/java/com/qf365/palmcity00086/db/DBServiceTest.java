/*
 * Exercises the database services against Robolectric's application context. It covers
 * CHListDBService add, select, update, delete and count; ChannelDBService save, find and findAll,
 * which splits items by selected status; and HomeDBService add, select and deleteAll. The two
 * tests open the services in opposite orders, so each table must be usable whichever service
 * creates the database first.
 */
package com.qf365.palmcity00086.db;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.qf365.palmcity00086.entity.CHListItem;
import com.qf365.palmcity00086.entity.ChannelItem;
import com.qf365.palmcity00086.entity.ChannelList;
import com.qf365.palmcity00086.entity.HomeItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBServiceTest {
	/**
	 * Checks such as a count of 1 assume the tables start empty in each test.
	 */
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void channelTableWorksAfterTheAppsTables() {
		CHListDBService channels = new CHListDBService(ctx);
		CHListItem c = new CHListItem();
		c.setId("5");
		c.setTitle("体育");
		c.setIsSelectedFlag("1");
		channels.add(c);
		assertEquals("体育", channels.select("id", "5").get(0).getTitle());
		assertEquals(1, channels.getCount());
		// update takes the new flag as its second argument, and select by id reads it back.
		channels.update(c, "0");
		assertEquals("0", channels.select("id", "5").get(0).getIsSelectedFlag());
		channels.delete("5");
		assertEquals(0, channels.select(0, 10).size());

		ChannelDBService s = new ChannelDBService(ctx);
		s.save(channel("a1", "1"));
		s.save(channel("a2", "0"));
		assertEquals("0", s.find("itemId", "a2").get(0).getSelectedStatus());
		// findAll splits the saved items by status: a1 with status 1 lands in the selected list,
		// and a2 with status 0 in the unselected one.
		ChannelList all = s.findAll(0, 10);
		assertEquals(2, all.getChannelCount());
		assertEquals("a1", all.getSelectedItems().get(0).getItemId());
		assertEquals("a2", all.getUnSelectedItems().get(0).getItemId());
		assertEquals(2, s.getCount());
		// Only the in-memory ChannelList count is checked after removeAllItems.
		all.removeAllItems();
		assertEquals(0, all.getChannelCount());
	}

	@Test
	public void appsTablesWorkAfterChannelTableAndItemsKeepTheirId() {
		new ChannelDBService(ctx).save(channel("a1", "1"));
		HomeDBService home = new HomeDBService(ctx);
		HomeItem h = new HomeItem();
		h.setCategory("localNewsList");
		h.setId("42");
		h.setClientid("c9");
		h.setTitle("新闻");
		home.add(h);
		// The id passed to add comes back unchanged.
		HomeItem got = home.select("category", "localNewsList", "id").get(0);
		assertEquals("42", got.getId());
		assertEquals("c9", got.getClientid());
		assertEquals("新闻", got.getTitle());
		assertEquals("42", home.select(0, 10).get(0).getId());
		assertEquals(1, home.getCount());
		HomeItem older = new HomeItem();
		older.setCategory("localNewsList");
		older.setId("17");
		older.setTitle("旧闻");
		home.add(older);
		// After id 17 is added, ordering by id puts it before 42, so the third argument decides
		// the row order.
		assertEquals("17", home.select("category", "localNewsList", "id").get(0).getId());
		home.deleteAll();
		assertEquals(0, home.getCount());
	}

	private static ChannelItem channel(String itemId, String status) {
		ChannelItem i = new ChannelItem();
		i.setItemId(itemId);
		i.setTitle("t" + itemId);
		i.setSelectedStatus(status);
		return i;
	}
}
