/*
 * Checks two rules: a random draw over a closed range stays inside it and reaches every value, and
 * a start with no active network hides the ad bar, leaves the push registration id empty and still
 * opens on the dial pad.
 */
package com.aldevan.theme.mix.flat.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import com.google.android.gcm.GCMRegistrar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

/** The rules behind the tabs and the start: the interstitial draw and the offline start. */
public class RulesTest extends AppTest {

	@Test
	public void randIntDrawsEveryWholeNumberFromMinToMaxInclusive() {
		Set<Integer> drawn = new HashSet<>();
		// Two thousand draws over four values all but rule out a value going unseen, so the set
		// check below proves both ends, 3 and 6, are reachable.
		for (int i = 0; i < 2000; i++) {
			int n = CC.randInt(3, 6);
			assertTrue(n >= 3 && n <= 6);
			drawn.add(n);
		}
		assertEquals(Set.of(3, 4, 5, 6), drawn);
	}

	@Test
	public void offlineStartShowsNoBannerAndRegistersNothing() {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Splash splash = launch();
		assertEquals(View.GONE, splash.adBar.getVisibility());
		assertEquals("", GCMRegistrar.getRegistrationId(splash));
		assertTrue(shown(splash, R.id.container) instanceof Dialpad_Fragment);
	}
}
