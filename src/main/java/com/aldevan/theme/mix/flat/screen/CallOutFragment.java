/*
 * Shows the screen for an outgoing call to the number passed in the fragment arguments under
 * "outgoing-number". It displays the number, a name and photo looked up through CommonMethods, a
 * running call timer and five buttons. The int "THEME-NO" in "MyPrefs" (default 1, handled values
 * 1–6) picks the fallback photo and the button drawables. onResume reapplies those drawables, and
 * onClick keeps the speaker drawable matched to AudioManager. Keypad and contact open Splash, mute
 * and speaker toggle AudioManager, and end call stops the timer and calls
 * CommonMethods.rejectCall. When a network is connected, a banner ad is placed in adBar and
 * destroyed along with the view.
 */
package com.aldevan.theme.mix.flat.screen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class CallOutFragment extends Fragment implements OnClickListener {

	CircleImageView outgoingCallPhotoIMG;
	TextView outgoingCallerNumberLBL;
	TextView outgoingCallerNameLBL;
	Chronometer outgoingCallerTimerLBL;

	Button outgoingKeypadBTN;
	Button outgoingMuteBTN;
	Button outgoingContactBTN;
	Button outgoingSpeakerBTN;
	Button outgoingEndCallBTN;

	/**
	 * Assigned in onCreateView and again in onResume; onClick relies on it already being set when
	 * it reads the theme.
	 */
	SharedPreferences prefs;

	String outgoingNumber = null;
	String outgoingName = null;
	Uri photoUri = null;

	/**
	 * Stays null when no network was available at creation, which is why onDestroyView checks it.
	 */
	AdView adView;
	Handler bannerHandler;
	FrameLayout adBar;
	

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Requires the fragment to be created with an arguments bundle; without one, getArguments
		// returns null and this line throws.
		outgoingNumber = getArguments().getString("outgoing-number");
		// Inflated without a parent, so the root's layout_ attributes are not resolved against the
		// container; the fragment manager attaches the returned view.
		View view = inflater.inflate(R.layout.call_out_fragment, null);
		findViewId(view);
		
		// Connectivity is checked only once, here; a network that appears later does not load an
		// ad.
		if (isNetworkAvailable())
        {
			LoadBannerAd(adBar);
        }

		outgoingCallerNumberLBL.setText(outgoingNumber);
		// An IllegalArgumentException from the lookup is ignored, and the name label keeps the
		// text the layout gives it.
		try {
			outgoingCallerNameLBL.setText(CommonMethods.getCallerName(
					outgoingNumber, getActivity()));
		} catch (IllegalArgumentException e) {
		}

		prefs = getActivity().getSharedPreferences("MyPrefs",
				Context.MODE_PRIVATE);

		photoUri = CommonMethods.getPhotoUri(outgoingNumber, getActivity());
		if (photoUri == null) {
			// Only used when the contact has no photo. For example, THEME-NO 3 shows
			// theme3_default_image. A value outside 1–6 matches no case and leaves the layout's
			// image.
			switch (prefs.getInt("THEME-NO", 1)) {
			case 1:
				outgoingCallPhotoIMG
						.setImageResource(R.drawable.theme1_default_image);
				break;
			case 2:
				outgoingCallPhotoIMG
						.setImageResource(R.drawable.theme2_default_image);
				break;
			case 3:
				outgoingCallPhotoIMG
						.setImageResource(R.drawable.theme3_default_image);
				break;
			case 4:
				outgoingCallPhotoIMG
						.setImageResource(R.drawable.theme4_default_image);
				break;
			case 5:
				outgoingCallPhotoIMG
						.setImageResource(R.drawable.theme5_default_image);
				break;
			case 6:
				outgoingCallPhotoIMG
						.setImageResource(R.drawable.theme6_default_image);
				break;
			}
		} else {
			outgoingCallPhotoIMG.setImageURI(photoUri);
		}
		// A Chronometer's base defaults to the time it was created, so the timer counts from when
		// this view was built. The "%s" format shows the bare elapsed text, such as "01:05".
		outgoingCallerTimerLBL.start();
		outgoingCallerTimerLBL.setFormat("%s");

		return view;

	}

	private void findViewId(View view) {
		outgoingCallerNumberLBL = (TextView) view
				.findViewById(R.id.outgoingCallerNumberLBL);
		outgoingCallerNameLBL = (TextView) view
				.findViewById(R.id.outgoingCallerNameLBL);
		outgoingCallerTimerLBL = (Chronometer) view
				.findViewById(R.id.outgoingCallerTimerLBL);

		outgoingCallPhotoIMG = (CircleImageView) view
				.findViewById(R.id.outgoingCallPhotoIMG);

		outgoingKeypadBTN = (Button) view.findViewById(R.id.outgoingKeypadBTN);
		outgoingKeypadBTN.setOnClickListener(this);

		outgoingMuteBTN = (Button) view.findViewById(R.id.outgoingMuteBTN);
		outgoingMuteBTN.setOnClickListener(this);

		outgoingContactBTN = (Button) view
				.findViewById(R.id.outgoingContactBTN);
		outgoingContactBTN.setOnClickListener(this);

		outgoingSpeakerBTN = (Button) view
				.findViewById(R.id.outgoingSpeakerBTN);
		outgoingSpeakerBTN.setOnClickListener(this);

		outgoingEndCallBTN = (Button) view
				.findViewById(R.id.outgoingEndCallBTN);
		outgoingEndCallBTN.setOnClickListener(this);
		adBar = (FrameLayout) view.findViewById(R.id.adBar);
	}

	@Override
	public void onResume() {
		super.onResume();

		prefs = getActivity().getSharedPreferences("MyPrefs",
				Context.MODE_PRIVATE);
		// Read once and shared by every theme case below.
		boolean speakerOn = ((AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE))
				.isSpeakerphoneOn();

		// Runs on every resume so a theme change made elsewhere takes effect. The speaker button
		// shows whether speakerphone is on, which stays so while the user is in the keypad or
		// contacts.
		switch (prefs.getInt("THEME-NO", 1)) {
		case 1:
			outgoingKeypadBTN
					.setBackgroundResource(R.drawable.theme1_keypad_button);
			outgoingContactBTN
					.setBackgroundResource(R.drawable.theme1_contact_button);
			outgoingMuteBTN.setBackgroundResource(R.drawable.theme1_mute_button);
			outgoingSpeakerBTN
					.setBackgroundResource(speakerOn ? R.drawable.theme1_speaker_button
							: R.drawable.theme1_speaker_button_off);
			outgoingEndCallBTN
					.setBackgroundResource(R.drawable.theme1_decline_button);
			break;
		case 2:
			outgoingKeypadBTN
					.setBackgroundResource(R.drawable.theme2_keypad_button);
			outgoingContactBTN
					.setBackgroundResource(R.drawable.theme2_contact_button);
			outgoingMuteBTN.setBackgroundResource(R.drawable.theme2_mute_button);
			outgoingSpeakerBTN
					.setBackgroundResource(speakerOn ? R.drawable.theme2_speaker_button
							: R.drawable.theme2_speaker_button_off);
			outgoingEndCallBTN
					.setBackgroundResource(R.drawable.theme2_decline_button);
			break;
		case 3:
			outgoingKeypadBTN
					.setBackgroundResource(R.drawable.theme3_keypad_button);
			outgoingContactBTN
					.setBackgroundResource(R.drawable.theme3_contact_button);
			outgoingMuteBTN.setBackgroundResource(R.drawable.theme3_mute_button);
			outgoingSpeakerBTN
					.setBackgroundResource(speakerOn ? R.drawable.theme3_speaker_button
							: R.drawable.theme3_speaker_button_off);
			outgoingEndCallBTN
					.setBackgroundResource(R.drawable.theme3_decline_button);
			break;
		case 4:
			outgoingKeypadBTN
					.setBackgroundResource(R.drawable.theme4_keypad_button);
			outgoingContactBTN
					.setBackgroundResource(R.drawable.theme4_contact_button);
			outgoingMuteBTN.setBackgroundResource(R.drawable.theme4_mute_button);
			outgoingSpeakerBTN
					.setBackgroundResource(speakerOn ? R.drawable.theme4_speaker_button
							: R.drawable.theme4_speaker_button_off);
			outgoingEndCallBTN
					.setBackgroundResource(R.drawable.theme4_decline_button);
			break;
		case 5:
			outgoingKeypadBTN
					.setBackgroundResource(R.drawable.theme5_keypad_button);
			outgoingContactBTN
					.setBackgroundResource(R.drawable.theme5_contact_button);
			outgoingMuteBTN.setBackgroundResource(R.drawable.theme5_mute_button);
			outgoingSpeakerBTN
					.setBackgroundResource(speakerOn ? R.drawable.theme5_speaker_button
							: R.drawable.theme5_speaker_button_off);
			outgoingEndCallBTN
					.setBackgroundResource(R.drawable.theme5_decline_button);
			break;
		case 6:
			outgoingKeypadBTN
					.setBackgroundResource(R.drawable.theme6_keypad_button);
			outgoingContactBTN
					.setBackgroundResource(R.drawable.theme6_contact_button);
			outgoingMuteBTN.setBackgroundResource(R.drawable.theme6_mute_button);
			outgoingSpeakerBTN
					.setBackgroundResource(speakerOn ? R.drawable.theme6_speaker_button
							: R.drawable.theme6_speaker_button_off);
			outgoingEndCallBTN
					.setBackgroundResource(R.drawable.theme6_decline_button);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.outgoingKeypadBTN:
			// The keypad and contact buttons both open Splash; only the "contact" extra
			// distinguishes the contact request.
			Intent i = new Intent(getActivity(), Splash.class);
			startActivity(i);
			break;

		case R.id.outgoingContactBTN:
			Intent j = new Intent(getActivity(), Splash.class);
			j.putExtra("contact", "contact");
			startActivity(j);
			break;

		case R.id.outgoingMuteBTN:
			AudioManager audioManager = (AudioManager) getActivity()
					.getSystemService(Context.AUDIO_SERVICE);

			// Each press flips the current microphone mute state. The audio mode is set to
			// MODE_IN_CALL in both branches, and no drawable is changed for mute.
			if (audioManager.isMicrophoneMute()) {
				audioManager.setMode(AudioManager.MODE_IN_CALL);
				audioManager.setMicrophoneMute(false);

			} else {
				audioManager.setMode(AudioManager.MODE_IN_CALL);
				audioManager.setMicrophoneMute(true);
			}
			break;

		case R.id.outgoingSpeakerBTN:
			audioManager = (AudioManager) getActivity().getSystemService(
					Context.AUDIO_SERVICE);

			// Toggles speakerphone and swaps in the drawable for the new state. For example, with
			// THEME-NO 2 and the speaker on, a press turns it off and shows
			// theme2_speaker_button_off. A theme outside 1–6 changes the audio but not the
			// drawable.
			if (audioManager.isSpeakerphoneOn()) {
				audioManager.setMode(AudioManager.MODE_IN_CALL);
				audioManager.setSpeakerphoneOn(false);

				switch (prefs.getInt("THEME-NO", 1)) {
				case 1:
					outgoingSpeakerBTN
							.setBackgroundResource(R.drawable.theme1_speaker_button_off);
					break;
				case 2:
					outgoingSpeakerBTN
							.setBackgroundResource(R.drawable.theme2_speaker_button_off);
					break;
				case 3:
					outgoingSpeakerBTN
							.setBackgroundResource(R.drawable.theme3_speaker_button_off);
					break;
				case 4:
					outgoingSpeakerBTN
							.setBackgroundResource(R.drawable.theme4_speaker_button_off);
					break;
				case 5:
					outgoingSpeakerBTN
							.setBackgroundResource(R.drawable.theme5_speaker_button_off);
					break;
				case 6:
					outgoingSpeakerBTN
							.setBackgroundResource(R.drawable.theme6_speaker_button_off);
					break;
				}
			} else {
				audioManager.setMode(AudioManager.MODE_IN_CALL);
				audioManager.setSpeakerphoneOn(true);

				switch (prefs.getInt("THEME-NO", 1)) {
				case 1:
					outgoingSpeakerBTN
							.setBackgroundResource(R.drawable.theme1_speaker_button);
					break;
				case 2:
					outgoingSpeakerBTN
							.setBackgroundResource(R.drawable.theme2_speaker_button);
					break;
				case 3:
					outgoingSpeakerBTN
							.setBackgroundResource(R.drawable.theme3_speaker_button);
					break;
				case 4:
					outgoingSpeakerBTN
							.setBackgroundResource(R.drawable.theme4_speaker_button);
					break;
				case 5:
					outgoingSpeakerBTN
							.setBackgroundResource(R.drawable.theme5_speaker_button);
					break;
				case 6:
					outgoingSpeakerBTN
							.setBackgroundResource(R.drawable.theme6_speaker_button);
					break;
				}
			}

			break;

		case R.id.outgoingEndCallBTN:
			// The timer is stopped first so the displayed duration freezes when the end button is
			// pressed.
			outgoingCallerTimerLBL.stop();
			CommonMethods.rejectCall(getActivity());
			break;

		}

	}

	@Override
	public void onDestroyView() {
		// The banner's loading ends with the screen.
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroyView();
	}

	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getActivity()
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when there is no default network, so true requires
		// both a network and a live connection.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	/*
	 * create the banner ad shown during the call
	 */

	private void LoadBannerAd(FrameLayout frame){

		// The Handler is built on the thread running onCreateView and is handed to
		// BannerAdListner. Message 121 reveals adBar on the thread that owns the view. Returning
		// false lets Handler's own handleMessage run too, which does nothing by default.
		bannerHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {

				if(msg.what==121){
					adBar.setVisibility(View.VISIBLE);

				}

				return false;
			}
		});

		adView = new AdView(getActivity());
		// The ad unit comes from a string resource. SMART_BANNER sizes the ad to the screen width,
		// and it is centred horizontally in the frame.
		adView.setAdUnitId(getResources().getString(R.string.banner_id));
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdListener(new BannerAdListner(getActivity(), bannerHandler));
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, 
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);

		frame.addView(adView,params);
		final AdRequest adRequest = new AdRequest.Builder().build();

		// loadAd is asynchronous; its outcome reaches the listener set above, not this method.
		adView.loadAd(adRequest);
		System.out.println("admob called");
	}

}
