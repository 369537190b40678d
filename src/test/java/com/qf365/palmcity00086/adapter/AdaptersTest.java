/*
 * Tests LKGridAdapter and LKListAdapter with a Volley RequestQueue built on NoCache and a lambda
 * in place of a network. The recycle helper proves that when a view is reused for a new item, a
 * picture that arrives late for the earlier item does not overwrite the new one. Pictures are real
 * PNG bytes made with ImageIO, and their width tells which one reached the ImageView.
 */
package com.qf365.palmcity00086.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.NoCache;
import com.qf365.palmcity00086.Idle;
import com.qf365.palmcity00086.R;
import com.qf365.palmcity00086.entity.HomeItem;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.function.Function;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

	@Test
	public void theFixedGridShowsItsCells() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		// With null items the grid still reports five cells, and cell 4 is checked by its text.
		// The queue is never started because no picture is fetched.
		LKGridAdapter grid = new LKGridAdapter(a, null, new RequestQueue(new NoCache(), null));
		assertEquals(5, grid.getCount());
		View cell = grid.getView(4, null, null);
		assertEquals("添加", ((TextView) cell.findViewById(R.id.grid_item_text)).getText().toString());
	}

	@Test
	public void aRecycledCellOrRowKeepsItsOwnPicture() throws Exception {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		// The grid's old item sits at position 0. The list's old item sits at position 1, because
		// the list gets an extra first item.
		recycle(queue -> new LKGridAdapter(a, null, new ArrayList<HomeItem>(Arrays.asList(item("old"), item("new"))),
				queue), 0, R.id.grid_item_img);
		recycle(queue -> new LKListAdapter(a, null, Arrays.asList(item("title"), item("old"), item("new")), queue),
				1, R.id.news_item_img);
	}

	// shows the old item in a view, then the new one in the same view; the old picture comes last
	private static void recycle(Function<RequestQueue, BaseAdapter> adapterOn, int old, int imageId)
			throws Exception {
		// The latch holds the old picture's request inside the network lambda until the new
		// picture has shown, so the old one arrives last.
		CountDownLatch late = new CountDownLatch(1);
		Request<?>[] oldRequest = new Request<?>[1];
		// Requests for old.png block on the latch and answer with a 10-pixel PNG. Every other
		// request answers at once with a 20-pixel PNG. The two dispatcher threads let the new
		// request run while the old one is blocked.
		RequestQueue queue = new RequestQueue(new NoCache(), request -> {
			boolean isOld = request.getUrl().endsWith("old.png");
			if (isOld) {
				oldRequest[0] = request;
				try {
					late.await();
				} catch (InterruptedException e) {
					throw new IllegalStateException(e);
				}
			}
			return new NetworkResponse(png(isOld ? 10 : 20));
		}, 2);
		queue.start();
		BaseAdapter adapter = adapterOn.apply(queue);

		// Binding the old item and then the new item into the same view is what list recycling
		// does.
		View view = adapter.getView(old, null, null);
		adapter.getView(old + 1, view, null);
		ImageView image = (ImageView) view.findViewById(imageId);
		// The new 20-pixel picture must show first.
		assertTrue(Idle.until(() -> width(image) == 20));
		late.countDown();
		// After the latch is released, the test waits for the old response to be delivered and
		// idles the main looper, so any stale update would have landed. The width must still be
		// 20.
		assertTrue(Idle.until(() -> oldRequest[0] != null && oldRequest[0].hasHadResponseDelivered()));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(20, width(image));
		queue.stop();
	}

	/**
	 * Returns 0 while no bitmap is set, so a poll before any picture arrives just keeps waiting.
	 */
	private static int width(ImageView image) {
		return image.getDrawable() instanceof BitmapDrawable
				? ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() : 0;
	}

	private static HomeItem item(String name) {
		HomeItem item = new HomeItem();
		item.setCategory("localNewsList");
		item.setTitle(name);
		item.setPicurl("http://api.palmcity.example/pic/" + name + ".png");
		return item;
	}

	/**
	 * Encodes a plain square RGB image of the given side as PNG. An IOException is rethrown
	 * unchecked, so the network lambda can call this without a throws clause.
	 */
	private static byte[] png(int side) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(new BufferedImage(side, side, BufferedImage.TYPE_INT_RGB), "png", out);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
