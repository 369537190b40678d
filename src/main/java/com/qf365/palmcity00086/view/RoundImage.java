package com.qf365.palmcity00086.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Makes rounded copies of bitmaps for the home screen's pictures.
 */
public class RoundImage {

	/**
	 * A copy with corners rounded by a tenth of the shorter side.
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
		// E.g. 200×100 gives radius 10.
		float radius = Math.min(bitmap.getWidth(), bitmap.getHeight()) / 10f;
		return clip(bitmap, new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius);
	}

	/**
	 * The centred square of the bitmap, cut to a circle.
	 */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
		// E.g. 200×100: side 100, left 50, top 0, radius 50.
		float left = (bitmap.getWidth() - side) / 2f;
		float top = (bitmap.getHeight() - side) / 2f;
		return clip(bitmap, new RectF(left, top, left + side, top + side), side / 2f);
	}

	private static Bitmap clip(Bitmap bitmap, RectF area, float radius) {
		// ARGB_8888 keeps an alpha channel, which the transparent corners need.
		Bitmap output = Bitmap.createBitmap((int) area.width(), (int) area.height(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		RectF target = new RectF(0, 0, area.width(), area.height());
		canvas.drawRoundRect(target, radius, radius, paint);
		// The mask must be drawn first: SRC_IN then keeps bitmap pixels only inside the rounded
		// shape and leaves the rest transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// Odd differences give half pixels that the casts truncate, e.g. 201×100: left 50.5
		// becomes 50, right 150.5 becomes 150.
		Rect source = new Rect((int) area.left, (int) area.top, (int) area.right, (int) area.bottom);
		canvas.drawBitmap(bitmap, source, target, paint);
		return output;
	}
}
