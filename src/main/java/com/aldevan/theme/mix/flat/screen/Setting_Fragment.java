/*
 * Settings screen that shows the call-screen switch state from "SERVICE-ON" and routes a tap on
 * each row. The switch flips that flag and enables or disables both call broadcast receivers
 * through PackageManager, so the system stops or resumes delivering to them. The theme, background
 * and sound rows open their screens, and the rate and more-apps rows open store links. All rows
 * except more-apps first call loadFullScreenAd, which uses static counters in CC to decide whether
 * this tap requests an interstitial.
 */
package com.aldevan.theme.mix.flat.screen;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Setting_Fragment extends Fragment implements View.OnClickListener {

	Button activeDeactiveBTN;
	RelativeLayout changeSoundLayout, changeBackgroundLayout,
			changeThemeLayout, rateUsLayout, moreAppLayout;
	SharedPreferences prefs;
	InterstitialAd interstitialAd;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.setting_fragment, null);
		findViewId(view);

		prefs = getActivity().getSharedPreferences("MyPrefs",
				Context.MODE_PRIVATE);
		// An unset flag counts as on, so the button starts in the on state on first use.
		if (prefs.getBoolean("SERVICE-ON", true)) {
			activeDeactiveBTN.setBackgroundResource(R.drawable.on_button);
		} else {
			activeDeactiveBTN.setBackgroundResource(R.drawable.off_button);
		}

		return view;
	}

	/****************** FETCH ACTIVITY LAYOUT ID *******************/
	private void findViewId(View view) {
		activeDeactiveBTN = (Button) view.findViewById(R.id.activeDeactiveBTN);
		activeDeactiveBTN.setOnClickListener(this);
		changeSoundLayout = (RelativeLayout) view
				.findViewById(R.id.changeSoundLayout);
		changeSoundLayout.setOnClickListener(this);
		changeBackgroundLayout = (RelativeLayout) view
				.findViewById(R.id.changeBackgroundLayout);
		changeBackgroundLayout.setOnClickListener(this);
		changeThemeLayout = (RelativeLayout) view
				.findViewById(R.id.changeThemeLayout);
		changeThemeLayout.setOnClickListener(this);
		rateUsLayout = (RelativeLayout) view.findViewById(R.id.rateUsLayout);
		rateUsLayout.setOnClickListener(this);
		moreAppLayout = (RelativeLayout) view.findViewById(R.id.moreAppLayout);
		moreAppLayout.setOnClickListener(this);
	}

	/***************************** HANDLE ALL ON CLICK EVENT  *****************************/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activeDeactiveBTN:
			loadFullScreenAd();
			if (prefs.getBoolean("SOUND-ON", true)) {
				Splash.mediaPlayer.start();
			}

			// Toggles the stored flag, then sets both receivers to the matching enabled state,
			// keeping the preference and the component state in step.
			if (prefs.getBoolean("SERVICE-ON", true)) {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("SERVICE-ON", false);
				// commit() writes synchronously, so the new flag is saved before the receivers are
				// toggled.
				editor.commit();
				activeDeactiveBTN.setBackgroundResource(R.drawable.off_button);
				ComponentName receiver = new ComponentName(getActivity(),
						OutgoingBroadcastReceiver.class);
				ComponentName receiver1 = new ComponentName(getActivity(),
						IncomingBroadcastReceiver.class);
				PackageManager pm = getActivity().getPackageManager();
				pm.setComponentEnabledSetting(receiver,
						PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
						PackageManager.DONT_KILL_APP);
				pm.setComponentEnabledSetting(receiver1,
						PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
						PackageManager.DONT_KILL_APP);
			} else {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("SERVICE-ON", true);
				editor.commit();
				activeDeactiveBTN.setBackgroundResource(R.drawable.on_button);
				ComponentName receiver = new ComponentName(getActivity(),
						OutgoingBroadcastReceiver.class);
				ComponentName receiver1 = new ComponentName(getActivity(),
						IncomingBroadcastReceiver.class);
				PackageManager pm = getActivity().getPackageManager();
				pm.setComponentEnabledSetting(receiver,
						PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
						PackageManager.DONT_KILL_APP);
				pm.setComponentEnabledSetting(receiver1,
						PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
						PackageManager.DONT_KILL_APP);
			}
			break;

		case R.id.changeThemeLayout:
			loadFullScreenAd();
			Intent intent = new Intent(getActivity(), ThemeActivity.class);
			startActivity(intent);
			break;

		case R.id.changeBackgroundLayout:
			loadFullScreenAd();
			intent = new Intent(getActivity(), BackgroundActivity.class);
			startActivity(intent);
			break;

		case R.id.changeSoundLayout:
			loadFullScreenAd();
			intent = new Intent(getActivity(), SoundSelectionActivity.class);
			startActivity(intent);
			break;

		case R.id.rateUsLayout:
			loadFullScreenAd();
			// Opens the store page through a market URI; without an app that handles it,
			// startActivity throws ActivityNotFoundException.
			startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("market://details?id=com.aldevan.theme.mix.flat.screen")));
			break;

		case R.id.moreAppLayout:
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://search?q=pub:Example Publisher")));
			break;
		}

	}

	/***************************** LOAD FULL ADS *****************************/
	private void loadFullScreenAd() {

		// Each qualifying tap increments the shared counter. An ad is requested when it reaches
		// CC.max or equals the value CC.randInt(CC.min, CC.max) returns on this call, and the
		// counter then restarts from zero.
		CC.startAd++;
		if (CC.startAd == CC.max || CC.startAd == CC.randInt(CC.min, CC.max)) {
			CC.startAd = 0;

			// The application context is used for the ad, so it does not hold onto this fragment's
			// activity.
			interstitialAd = new InterstitialAd(getActivity()
					.getApplicationContext());
			interstitialAd.setAdUnitId(getResources().getString(
					R.string.full_id));
			AdRequest adRequest = new AdRequest.Builder().build();

			interstitialAd.loadAd(adRequest);
			interstitialAd.setAdListener(new FullAdListener(getActivity()
					.getApplicationContext()) {

				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					// The ad is shown only from the loaded callback and only if it reports being
					// loaded, so a failed load shows nothing.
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

}
