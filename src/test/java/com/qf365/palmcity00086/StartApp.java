/*
 * Prints what it sees instead of asserting. If the splash starts nothing within Idle.until's
 * limit, it prints a notice and returns, so the run never fails.
 */
package com.qf365.palmcity00086;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.qf365.palmcity00086.activity.HomeActivity;
import com.qf365.palmcity00086.activity.SplashActivity;
import com.qf365.palmcity00086.entity.HomeItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/**
 * Starts the app as the launcher would (README: "Start the app"): the stand-in server, then
 * SplashActivity until it opens HomeActivity, then HomeActivity with that intent; prints the home
 * screen. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		StandInServer.start(0);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// A one-element array lets the lambda store the intent it finds, because a lambda can only
		// capture effectively final locals.
		final Intent[] next = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so the lambda keeps the first
		// non-null one instead of calling it again after the wait.
		if (!Idle.until(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null)) {
			System.out.println("SplashActivity did not open the home screen");
			return;
		}
		// Building HomeActivity from that exact intent carries the weather extras into it, as a
		// real start would.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next[0]).setup().get();
		StringBuilder screen = new StringBuilder("\n==== home screen ====\n");
		screen.append("weather: ").append(text(home, R.id.weather_status)).append(' ')
				.append(text(home, R.id.weather_tem)).append('\n');
		// Both adapters hold HomeItem objects, so getItem is cast directly; any other item type
		// would throw ClassCastException.
		ListAdapter grid = ((GridView) home.findViewById(R.id.home_InnerGrid)).getAdapter();
		for (int i = 0; i < grid.getCount(); i++) {
			HomeItem item = (HomeItem) grid.getItem(i);
			screen.append("grid: ").append(item.getTitle()).append(" [tag ")
					.append(item.getTagView()).append("]\n");
		}
		ListAdapter list = ((ListView) home.findViewById(R.id.home_InnerList1)).getAdapter();
		for (int i = 0; i < list.getCount(); i++) {
			HomeItem item = (HomeItem) list.getItem(i);
			screen.append("list: ").append(item.getTitle()).append(" - ")
					.append(item.getContent()).append('\n');
		}
		System.out.println(screen);
	}

	private static String text(HomeActivity home, int id) {
		return ((TextView) home.findViewById(id)).getText().toString();
	}
}
