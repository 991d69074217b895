/*
 * Drives the settings tab and the theme, background and sound screens under Robolectric, checking
 * what each choice writes to the shared preferences and what it changes on screen. Stored values
 * are read back from an activity's prefs or the "MyPrefs" file. Started activities are taken one
 * at a time from the shadow's queue, so asserted intents must be read in the order they were
 * started.
 */
package com.aldevan.theme.mix.flat.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.InputStream;

/** Settings, theme, background and sound. */
public class SettingsTest extends AppTest {

	/**
	 * Reads the package manager's enabled state for one receiver of the app, so a test can see
	 * whether the service toggle switched it on or off.
	 */
	static int state(Activity activity, Class<?> receiver) {
		return activity.getPackageManager().getComponentEnabledSetting(new ComponentName(activity, receiver));
	}

	@Test
	public void serviceToggleSwitchesBothCallReceivers() {
		Splash splash = launch();
		click(splash.settingBTN);
		Setting_Fragment settings = (Setting_Fragment) shown(splash, R.id.container);
		click(settings.activeDeactiveBTN);
		// Each read passes the opposite of the expected value as its default, so the assertion
		// also fails if the key was never written.
		assertFalse(settings.prefs.getBoolean("SERVICE-ON", true));
		assertEquals(R.drawable.off_button, artwork(settings.activeDeactiveBTN.getBackground()));
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state(splash, OutgoingBroadcastReceiver.class));
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state(splash, IncomingBroadcastReceiver.class));

		// The second tap must undo the first, on the flag and on both receivers.
		click(settings.activeDeactiveBTN);
		assertTrue(settings.prefs.getBoolean("SERVICE-ON", false));
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state(splash, OutgoingBroadcastReceiver.class));
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state(splash, IncomingBroadcastReceiver.class));
	}

	@Test
	public void settingsOpenTheirScreensAndMarketLinks() {
		Splash splash = launch();
		click(splash.settingBTN);
		Setting_Fragment settings = (Setting_Fragment) shown(splash, R.id.container);
		View[] rows = { settings.changeThemeLayout, settings.changeBackgroundLayout, settings.changeSoundLayout };
		Class<?>[] screens = { ThemeActivity.class, BackgroundActivity.class, SoundSelectionActivity.class };
		// rows and screens are read in step: tapping rows[i] must start screens[i], and each
		// getNextStartedActivity call takes that intent off the queue.
		for (int i = 0; i < rows.length; i++) {
			click(rows[i]);
			assertEquals(screens[i].getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		}
		click(settings.rateUsLayout);
		assertEquals("market://details?id=com.aldevan.theme.mix.flat.screen",
				shadowOf(splash).getNextStartedActivity().getDataString());
		click(settings.moreAppLayout);
		assertEquals(Intent.ACTION_VIEW, shadowOf(splash).getNextStartedActivity().getAction());
	}

	@Test
	public void chosenThemeStylesEveryScreen() {
		launch();
		ThemeActivity themes = Robolectric.buildActivity(ThemeActivity.class).setup().get();
		assertEquals(6, themes.themeGrid.getAdapter().getCount());
		// Grid positions count from zero while the stored number counts from one: position 2 is
		// checked below as THEME-NO 3 and theme3 artwork.
		themes.themeGrid.performItemClick(null, 2, 2);
		assertTrue(themes.isFinishing());

		// The theme is checked on a newly launched Splash, whose tab and key artwork must already
		// use theme 3.
		Splash splash = launch();
		assertEquals(3, splash.prefs.getInt("THEME-NO", 0));
		assertEquals(R.drawable.theme3_keypad_selected, artwork(splash.dialpadBTN.getBackground()));
		Dialpad_Fragment pad = (Dialpad_Fragment) shown(splash, R.id.container);
		assertEquals(R.drawable.theme3_key5_selector, artwork(pad.keypad5BTN.getBackground()));
		click(splash.contactsBTN);
		assertEquals(R.drawable.theme3_contact_selected, artwork(splash.contactsBTN.getBackground()));
	}

	@Test
	public void builtInBackgroundIsStoredAndShown() {
		Splash splash = launch();
		BackgroundActivity backgrounds = Robolectric.buildActivity(BackgroundActivity.class).setup().get();
		assertEquals(6, backgrounds.backgroundGrid.getAdapter().getCount());
		// Position 2 is checked as the third built-in picture, b3, stored as a resource URI.
		backgrounds.backgroundGrid.performItemClick(null, 2, 2);
		assertTrue(backgrounds.isFinishing());
		assertEquals(CommonMethods.resourceToUri(splash, R.drawable.b3).toString(),
				splash.prefs.getString("BACKGROUND-IMAGE-URI", null));
		ThemeActivity themes = Robolectric.buildActivity(ThemeActivity.class).setup().get();
		assertNotNull(themes.themeMainLayout.getBackground());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void cameraBackgroundIsKeptAndReadBack() throws Exception {
		BackgroundActivity backgrounds = Robolectric.buildActivity(BackgroundActivity.class).setup().get();
		// Position 5, the last of the six items, is the one that opens the camera and gallery
		// dialog.
		backgrounds.backgroundGrid.performItemClick(null, 5, 5);
		ShadowDialog.getLatestDialog().findViewById(R.id.button_camera).performClick();
		Intent capture = shadowOf(backgrounds).getNextStartedActivityForResult().intent;
		// The result carries a 40 by 30 bitmap under "data"; reading back width 40 from the stored
		// URI shows the stored file holds that picture.
		shadowOf(backgrounds).receiveResult(capture, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));

		SharedPreferences prefs = backgrounds.getSharedPreferences("MyPrefs", 0);
		Uri stored = Uri.parse(prefs.getString("BACKGROUND-IMAGE-URI", null));
		try (InputStream in = backgrounds.getContentResolver().openInputStream(stored)) {
			assertEquals(40, BitmapFactory.decodeStream(in).getWidth());
		}

		// A screen recreated while the gallery is open gets the picked picture before onResume.
		backgrounds.backgroundGrid.performItemClick(null, 5, 5);
		ShadowDialog.getLatestDialog().findViewById(R.id.button_gallery).performClick();
		// Only the request code is kept from the first screen; the result goes to a new screen
		// that was created and started but never resumed.
		int gallery = shadowOf(backgrounds).getNextStartedActivityForResult().requestCode;
		Uri picked = Uri.parse("content://media/external/images/media/7");
		Robolectric.buildActivity(BackgroundActivity.class).create().start().get()
				.onActivityResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
		// Both screens write the same prefs file, so the earlier prefs handle sees the picked URI.
		assertEquals(picked.toString(), prefs.getString("BACKGROUND-IMAGE-URI", null));
	}

	@Test
	public void soundScreenTogglesChoosesAndPreviews() {
		launch();
		ActivityController<SoundSelectionActivity> screen = Robolectric.buildActivity(SoundSelectionActivity.class).setup();
		SoundSelectionActivity sounds = screen.get();
		// Sound 1 starts selected, matching the SOUND-NUMBER 1 that a fresh start stores.
		assertEquals(View.VISIBLE, sounds.selectedSound1IMG.getVisibility());
		click(sounds.activeDeactiveSoundBTN);
		assertFalse(sounds.prefs.getBoolean("SOUND-ON", true));
		assertEquals(R.drawable.off_button, artwork(sounds.activeDeactiveSoundBTN.getBackground()));
		click(sounds.activeDeactiveSoundBTN);
		assertTrue(sounds.prefs.getBoolean("SOUND-ON", false));
		// After a start with sound off Splash has no click player; the tap still turns sound off.
		Splash.mediaPlayer = null;
		click(sounds.activeDeactiveSoundBTN);
		assertFalse(sounds.prefs.getBoolean("SOUND-ON", true));
		// This tap turns sound back on before the choice and preview checks.
		click(sounds.activeDeactiveSoundBTN);

		click(sounds.sound2Layout);
		assertEquals(2, sounds.prefs.getInt("SOUND-NUMBER", 0));
		assertEquals(View.INVISIBLE, sounds.selectedSound1IMG.getVisibility());
		assertEquals(View.VISIBLE, sounds.selectedSound2IMG.getVisibility());
		click(sounds.playSound1IMG);
		// first is kept so its player state can be checked after the next preview replaces it.
		MediaPlayer first = sounds.mediaPlayer;
		click(sounds.playSound3IMG);
		assertTrue(sounds.mediaPlayer.isPlaying());
		// Each preview releases the one before it, and leaving releases the last.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		screen.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(sounds.mediaPlayer).getState());
	}
}
