package com.qf365.palmcity00086;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/**
 * Runs the main looper, where Volley and the app's handlers deliver, until a condition holds.
 */
public final class Idle {

	/** True once the condition holds; false after about 15 seconds. */
	public static boolean until(BooleanSupplier condition) throws InterruptedException {
		// 300 rounds of 50 ms sleeps give the 15 seconds, plus the time spent idling.
		for (int i = 0; i < 300; i++) {
			// Runs queued tasks before checking, so a condition they satisfy passes without a
			// sleep.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			Thread.sleep(50);
		}
		return false;
	}
}
