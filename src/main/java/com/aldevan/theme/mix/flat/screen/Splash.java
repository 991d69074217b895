/*
 * Runs the app's tabbed dialer screen. Four tab buttons each swap the fragment in the container,
 * set the header strips, redraw the button artwork for the chosen theme and play a click sound,
 * and each tap also replaces the banner ad and counts toward an occasional full-screen ad.
 * Settings live in the private "MyPrefs" store: onCreate seeds the defaults, onResume applies the
 * background image, click sound and theme, and onClick reads the sound and theme again on every
 * tap. findViewId, called from onCreate, fills the view fields that onResume and onClick rely on.
 * When a network is up at start, getgcm gathers account, device and screen details into static
 * fields and starts or resumes push registration, registering a broadcast receiver that onDestroy
 * removes.
 */
package com.aldevan.theme.mix.flat.screen;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Acts as its own click listener: findViewId points all four tab buttons at onClick, which tells
 * them apart by view id.
 */
public class Splash extends FragmentActivity implements View.OnClickListener {

	/**
	 * Replaced by each load that loadFullScreenAd starts; its listener shows it once loading
	 * completes.
	 */
	InterstitialAd interstitialAd;
	/**
	 * The banner now in adBar. LoadBannerAd replaces it and hideAndShowBanner destroys the old one
	 * first. Stays null when no network was up in onCreate, until the first tab tap.
	 */
	AdView adView;
	FrameLayout adBar;
	ImageView recentAllIMG, recentMissedIMG, addNewContactIMG;
	Button recentsBTN, contactsBTN, dialpadBTN, settingBTN;
	LinearLayout mainLayout;
	RelativeLayout headerInfoFragment, headerContactFragment,
			headerRecentFragment, headerNewContactFragment,
			headerSettingFragment;
	/**
	 * Static, so one click-sound player is shared by every instance of this screen; onResume
	 * releases and recreates it.
	 */
	public static MediaPlayer mediaPlayer;
	/**
	 * Holds the "contact" intent extra; any non-null value makes every resume open the contacts
	 * tab instead of the dialpad.
	 */
	String contact = null;
	/**
	 * Opened in onCreate and again in onResume; onClick reads SOUND-ON and THEME-NO from it on
	 * each tap.
	 */
	public SharedPreferences prefs;
	// Internet detector
	ConnectionDetector cd;

	/**
	 * True only between onPause and onStop. A resume after a pause with no stop, as when another
	 * activity only partly covers this one, sees true and keeps the fragment shown; a resume after
	 * a stop sees false and resets to the dialpad.
	 */
	boolean current = false;

	/**
	 * The background server registration started by getgcm; onPostExecute sets it back to null
	 * when it finishes.
	 */
	AsyncTask<Void, Void, Void> mRegisterTask;

	private int screenWidth;
	private int screenHeight;
	/**
	 * Static fields filled by getgcm; they keep their values across instances of this screen and
	 * stay null until getgcm gets past its connection check.
	 */
	public static String DeviceId;
	public static String name;
	public static String email;
	public static String acc_type;
	public static String package_name;
	public static String track_country;

	AlertDialogManager alert = new AlertDialogManager();
	Boolean isInternetPresent = false;
	String msg = "Mobile data is disabled. Connect to Wi-fi network instead, or enable mobile data and try again.";

	/**
	 * Replaced on each LoadBannerAd call; the banner's listener is handed it so it can signal that
	 * the bar may be shown.
	 */
	Handler bannerHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Remove title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Remove notification bar
		this.getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Comes after the title and fullscreen requests, because the platform rejects
		// requestWindowFeature once content has been added.
		setContentView(R.layout.activity_main);

		// Get GCM
		if (isNetworkAvailable()) {
			// Skipped when no network is active, so for this run the static account fields stay
			// unset and the push receiver is never registered.
			getgcm();
		}

		// Shared preference
		prefs = this.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
		// Seeds defaults only on first run, keyed on SERVICE-ON; existing values are never
		// overwritten. commit writes synchronously, so onResume already sees them.
		if (!prefs.contains("SERVICE-ON")) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("SERVICE-ON", true);
			editor.putInt("THEME-NO", 1);
			editor.putBoolean("SOUND-ON", true);
			editor.putInt("SOUND-NUMBER", 1);
			editor.commit();
		}

		// Must run before LoadBannerAd, which adds into adBar, and before onResume, which styles
		// the buttons.
		findViewId(this);
		if (isNetworkAvailable()) {
			// Without a network at start no banner is made here; the first tab tap still loads one
			// through hideAndShowBanner.
			LoadBannerAd(adBar);
		}

		Intent intent = getIntent();
		try {
			// getExtras returns null when the intent carries no extras; the catch absorbs the
			// resulting exception and contact stays null, which selects the dialpad tab.
			contact = intent.getExtras().getString("contact");
		} catch (Exception e) {
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		current = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		current = false;
	}

	@Override
	protected void onDestroy() {
		// The banner's loading ends with the screen.
		if (adView != null) {
			adView.destroy();
		}
		// getgcm registers the receiver only once it is past its connection check.
		try {
			unregisterReceiver(mHandleMessageReceiver);
		} catch (IllegalArgumentException e) {
		}
		super.onDestroy();
	}

	@SuppressLint("NewApi")
	@Override
	protected void onResume() {
		super.onResume();
		// Picks the tab shown on resume. With no contact extra, the dialpad is put in unless the
		// pause-only flag or CommonMethods.newConatact says to keep the current fragment; with
		// one, the contacts tab and its header are forced every time.
		if (contact == null) {
			if (current || CommonMethods.newConatact) {

			} else {
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				ft.replace(R.id.container, new Dialpad_Fragment(),
						"Dialpad Fragment");
				ft.commit();
			}
		} else {
			headerSettingFragment.setVisibility(View.GONE);
			headerInfoFragment.setVisibility(View.GONE);
			headerNewContactFragment.setVisibility(View.GONE);
			headerRecentFragment.setVisibility(View.GONE);
			headerContactFragment.setVisibility(View.VISIBLE);

			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.replace(R.id.container, new Contact_Fragment(),
					"Contact Fragment");
			ft.commit();
		}

		// Values are read again on every resume, so a background or sound chosen while this screen
		// was away takes effect here.
		prefs = this.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

		if (prefs.contains("BACKGROUND-IMAGE-URI")) {
			// Any failure here, including running out of memory on a large picture or a file that
			// no longer exists, is swallowed and leaves the previous background in place.
			try {
				// The saved URI is opened through the content resolver; try-with-resources closes
				// the stream before the drawable is applied.
				Uri imageUri = Uri.parse(prefs.getString("BACKGROUND-IMAGE-URI", null));
				Drawable yourDrawable;
				try (InputStream inputStream = getContentResolver().openInputStream(imageUri)) {
					yourDrawable = Drawable.createFromStream(inputStream, imageUri.toString());
				}
					// setBackground exists only from API 16, so API 15 and below use the older
					// setBackgroundDrawable.
					if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
						mainLayout.setBackgroundDrawable(yourDrawable);
					} else {
						mainLayout.setBackground(yourDrawable);
					}
			} catch (OutOfMemoryError e) {
			} catch (FileNotFoundException e) {
			}
			catch (Exception e) {
			}
		} else {
			// First resume with no background saved: the bundled background1 URI is stored so
			// later resumes take the other branch, then it is loaded the same way.
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("BACKGROUND-IMAGE-URI",
					CommonMethods.resourceToUri(getApplicationContext(),
							R.drawable.background1).toString());
			editor.commit();
			try {
				Drawable yourDrawable;
				try (InputStream inputStream = getContentResolver()
						.openInputStream(
								CommonMethods.resourceToUri(
										getApplicationContext(),
										R.drawable.background1))) {
					yourDrawable = Drawable
							.createFromStream(
									inputStream,
									CommonMethods
											.resourceToUri(
													getApplicationContext(),
													R.drawable.background1)
											.toString());
				}
				if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
					mainLayout.setBackgroundDrawable(yourDrawable);
				} else {
					mainLayout.setBackground(yourDrawable);
				}
			} catch (Exception e) {
			}
		}

		// A new player is created on every resume, so a changed sound setting takes effect on
		// return, and the one it replaces is released. onClick starts mediaPlayer whenever
		// SOUND-ON is true, so SOUND-NUMBER must stay within 1–3. Any other value leaves the
		// field holding the released player.
		if (prefs.getBoolean("SOUND-ON", true)) {
			if (mediaPlayer != null) {
				mediaPlayer.release();
			}
			int sound = prefs.getInt("SOUND-NUMBER", 1);
			switch (sound) {
			case 1:
				// create returns an already prepared player, so onClick can start it without a
				// prepare call; it returns null if the resource can't be played.
				mediaPlayer = MediaPlayer.create(this, R.raw.sound1);
				break;
			case 2:
				mediaPlayer = MediaPlayer.create(this, R.raw.sound2);
				break;
			case 3:
				mediaPlayer = MediaPlayer.create(this, R.raw.sound3);
				break;
			}
		}

		// A resume that keeps the fragment already shown keeps its tab's artwork too.
		if (contact == null && (current || CommonMethods.newConatact)) {
			return;
		}

		// THEME-NO selects one of six artwork sets. Any other value leaves the button artwork
		// unchanged. The dialpad button is drawn as selected, as the dialpad is the default tab,
		// unless the "contact" extra shows the contacts tab.
		switch (prefs.getInt("THEME-NO", 1)) {
		case 1:
			addNewContactIMG.setImageResource(R.drawable.theme1_plus_icon);
			recentAllIMG.setImageResource(R.drawable.theme1_recent_all_selected);
			recentMissedIMG.setImageResource(R.drawable.theme1_recent_missed_normal);
			recentsBTN.setBackgroundResource(R.drawable.theme1_recent_unselect);
			contactsBTN.setBackgroundResource(contact == null ? R.drawable.theme1_contact_unselect
					: R.drawable.theme1_contact_selected);
			dialpadBTN.setBackgroundResource(contact == null ? R.drawable.theme1_keypad_selected
					: R.drawable.theme1_keypad_unselect);
			settingBTN.setBackgroundResource(R.drawable.theme1_setting_unselect);
			break;
		case 2:
			addNewContactIMG.setImageResource(R.drawable.theme2_plus_icon);
			recentAllIMG.setImageResource(R.drawable.theme2_recent_all_selected);
			recentMissedIMG.setImageResource(R.drawable.theme2_recent_missed_normal);
			recentsBTN.setBackgroundResource(R.drawable.theme2_recent_unselect);
			contactsBTN.setBackgroundResource(contact == null ? R.drawable.theme2_contact_unselect
					: R.drawable.theme2_contact_selected);
			dialpadBTN.setBackgroundResource(contact == null ? R.drawable.theme2_keypad_selected
					: R.drawable.theme2_keypad_unselect);
			settingBTN.setBackgroundResource(R.drawable.theme2_setting_unselect);
			break;
		case 3:
			addNewContactIMG.setImageResource(R.drawable.theme3_plus_icon);
			recentAllIMG.setImageResource(R.drawable.theme3_recent_all_normal);
			recentMissedIMG.setImageResource(R.drawable.theme3_recent_missed_normal);
			recentsBTN.setBackgroundResource(R.drawable.theme3_recent_unselect);
			contactsBTN.setBackgroundResource(contact == null ? R.drawable.theme3_contact_unselect
					: R.drawable.theme3_contact_selected);
			dialpadBTN.setBackgroundResource(contact == null ? R.drawable.theme3_keypad_selected
					: R.drawable.theme3_keypad_unselect);
			settingBTN.setBackgroundResource(R.drawable.theme3_setting_unselect);
			break;
		case 4:
			addNewContactIMG.setImageResource(R.drawable.theme4_plus_icon);
			recentAllIMG.setImageResource(R.drawable.theme4_recent_all_selected);
			recentMissedIMG.setImageResource(R.drawable.theme4_recent_missed_normal);
			recentsBTN.setBackgroundResource(R.drawable.theme4_recent_unselect);
			contactsBTN.setBackgroundResource(contact == null ? R.drawable.theme4_contact_unselect
					: R.drawable.theme4_contact_selected);
			dialpadBTN.setBackgroundResource(contact == null ? R.drawable.theme4_keypad_selected
					: R.drawable.theme4_keypad_unselect);
			settingBTN.setBackgroundResource(R.drawable.theme4_setting_unselect);
			break;
		case 5:
			addNewContactIMG.setImageResource(R.drawable.theme5_plus_icon);
			recentAllIMG.setImageResource(R.drawable.theme5_recent_all_selected);
			recentMissedIMG.setImageResource(R.drawable.theme5_recent_missed_normal);
			recentsBTN.setBackgroundResource(R.drawable.theme5_recent_unselect);
			contactsBTN.setBackgroundResource(contact == null ? R.drawable.theme5_contact_unselect
					: R.drawable.theme5_contact_selected);
			dialpadBTN.setBackgroundResource(contact == null ? R.drawable.theme5_keypad_selected
					: R.drawable.theme5_keypad_unselect);
			settingBTN.setBackgroundResource(R.drawable.theme5_setting_unselect);
			break;
		case 6:
			addNewContactIMG.setImageResource(R.drawable.theme6_plus_icon);
			recentAllIMG.setImageResource(R.drawable.theme5_recent_all_selected);
			recentMissedIMG.setImageResource(R.drawable.theme5_recent_missed_normal);
			recentsBTN.setBackgroundResource(R.drawable.theme6_recent_unselect);
			contactsBTN.setBackgroundResource(contact == null ? R.drawable.theme6_contact_unselect
					: R.drawable.theme6_contact_selected);
			dialpadBTN.setBackgroundResource(contact == null ? R.drawable.theme6_keypad_selected
					: R.drawable.theme6_keypad_unselect);
			settingBTN.setBackgroundResource(R.drawable.theme6_setting_unselect);	
			break;
		}
	}

	/**
	 * Looks up every view the screen touches and wires the four tab buttons to onClick; the casts
	 * fail at once if a layout id changes to another view type.
	 */
	private void findViewId(Activity activity) {

		addNewContactIMG = (ImageView) activity
				.findViewById(R.id.addNewContactIMG);
		recentAllIMG = (ImageView) activity.findViewById(R.id.recentAllIMG);
		recentMissedIMG = (ImageView) activity
				.findViewById(R.id.recentMissedIMG);

		recentsBTN = (Button) activity.findViewById(R.id.recentsBTN);
		recentsBTN.setOnClickListener(this);

		contactsBTN = (Button) activity.findViewById(R.id.contactsBTN);
		contactsBTN.setOnClickListener(this);

		dialpadBTN = (Button) activity.findViewById(R.id.dialpadBTN);
		dialpadBTN.setOnClickListener(this);

		settingBTN = (Button) activity.findViewById(R.id.settingBTN);
		settingBTN.setOnClickListener(this);

		headerContactFragment = (RelativeLayout) (activity
				.findViewById(R.id.headerContactFragment));
		headerSettingFragment = (RelativeLayout) (activity
				.findViewById(R.id.headerSettingFragment));
		headerNewContactFragment = (RelativeLayout) (activity
				.findViewById(R.id.headerNewContactFragment));
		headerRecentFragment = (RelativeLayout) (activity
				.findViewById(R.id.headerRecentFragment));
		headerInfoFragment = (RelativeLayout) activity
				.findViewById(R.id.headerInfoFragment);
		mainLayout = (LinearLayout) (activity.findViewById(R.id.mainLayout));
		// Looked up on this activity rather than the parameter; the two are the same object, since
		// onCreate passes this.
		adBar = (FrameLayout) findViewById(R.id.adBar);
	}

	@Override
	public void onClick(View v) {
		FragmentTransaction ft;

		// Every branch follows the same order: click sound, header visibility, banner swap,
		// full-screen ad count, theme artwork for the four buttons, then the fragment swap in
		// R.id.container.
		switch (v.getId()) {
		case R.id.recentsBTN:
			if (prefs.getBoolean("SOUND-ON", true)) {
				mediaPlayer.start();
			}

			headerContactFragment.setVisibility(View.GONE);
			headerInfoFragment.setVisibility(View.GONE);
			headerSettingFragment.setVisibility(View.GONE);
			headerNewContactFragment.setVisibility(View.GONE);
			headerRecentFragment.setVisibility(View.VISIBLE);
			// Each tap hides the bar and starts a fresh banner, so the banner changes with every
			// tab switch.
			hideAndShowBanner();
			loadFullScreenAd();
			
			// Any THEME-NO outside 1 to 6 leaves the four buttons as they were.
			switch (prefs.getInt("THEME-NO", 1)) {
			case 1:
				contactsBTN
						.setBackgroundResource(R.drawable.theme1_contact_unselect);
				dialpadBTN
						.setBackgroundResource(R.drawable.theme1_keypad_unselect);
				settingBTN
						.setBackgroundResource(R.drawable.theme1_setting_unselect);
				recentsBTN
						.setBackgroundResource(R.drawable.theme1_recent_selected);
				break;
			case 2:
				contactsBTN
						.setBackgroundResource(R.drawable.theme2_contact_unselect);
				dialpadBTN
						.setBackgroundResource(R.drawable.theme2_keypad_unselect);
				settingBTN
						.setBackgroundResource(R.drawable.theme2_setting_unselect);
				recentsBTN
						.setBackgroundResource(R.drawable.theme2_recent_selected);
				break;
			case 3:
				contactsBTN
						.setBackgroundResource(R.drawable.theme3_contact_unselect);
				dialpadBTN
						.setBackgroundResource(R.drawable.theme3_keypad_unselect);
				settingBTN
						.setBackgroundResource(R.drawable.theme3_setting_unselect);
				recentsBTN
						.setBackgroundResource(R.drawable.theme3_recent_selected);
				break;
			case 4:
				contactsBTN
						.setBackgroundResource(R.drawable.theme4_contact_unselect);
				dialpadBTN
						.setBackgroundResource(R.drawable.theme4_keypad_unselect);
				settingBTN
						.setBackgroundResource(R.drawable.theme4_setting_unselect);
				recentsBTN
						.setBackgroundResource(R.drawable.theme4_recent_selected);
				break;
			case 5:
				contactsBTN
						.setBackgroundResource(R.drawable.theme5_contact_unselect);
				dialpadBTN
						.setBackgroundResource(R.drawable.theme5_keypad_unselect);
				settingBTN
						.setBackgroundResource(R.drawable.theme5_setting_unselect);
				recentsBTN
						.setBackgroundResource(R.drawable.theme5_recent_selected);
				break;
			case 6:
				contactsBTN
						.setBackgroundResource(R.drawable.theme6_contact_unselect);
				dialpadBTN
						.setBackgroundResource(R.drawable.theme6_keypad_unselect);
				settingBTN
						.setBackgroundResource(R.drawable.theme6_setting_unselect);
				recentsBTN
						.setBackgroundResource(R.drawable.theme6_recent_selected);
				break;
			}
			
			// A new fragment per tap; replace below drops whatever the container held, so only one
			// tab's fragment exists there at a time.
			Fragment recentFragment = new Recent_Fragment();
			Bundle args = new Bundle();
			// The fragment receives "ALL" under the "which" key.
			args.putString("which", "ALL");
			recentFragment.setArguments(args);
			ft = getSupportFragmentManager().beginTransaction();
			ft.replace(R.id.container, recentFragment,
					"Recent Fragment");
			ft.commit();

			break;
		case R.id.contactsBTN:
			if (prefs.getBoolean("SOUND-ON", true)) {
				mediaPlayer.start();
			}

			headerSettingFragment.setVisibility(View.GONE);
			headerInfoFragment.setVisibility(View.GONE);
			headerNewContactFragment.setVisibility(View.GONE);
			headerRecentFragment.setVisibility(View.GONE);
			headerContactFragment.setVisibility(View.VISIBLE);
			hideAndShowBanner();
			loadFullScreenAd();
			
			switch (prefs.getInt("THEME-NO", 1)) {
			case 1:
				dialpadBTN
						.setBackgroundResource(R.drawable.theme1_keypad_unselect);
				settingBTN
						.setBackgroundResource(R.drawable.theme1_setting_unselect);
				recentsBTN
						.setBackgroundResource(R.drawable.theme1_recent_unselect);
				contactsBTN
						.setBackgroundResource(R.drawable.theme1_contact_selected);
				break;
			case 2:
				dialpadBTN
						.setBackgroundResource(R.drawable.theme2_keypad_unselect);
				settingBTN
						.setBackgroundResource(R.drawable.theme2_setting_unselect);
				recentsBTN
						.setBackgroundResource(R.drawable.theme2_recent_unselect);
				contactsBTN
						.setBackgroundResource(R.drawable.theme2_contact_selected);
				break;
			case 3:
				dialpadBTN
						.setBackgroundResource(R.drawable.theme3_keypad_unselect);
				settingBTN
						.setBackgroundResource(R.drawable.theme3_setting_unselect);
				recentsBTN
						.setBackgroundResource(R.drawable.theme3_recent_unselect);
				contactsBTN
						.setBackgroundResource(R.drawable.theme3_contact_selected);
				break;
			case 4:
				dialpadBTN
						.setBackgroundResource(R.drawable.theme4_keypad_unselect);
				settingBTN
						.setBackgroundResource(R.drawable.theme4_setting_unselect);
				recentsBTN
						.setBackgroundResource(R.drawable.theme4_recent_unselect);
				contactsBTN
						.setBackgroundResource(R.drawable.theme4_contact_selected);
				break;
			case 5:
				dialpadBTN
						.setBackgroundResource(R.drawable.theme5_keypad_unselect);
				settingBTN
						.setBackgroundResource(R.drawable.theme5_setting_unselect);
				recentsBTN
						.setBackgroundResource(R.drawable.theme5_recent_unselect);
				contactsBTN
						.setBackgroundResource(R.drawable.theme5_contact_selected);
				break;
			case 6:
				dialpadBTN
						.setBackgroundResource(R.drawable.theme6_keypad_unselect);
				settingBTN
						.setBackgroundResource(R.drawable.theme6_setting_unselect);
				recentsBTN
						.setBackgroundResource(R.drawable.theme6_recent_unselect);
				contactsBTN
						.setBackgroundResource(R.drawable.theme6_contact_selected);
				break;	
			}
			
			ft = getSupportFragmentManager().beginTransaction();
			ft.replace(R.id.container, new Contact_Fragment(),
					"Contact Fragment");
			ft.commit();

			break;

		case R.id.dialpadBTN:
			if (prefs.getBoolean("SOUND-ON", true)) {
				mediaPlayer.start();
			}

			// The dialpad tab has no header strip, so all five headers are hidden and none is made
			// visible.
			headerSettingFragment.setVisibility(View.GONE);
			headerInfoFragment.setVisibility(View.GONE);
			headerNewContactFragment.setVisibility(View.GONE);
			headerRecentFragment.setVisibility(View.GONE);
			headerContactFragment.setVisibility(View.GONE);
			hideAndShowBanner();
			loadFullScreenAd();
			
			switch (prefs.getInt("THEME-NO", 1)) {
			case 1:
				settingBTN
						.setBackgroundResource(R.drawable.theme1_setting_unselect);
				recentsBTN
						.setBackgroundResource(R.drawable.theme1_recent_unselect);
				contactsBTN
						.setBackgroundResource(R.drawable.theme1_contact_unselect);
				dialpadBTN
						.setBackgroundResource(R.drawable.theme1_keypad_selected);
				break;
				
			case 2:
				settingBTN
						.setBackgroundResource(R.drawable.theme2_setting_unselect);
				recentsBTN
						.setBackgroundResource(R.drawable.theme2_recent_unselect);
				contactsBTN
						.setBackgroundResource(R.drawable.theme2_contact_unselect);
				dialpadBTN
						.setBackgroundResource(R.drawable.theme2_keypad_selected);
				break;
			case 3:
				settingBTN
						.setBackgroundResource(R.drawable.theme3_setting_unselect);
				recentsBTN
						.setBackgroundResource(R.drawable.theme3_recent_unselect);
				contactsBTN
						.setBackgroundResource(R.drawable.theme3_contact_unselect);
				dialpadBTN
						.setBackgroundResource(R.drawable.theme3_keypad_selected);
				break;
			case 4:
				settingBTN
						.setBackgroundResource(R.drawable.theme4_setting_unselect);
				recentsBTN
						.setBackgroundResource(R.drawable.theme4_recent_unselect);
				contactsBTN
						.setBackgroundResource(R.drawable.theme4_contact_unselect);
				dialpadBTN
						.setBackgroundResource(R.drawable.theme4_keypad_selected);
				break;
			case 5:
				settingBTN
						.setBackgroundResource(R.drawable.theme5_setting_unselect);
				recentsBTN
						.setBackgroundResource(R.drawable.theme5_recent_unselect);
				contactsBTN
						.setBackgroundResource(R.drawable.theme5_contact_unselect);
				dialpadBTN
						.setBackgroundResource(R.drawable.theme5_keypad_selected);
				break;
			case 6:
				settingBTN
						.setBackgroundResource(R.drawable.theme6_setting_unselect);
				recentsBTN
						.setBackgroundResource(R.drawable.theme6_recent_unselect);
				contactsBTN
						.setBackgroundResource(R.drawable.theme6_contact_unselect);
				dialpadBTN
						.setBackgroundResource(R.drawable.theme6_keypad_selected);
				break;	
			}
			
			ft = getSupportFragmentManager().beginTransaction();
			ft.replace(R.id.container, new Dialpad_Fragment(),
					"Dial Pad Fragment");
			ft.commit();

			break;
		case R.id.settingBTN:
			if (prefs.getBoolean("SOUND-ON", true)) {
				mediaPlayer.start();
			}

			headerNewContactFragment.setVisibility(View.GONE);
			headerRecentFragment.setVisibility(View.GONE);
			headerInfoFragment.setVisibility(View.GONE);
			headerContactFragment.setVisibility(View.GONE);
			headerSettingFragment.setVisibility(View.VISIBLE);
			hideAndShowBanner();
			loadFullScreenAd();
			
			switch (prefs.getInt("THEME-NO", 1)) {
			case 1:
				recentsBTN
						.setBackgroundResource(R.drawable.theme1_recent_unselect);
				contactsBTN
						.setBackgroundResource(R.drawable.theme1_contact_unselect);
				dialpadBTN
						.setBackgroundResource(R.drawable.theme1_keypad_unselect);
				settingBTN
						.setBackgroundResource(R.drawable.theme1_setting_selected);
				break;
			case 2:
				recentsBTN
						.setBackgroundResource(R.drawable.theme2_recent_unselect);
				contactsBTN
						.setBackgroundResource(R.drawable.theme2_contact_unselect);
				dialpadBTN
						.setBackgroundResource(R.drawable.theme2_keypad_unselect);
				settingBTN
						.setBackgroundResource(R.drawable.theme2_setting_selected);
				break;
			case 3:
				recentsBTN
						.setBackgroundResource(R.drawable.theme3_recent_unselect);
				contactsBTN
						.setBackgroundResource(R.drawable.theme3_contact_unselect);
				dialpadBTN
						.setBackgroundResource(R.drawable.theme3_keypad_unselect);
				settingBTN
						.setBackgroundResource(R.drawable.theme3_setting_selected);
				break;
				
			case 4:				
				recentsBTN
						.setBackgroundResource(R.drawable.theme4_recent_unselect);
				contactsBTN
						.setBackgroundResource(R.drawable.theme4_contact_unselect);
				dialpadBTN
						.setBackgroundResource(R.drawable.theme4_keypad_unselect);
				settingBTN
						.setBackgroundResource(R.drawable.theme4_setting_selected);
				break;
			case 5:				
				recentsBTN
						.setBackgroundResource(R.drawable.theme5_recent_unselect);
				contactsBTN
						.setBackgroundResource(R.drawable.theme5_contact_unselect);
				dialpadBTN
						.setBackgroundResource(R.drawable.theme5_keypad_unselect);
				settingBTN
						.setBackgroundResource(R.drawable.theme5_setting_selected);
				break;
			case 6:				
				recentsBTN
						.setBackgroundResource(R.drawable.theme6_recent_unselect);
				contactsBTN
						.setBackgroundResource(R.drawable.theme6_contact_unselect);
				dialpadBTN
						.setBackgroundResource(R.drawable.theme6_keypad_unselect);
				settingBTN
						.setBackgroundResource(R.drawable.theme6_setting_selected);
				break;
			}
			
			ft = getSupportFragmentManager().beginTransaction();
			ft.replace(R.id.container, new Setting_Fragment(),
					"Setting Fragment");
			ft.commit();

			break;
		}
	}

	// check for Internet connectivity;
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null with no default network; isConnected also rules out a
		// network that is still connecting.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	// Load AdMob banner ad
	private void LoadBannerAd(final FrameLayout frame) {
		// Built on the calling thread's looper, which is the main thread for both callers, so
		// handleMessage may touch adBar. Returning false lets the Handler's own handleMessage run
		// as well.
		bannerHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				// Only a message whose what is 121 makes the bar visible; other messages are
				// ignored.
				if (msg.what == 121) {
					adBar.setVisibility(View.VISIBLE);
				}
				return false;
			}
		});

		// A new AdView each call; the caller must destroy any previous one, as hideAndShowBanner
		// does.
		adView = new AdView(this);
		adView.setAdUnitId(getResources().getString(R.string.banner_id));
		// SMART_BANNER sizes the ad to the screen width.
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdListener(new BannerAdListner(this, bannerHandler));
		FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
		// Added at wrap size, centred horizontally; adBar itself becomes visible only through the
		// handler.
		frame.addView(adView, adParams);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		System.out.println("admob called");

	}

	// Hide the banner and load a new one
	public void hideAndShowBanner() {
		// Hidden so the bar stays empty until the new banner's listener signals through the
		// handler.
		adBar.setVisibility(View.GONE);
		// The banner it replaces is taken out and destroyed, so they don't pile up in the bar.
		if (adView != null) {
			adBar.removeView(adView);
			adView.destroy();
		}
		LoadBannerAd(adBar);
	}

	// Load full screen AdMob ad
	private void loadFullScreenAd() {
		// Counts tab taps. An ad is loaded when the count reaches CC.max, or earlier when it
		// matches a fresh draw from CC.randInt(CC.min, CC.max), and the count then starts over at
		// 0.
		CC.startAd++;
		// For example, with a count of 3 a load happens only if this call's draw is also 3, while
		// reaching CC.max always loads whatever the draw.
		if (CC.startAd == CC.max || CC.startAd == CC.randInt(CC.min, CC.max)) {
			CC.startAd = 0;
			interstitialAd = new InterstitialAd(this);
			interstitialAd.setAdUnitId(getResources().getString(R.string.full_id));
			AdRequest adRequest = new AdRequest.Builder().build();
			interstitialAd.loadAd(adRequest);
			// The listener shows the ad as soon as it has loaded, so it appears over the tab that
			// was just swapped in.
			interstitialAd.setAdListener(new FullAdListener(this) {
				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					if (interstitialAd.isLoaded()) {
						interstitialAd.show();
					}
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					super.onAdFailedToLoad(errorCode);
				}
			});
		}

	}

	private void getgcm() {
		// With no connection a dialog is shown and the method returns before anything is collected
		// or registered.
		cd = new ConnectionDetector(getApplicationContext());
		// Check if Internet present
		if (!cd.isConnectingToInternet()) {
			// Internet Connection is not present
			alert.showAlertDialog(this, "Internet Connection Error",
					"Please connect to working Internet connection", false);
			// stop executing code by return
			return;
		}

		// 1. Get a list of all accounts recognized on the device
		AccountManager manager = AccountManager.get(this);
		// Only Google-type accounts are read; with several, email and acc_type end up holding the
		// last one, and with none they keep their earlier values.
		Account[] accountArray = manager.getAccountsByType("com.google");
		for (Account account : accountArray) {
			// 2. For each account, get the account name
			email = account.name;

			// 2.1. Get the account type
			acc_type = account.type;

			Log.i("Email ID:-", email);
		}

		// 3. Get APP Name
		name = getResources().getString(R.string.app_name);

		Log.i("APP Name:-", name);

		// 3.1 Pakage Name
		package_name = getApplicationContext().getPackageName();

		Log.i("Pakage Name:-", package_name);

		// 3.2 Country Code
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// The SIM's ISO country code, as reported by the telephony service.
		track_country = tm.getSimCountryIso();

		Log.i("Country Code:-", track_country);

		// 4. Get Device Id
		DeviceId = getDeviceID(tm);
		// getDeviceID substitutes text for a null id, so the log call always receives a value.
		Log.i("DEVICE ID:-", DeviceId);

		// 4.1 Get Screen Width and Screen Height
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();

		// getWidth and getHeight are the older Display size calls; the sizes are kept in the
		// instance fields and logged.
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();

		// 4.1.1 Screen Width
		Log.i("Screen Width:-", String.valueOf(screenWidth));

		// 4.1.2 Screen Height
		Log.i("Screen Height:-", String.valueOf(screenHeight));

		// 5. Make sure the device has the proper dependencies.
		GCMRegistrar.checkDevice(this);

		// 6. Make sure the manifest was properly set.
		GCMRegistrar.checkManifest(this);

		// Registered only after the device and manifest checks, which throw on failure instead of
		// returning, so a throw from either also leaves the receiver unregistered.
		registerReceiver(mHandleMessageReceiver, new IntentFilter(
				CommonUtilities.DISPLAY_MESSAGE_ACTION));

		// 7. Get the device's registration id, if available
		final String regId = GCMRegistrar.getRegistrationId(this);

		// 8. If the device is not yet registered, call this to register.
		if (regId.equals("")) {
			// register returns at once; the registration id arrives later and asynchronously, not
			// from this call.
			GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
		} else {
			// 9. Device is already registered on GCM, check server.
			if (GCMRegistrar.isRegisteredOnServer(this)) {
				// Skips registration.
			} else {
				// Try to register again, but not in the UI thread.
				final Splash splash = this;

				// The server call does network I/O, so it runs in doInBackground; onPostExecute
				// runs on the main thread and clears the field.
				mRegisterTask = new AsyncTask<Void, Void, Void>() {

					@Override
					protected Void doInBackground(Void... params) {
						// The activity goes in as the context; email is still null here when no
						// Google account has ever been found.
						ServerUtilities.register(splash, name, email, regId);
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						mRegisterTask = null;
					}
				};
				// The three nulls fill the Void varargs and are not read.
				mRegisterTask.execute(null, null, null);
			}
		}

	}

	@SuppressWarnings("deprecation")
	private String getDeviceID(TelephonyManager phonyManager) {
		String id = phonyManager.getDeviceId();
		if (id == null) {
			id = "not available";
		}

		int phoneType = phonyManager.getPhoneType();
		switch (phoneType) {
		case TelephonyManager.PHONE_TYPE_NONE:
			return id;

		case TelephonyManager.PHONE_TYPE_GSM:
			return id;

		case TelephonyManager.PHONE_TYPE_CDMA:
			return id;

		default:
			return id;
		}
	}

	/**
	 * Kept in a final field so onDestroy unregisters the same instance that getgcm registered.
	 */
	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The message extra is read and discarded; the receiver's only lasting effect is the
			// wake lock taken and released at once below.
			intent.getExtras().getString(CommonUtilities.EXTRA_MESSAGE);
			// Waking up mobile if it is sleeping
			WakeLocker.acquire(getApplicationContext());

			// Releasing wake lock
			WakeLocker.release();
		}
	};
}
