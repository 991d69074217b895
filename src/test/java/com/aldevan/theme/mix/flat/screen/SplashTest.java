/*
 * Launches Splash under Robolectric and checks the fresh-start defaults, the four tabs with their
 * headers and theme artwork, the interstitial after a run of tab taps, and the dial pad's typing,
 * calling, refusals and hand-off to the new-contact form. Ad loads are posted to the main looper
 * and finish only when it runs. Toasts and started activities are read from Robolectric's shadows.
 */
package com.aldevan.theme.mix.flat.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** The start, the tabs, the dial pad and the ads. */
public class SplashTest extends AppTest {

	@Test
	public void freshStartStoresDefaultsAndShowsDialPad() {
		ActivityController<Splash> app = Robolectric.buildActivity(Splash.class, launcher).setup();
		// The ad classes complete their loads by posting to the main looper, so idling it here
		// lets those posted loads finish.
		ShadowLooper.idleMainLooper();
		Splash splash = app.get();
		SharedPreferences prefs = splash.getSharedPreferences("MyPrefs", 0);
		// The default passed to each read is the opposite of the expected value, so a missing key
		// fails.
		assertTrue(prefs.getBoolean("SERVICE-ON", false));
		assertEquals(1, prefs.getInt("THEME-NO", 0));
		assertTrue(prefs.getBoolean("SOUND-ON", false));
		assertEquals(1, prefs.getInt("SOUND-NUMBER", 0));
		assertEquals(CommonMethods.resourceToUri(splash, R.drawable.background1).toString(),
				prefs.getString("BACKGROUND-IMAGE-URI", null));
		assertNotNull(splash.mainLayout.getBackground());
		assertTrue(shown(splash, R.id.container) instanceof Dialpad_Fragment);
		assertEquals(R.drawable.theme1_keypad_selected, artwork(splash.dialpadBTN.getBackground()));
		assertNotNull(Splash.mediaPlayer);
		assertEquals(View.VISIBLE, splash.adBar.getVisibility());

		// A return makes a new click player and releases the old one; closing stops push messages.
		MediaPlayer first = Splash.mediaPlayer;
		// A full stop and restart cycle; the first click player must end in the END state, that
		// is, released.
		app.pause().stop().restart().start().resume();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		app.pause().stop().destroy();
		// Closing must leave no registered receiver whose class is nested in Splash.
		assertTrue(shadowOf(splash.getApplication()).getRegisteredReceivers().stream()
				.noneMatch(r -> r.broadcastReceiver.getClass().getEnclosingClass() == Splash.class));
	}

	@Test
	public void tabsSwapFragmentHeaderAndArtwork() {
		ActivityController<Splash> app = Robolectric.buildActivity(Splash.class, launcher).setup();
		Splash splash = app.get();
		click(splash.recentsBTN);
		assertTrue(shown(splash, R.id.container) instanceof Recent_Fragment);
		assertEquals(View.VISIBLE, splash.headerRecentFragment.getVisibility());
		assertEquals(R.drawable.theme1_recent_selected, artwork(splash.recentsBTN.getBackground()));
		assertEquals(R.drawable.theme1_keypad_unselect, artwork(splash.dialpadBTN.getBackground()));
		// A tab tap plays the click sound on Splash's shared player.
		assertTrue(Splash.mediaPlayer.isPlaying());

		click(splash.contactsBTN);
		assertTrue(shown(splash, R.id.container) instanceof Contact_Fragment);
		assertEquals(View.GONE, splash.headerRecentFragment.getVisibility());
		assertEquals(View.VISIBLE, splash.headerContactFragment.getVisibility());

		click(splash.settingBTN);
		assertTrue(shown(splash, R.id.container) instanceof Setting_Fragment);
		assertEquals(View.VISIBLE, splash.headerSettingFragment.getVisibility());
		// A pause alone keeps the tab, and its artwork with it.
		app.pause().resume();
		assertTrue(shown(splash, R.id.container) instanceof Setting_Fragment);
		assertEquals(R.drawable.theme1_setting_selected, artwork(splash.settingBTN.getBackground()));
		assertEquals(R.drawable.theme1_keypad_unselect, artwork(splash.dialpadBTN.getBackground()));

		click(splash.dialpadBTN);
		assertTrue(shown(splash, R.id.container) instanceof Dialpad_Fragment);
		assertEquals(View.GONE, splash.headerSettingFragment.getVisibility());
		assertEquals(View.VISIBLE, splash.adBar.getVisibility());
		// Back on the dial pad the ad bar holds exactly one child view.
		assertEquals(1, splash.adBar.getChildCount());
	}

	@Test
	public void interstitialComesAfterARunOfTabTaps() {
		Splash splash = launch();
		// CC.min - 1 taps give no toast; the second loop brings the count to CC.max taps in all,
		// after which the interstitial toast must have appeared.
		for (int i = 1; i < CC.min; i++) {
			click(splash.contactsBTN);
		}
		assertEquals(0, ShadowToast.shownToastCount());
		for (int i = CC.min; i <= CC.max; i++) {
			click(splash.contactsBTN);
		}
		assertEquals("Interstitial ad", ShadowToast.getTextOfLatestToast());
		assertTrue(CC.startAd < CC.max);
	}

	@Test
	public void dialPadBuildsAndPlacesTheNumber() {
		Splash splash = launch();
		Dialpad_Fragment pad = (Dialpad_Fragment) shown(splash, R.id.container);
		// Keys are tapped in the order *, 2, 1, #, 9, so the field must read "*21#9"; one removal
		// then drops the last character.
		for (View key : new View[] { pad.keypadStarBTN, pad.keypad2BTN, pad.keypad1BTN, pad.keypadHashBTN, pad.keypad9BTN }) {
			click(key);
		}
		assertEquals("*21#9", pad.dialTXT.getText().toString());
		click(pad.removeBTN);
		assertEquals("*21#", pad.dialTXT.getText().toString());

		click(pad.dialBTN);
		Intent call = shadowOf(splash).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// In the tel URI the star stays as typed while the hash is percent-encoded, so "*21#"
		// becomes "tel:*21%23".
		assertEquals("tel:*21%23", call.getDataString());
		assertEquals("", pad.dialTXT.getText().toString());

		click(pad.keypad7BTN);
		// A long press on remove clears the whole field, unlike the single tap above.
		pad.removeBTN.performLongClick();
		assertEquals("", pad.dialTXT.getText().toString());
	}

	@Test
	public void dialPadRefusesEmptyOrBareHash() {
		Splash splash = launch();
		Dialpad_Fragment pad = (Dialpad_Fragment) shown(splash, R.id.container);
		click(pad.dialBTN);
		assertEquals("Enter proper number!", ShadowToast.getTextOfLatestToast());
		click(pad.keypadHashBTN);
		// Toasts are reset so the next assertion sees a new toast, not the one left from the empty
		// dial.
		ShadowToast.reset();
		click(pad.dialBTN);
		assertEquals("Enter proper number!", ShadowToast.getTextOfLatestToast());
		// A bare "#" is refused, the field is cleared and no call is started.
		assertEquals("", pad.dialTXT.getText().toString());
		assertNull(shadowOf(splash).getNextStartedActivity());

		// With the field now empty, add is refused with its own message.
		click(pad.addBTN);
		assertEquals("Please Enter MobileNO.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void addOpensTheNewContactFormWithTheNumber() {
		Splash splash = launch();
		Dialpad_Fragment pad = (Dialpad_Fragment) shown(splash, R.id.container);
		click(pad.keypad5BTN);
		click(pad.keypad0BTN);
		click(pad.addBTN);
		NewContactFragment form = (NewContactFragment) shown(splash, R.id.container);
		// The typed digits 5 then 0 arrive in the form's mobile number field as "50".
		assertEquals("50", ((EditText) form.getView().findViewById(R.id.mobileNoTXT)).getText().toString());
		assertEquals(View.VISIBLE, splash.headerNewContactFragment.getVisibility());
	}
}
