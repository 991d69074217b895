/*
 * Keeps at most one screen-waking wake lock in a static field: acquire first drops any earlier
 * lock, then takes a new one, and release lets it go.
 */
package com.aldevan.theme.mix.flat.screen;

import android.content.Context;
import android.os.PowerManager;

/** Holds one wake lock that wakes the screen, from acquire until release. */
public abstract class WakeLocker {

	private static PowerManager.WakeLock wakeLock;

	@SuppressWarnings("deprecation")
	public static void acquire(Context context) {
		release();
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
				| PowerManager.ON_AFTER_RELEASE, "screen:WakeLock");
		wakeLock.acquire();
	}

	public static void release() {
		if (wakeLock != null) {
			wakeLock.release();
		}
		// The field is cleared even when it was already null, so a second release does nothing.
		wakeLock = null;
	}
}
