/*
 * Shared helpers for the Robolectric tests. Each helper that acts on the UI then drains the main
 * looper, so the handler posts and fragment changes it triggers have run before the test checks
 * anything.
 */
package com.aldevan.theme.mix.flat.screen;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.provider.CallLog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Every test begins from the app's start on its host (Start.host) with the app's statics reset. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	static Intent launcher;

	@Before
	public void host() {
		launcher = Start.host();
		// Statics outlive a single test in the same JVM. Without these resets, a tap counter or
		// form flag left over from one test would change what the next test sees.
		Splash.mediaPlayer = null;
		CC.startAd = 0;
		CC.totalTouchCounted = 0;
		CommonMethods.newConatact = false;
		CommonMethods.updateConatact = false;
	}

	static Splash launch() {
		Splash splash = Robolectric.buildActivity(Splash.class, launcher).setup().get();
		ShadowLooper.idleMainLooper();
		return splash;
	}

	static void click(View view) {
		view.performClick();
		ShadowLooper.idleMainLooper();
	}

	static void type(View field, String text) {
		((TextView) field).setText(text);
		ShadowLooper.idleMainLooper();
	}

	static Fragment shown(FragmentActivity activity, int containerId) {
		return activity.getSupportFragmentManager().findFragmentById(containerId);
	}

	/**
	 * The drawable resource id that a shadowed drawable was built from, so tests can check which
	 * artwork a view shows.
	 */
	static int artwork(Drawable drawable) {
		return shadowOf(drawable).getCreatedFromResId();
	}

	/**
	 * Inserts one row into the call log through the content resolver, the same way the phone
	 * records a call.
	 */
	static void addCall(String number, String name, long date, int type) {
		ContentValues call = new ContentValues();
		call.put(CallLog.Calls.NUMBER, number);
		call.put(CallLog.Calls.CACHED_NAME, name);
		call.put(CallLog.Calls.DATE, date);
		call.put(CallLog.Calls.TYPE, type);
		RuntimeEnvironment.getApplication().getContentResolver().insert(CallLog.Calls.CONTENT_URI, call);
	}
}
