/*
 * Robolectric tests of two views. One fills a HomeImageView from a HomeItem and waits until the
 * picture fetched over HTTP is shown. It then clicks the view and expects an intent for
 * WebDetailActivity carrying the item's title and url. The other lays out five LKQuickBtn children
 * in a 720 px LKViewGroup and checks each one against a four-column grid.
 */
package com.qf365.palmcity00086.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ImageView;
import android.widget.TextView;

import com.qf365.palmcity00086.Idle;
import com.qf365.palmcity00086.R;
import com.qf365.palmcity00086.activity.WebDetailActivity;
import com.qf365.palmcity00086.entity.HomeItem;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

	@Test
	public void homeImageViewShowsTextPictureAndOpensTheItem() throws Exception {
		// Port 0 takes any free port, and start also points the JVM's HTTP proxy settings at that
		// server.
		StandInServer.start(0);
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		HomeImageView v = new HomeImageView(a);
		a.setContentView(v);
		HomeItem item = new HomeItem();
		item.setTitle("本地新闻");
		item.setUrl("http://api.palmcity.example/news/1");
		v.setText(item.getTitle());
		v.setOnClick(item);
		v.setBackGround("http://api.palmcity.example/pic/views-test.png");
		ImageView img = v.findViewById(R.id.imageView1);
		// ImageLoader delivers after 100 ms; the stand-in's png is 48 px wide, nopic 64
		assertTrue(Idle.until(() -> {
			// Each poll moves the paused main looper's clock on by 100 ms, which runs whatever was
			// posted by then.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return img.getDrawable() instanceof BitmapDrawable
					&& ((BitmapDrawable) img.getDrawable()).getBitmap().getWidth() == 48;
		}));
		assertEquals("本地新闻", ((TextView) v.findViewById(R.id.textView1)).getText().toString());
		v.performClick();
		// Robolectric records started intents rather than launching them, so the intent from the
		// click can be read back here.
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(WebDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("本地新闻", next.getStringExtra("title"));
		assertEquals(item.getUrl(), next.getStringExtra("link"));
	}

	@Test
	public void viewGroupPutsQuickButtonsInFourColumns() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		LKViewGroup g = new LKViewGroup(a);
		for (int i = 0; i < 5; i++) {
			LKQuickBtn b = new LKQuickBtn(a);
			b.setText("频道" + i);
			b.setTag(String.valueOf(i));
			g.addView(b);
		}
		g.measure(MeasureSpec.makeMeasureSpec(720, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		g.layout(0, 0, 720, g.getMeasuredHeight());
		assertEquals(2 * 150 + 20, g.getMeasuredHeight());
		// Columns step by 165 + 20 = 185 px, so the fourth cell ends at 555 + 165 = 720, the full
		// width. The fifth cell wraps to a row 150 + 20 = 170 px lower.
		int[][] at = { { 0, 0 }, { 185, 0 }, { 370, 0 }, { 555, 0 }, { 0, 170 } };
		for (int i = 0; i < 5; i++) {
			View c = g.getChildAt(i);
			assertEquals(165, c.getWidth());
			assertEquals(at[i][0], c.getLeft());
			assertEquals(at[i][1], c.getTop());
			assertEquals("频道" + i, ((TextView) c.findViewById(R.id.grid_item_text)).getText().toString());
			assertEquals(c.findViewById(R.id.grid_item_img), g.findViewWithTag(String.valueOf(i)));
		}
	}
}
