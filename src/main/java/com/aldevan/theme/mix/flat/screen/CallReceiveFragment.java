/*
 * Shows the screen for a call in progress: the caller's number and name, a photo, a running timer
 * and five control buttons. The integer "THEME-NO" in the "MyPrefs" preferences (default 1,
 * handled values 1 to 6) picks the default photo and all button artwork. onCreateView fills in the
 * caller details and starts the timer, onResume re-skins the buttons, and onClick acts on taps
 * through the system AudioManager, launched activities and CommonMethods.rejectCall. A banner ad
 * is added to adBar only when a connected network exists, and it is destroyed in onDestroyView.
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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Implements OnClickListener so that one onClick handles all five buttons that findViewId
 * registers.
 */
public class CallReceiveFragment extends Fragment implements View.OnClickListener {

	TextView acceptCallerNumberLBL;
	TextView acceptCallerNameLBL;
	Chronometer acceptCallerTimerLBL;
	CircleImageView receiveCallPhotoIMG;
	Button acceptKeypadBTN;
	Button acceptMuteBTN;
	Button acceptContactBTN;
	Button acceptSpeakerBTN;
	Button acceptEndCallBTN;
	String incomingNumber = null;
	String incomingName = null;
	/**
	 * Contact photo for incomingNumber, or null when CommonMethods.getPhotoUri finds none, in
	 * which case the theme's default image is shown instead.
	 */
	Uri photoUri = null;
	SharedPreferences prefs;
	FrameLayout adBar;
	AdView adView;
	/**
	 * Created in LoadBannerAd and handed to the ad listener; its callback shows adBar when it
	 * receives a message whose what is 121.
	 */
	Handler bannerHandler;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Whoever creates this fragment must put the key "incoming-number" in its arguments
		// Bundle.
		incomingNumber = getArguments().getString("incoming-number");
		View view = inflater.inflate(R.layout.call_receive_fragment, null);

		// Must run before any use of the view fields below; it also registers this fragment as the
		// listener for each button.
		findViewId(view);
		// With no connected active network, no AdView is created and adView stays null.
		if(isNetworkAvailable())
		{
			LoadBannerAd(adBar);
		}
		acceptCallerNumberLBL.setText(incomingNumber);
		acceptCallerNameLBL.setText(CommonMethods.getCallerName(incomingNumber, getActivity()));

		photoUri = CommonMethods.getPhotoUri(incomingNumber, getActivity());
		prefs = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

		// The themes differ only in which default image is used when the contact has no photo; a
		// value outside 1 to 6 sets no image here.
		switch (prefs.getInt("THEME-NO", 1)) {
		case 1:

			if (photoUri == null) {
				receiveCallPhotoIMG.setImageResource(R.drawable.theme1_default_image);
			} else {
				receiveCallPhotoIMG.setImageURI(photoUri);
			}
			break;
		case 2:

			if (photoUri == null) {
				receiveCallPhotoIMG.setImageResource(R.drawable.theme2_default_image);
			} else {
				receiveCallPhotoIMG.setImageURI(photoUri);
			}
			break;
		case 3:

			if (photoUri == null) {
				receiveCallPhotoIMG.setImageResource(R.drawable.theme3_default_image);
			} else {
				receiveCallPhotoIMG.setImageURI(photoUri);
			}
			break;
		case 4:

			if (photoUri == null) {
				receiveCallPhotoIMG.setImageResource(R.drawable.theme4_default_image);
			} else {
				receiveCallPhotoIMG.setImageURI(photoUri);
			}
			break;
		case 5:

			if (photoUri == null) {
				receiveCallPhotoIMG.setImageResource(R.drawable.theme5_default_image);
			} else {
				receiveCallPhotoIMG.setImageURI(photoUri);
			}
			break;
		case 6:

			if (photoUri == null) {
				receiveCallPhotoIMG.setImageResource(R.drawable.theme6_default_image);
			} else {
				receiveCallPhotoIMG.setImageURI(photoUri);
			}
			break;
		}
		// The timer starts as soon as the view is built and counts from the chronometer's base,
		// which is not set here; "%s" shows the elapsed time with no surrounding text.
		acceptCallerTimerLBL.start();
		acceptCallerTimerLBL.setFormat("%s");

		return view;
	}

	private void findViewId(View view) {

		acceptCallerNumberLBL = (TextView) view.findViewById(R.id.acceptCallerNumberLBL);
		acceptCallerNameLBL = (TextView) view.findViewById(R.id.acceptCallerNameLBL);
		acceptCallerTimerLBL = (Chronometer) view.findViewById(R.id.acceptCallerTimerLBL);
		receiveCallPhotoIMG = (CircleImageView) view.findViewById(R.id.receiveCallPhotoIMG);
		acceptKeypadBTN = (Button) view.findViewById(R.id.acceptKeypadBTN);
		acceptKeypadBTN.setOnClickListener(this);
		acceptMuteBTN = (Button) view.findViewById(R.id.acceptMuteBTN);
		acceptMuteBTN.setOnClickListener(this);
		acceptContactBTN = (Button) view.findViewById(R.id.acceptContactBTN);
		acceptContactBTN.setOnClickListener(this);
		acceptSpeakerBTN = (Button) view.findViewById(R.id.acceptSpeakerBTN);
		acceptSpeakerBTN.setOnClickListener(this);
		acceptEndCallBTN = (Button) view.findViewById(R.id.acceptEndCallBTN);
		acceptEndCallBTN.setOnClickListener(this);
		adBar = (FrameLayout) view.findViewById(R.id.adBar);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Preferences are read again on each resume, so a theme chosen elsewhere takes effect when
		// the user returns to this screen.
		prefs = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
		boolean speakerOn = ((AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE))
				.isSpeakerphoneOn();

		// Uses the same 1 to 6 themes as onCreateView; each case sets all five button backgrounds
		// from that theme's drawables.
		switch (prefs.getInt("THEME-NO", 1)) {
		case 1:
			acceptKeypadBTN.setBackgroundResource(R.drawable.theme1_keypad_button);
			acceptContactBTN.setBackgroundResource(R.drawable.theme1_contact_button);
			acceptMuteBTN.setBackgroundResource(R.drawable.theme1_mute_button);
			// The speaker button shows whether speakerphone is on, which stays so while the user is
			// in the keypad or contacts; onClick swaps the artwork on each tap.
			acceptSpeakerBTN.setBackgroundResource(speakerOn ? R.drawable.theme1_speaker_button
					: R.drawable.theme1_speaker_button_off);
			acceptEndCallBTN.setBackgroundResource(R.drawable.theme1_decline_button);
			break;
		case 2:
			acceptKeypadBTN.setBackgroundResource(R.drawable.theme2_keypad_button);
			acceptContactBTN.setBackgroundResource(R.drawable.theme2_contact_button);
			acceptMuteBTN.setBackgroundResource(R.drawable.theme2_mute_button);
			acceptSpeakerBTN.setBackgroundResource(speakerOn ? R.drawable.theme2_speaker_button
					: R.drawable.theme2_speaker_button_off);
			acceptEndCallBTN.setBackgroundResource(R.drawable.theme2_decline_button);
			break;
		case 3:
			acceptKeypadBTN.setBackgroundResource(R.drawable.theme3_keypad_button);
			acceptContactBTN.setBackgroundResource(R.drawable.theme3_contact_button);
			acceptMuteBTN.setBackgroundResource(R.drawable.theme3_mute_button);
			acceptSpeakerBTN.setBackgroundResource(speakerOn ? R.drawable.theme3_speaker_button
					: R.drawable.theme3_speaker_button_off);
			acceptEndCallBTN.setBackgroundResource(R.drawable.theme3_decline_button);
			break;
		case 4:
			acceptKeypadBTN.setBackgroundResource(R.drawable.theme4_keypad_button);
			acceptContactBTN.setBackgroundResource(R.drawable.theme4_contact_button);
			acceptMuteBTN.setBackgroundResource(R.drawable.theme4_mute_button);
			acceptSpeakerBTN.setBackgroundResource(speakerOn ? R.drawable.theme4_speaker_button
					: R.drawable.theme4_speaker_button_off);
			acceptEndCallBTN.setBackgroundResource(R.drawable.theme4_decline_button);
			break;
		case 5:
			acceptKeypadBTN.setBackgroundResource(R.drawable.theme5_keypad_button);
			acceptContactBTN.setBackgroundResource(R.drawable.theme5_contact_button);
			acceptMuteBTN.setBackgroundResource(R.drawable.theme5_mute_button);
			acceptSpeakerBTN.setBackgroundResource(speakerOn ? R.drawable.theme5_speaker_button
					: R.drawable.theme5_speaker_button_off);
			acceptEndCallBTN.setBackgroundResource(R.drawable.theme5_decline_button);
			break;
		case 6:
			acceptKeypadBTN.setBackgroundResource(R.drawable.theme6_keypad_button);
			acceptContactBTN.setBackgroundResource(R.drawable.theme6_contact_button);
			acceptMuteBTN.setBackgroundResource(R.drawable.theme6_mute_button);
			acceptSpeakerBTN.setBackgroundResource(speakerOn ? R.drawable.theme6_speaker_button
					: R.drawable.theme6_speaker_button_off);
			acceptEndCallBTN.setBackgroundResource(R.drawable.theme6_decline_button);
			break;
		}
	}

	/**
	 * Dispatches on the clicked view's id; only the five buttons wired in findViewId reach this
	 * method.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.acceptKeypadBTN:

			// Keypad and contacts both open Splash, and the contacts path differs only by the
			// extra "contact" with the value "contact".
			Intent intent = new Intent(getActivity(), Splash.class);
			startActivity(intent);
			break;
		case R.id.acceptContactBTN:

			Intent intentContact = new Intent(getActivity(), Splash.class);
			intentContact.putExtra("contact", "contact");
			startActivity(intentContact);
			break;
		case R.id.acceptMuteBTN:

			// Toggles the microphone by reading the current mute state and setting the opposite;
			// both branches first switch the audio mode to MODE_IN_CALL. For example, an unmuted
			// mic becomes muted on the first tap and unmuted on the second.
			AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
			if (!audioManager.isMicrophoneMute()) {
				audioManager.setMode(AudioManager.MODE_IN_CALL);
				audioManager.setMicrophoneMute(true);
			} else {
				audioManager.setMode(AudioManager.MODE_IN_CALL);
				audioManager.setMicrophoneMute(false);
			}

			break;
		case R.id.acceptSpeakerBTN:

			AudioManager audioManagerSpeaker = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
			// Flips the current speakerphone state, then sets the matching on or off artwork for
			// the theme stored in prefs. prefs has already been assigned by onCreateView and
			// onResume before any click can arrive.
			if (!audioManagerSpeaker.isSpeakerphoneOn()) {
				audioManagerSpeaker.setMode(AudioManager.MODE_IN_CALL);
				audioManagerSpeaker.setSpeakerphoneOn(true);

				switch (prefs.getInt("THEME-NO", 1)) {
				case 1:
					acceptSpeakerBTN.setBackgroundResource(R.drawable.theme1_speaker_button);
					break;
				case 2:
					acceptSpeakerBTN.setBackgroundResource(R.drawable.theme2_speaker_button);
					break;
				case 3:
					acceptSpeakerBTN.setBackgroundResource(R.drawable.theme3_speaker_button);
					break;
				case 4:
					acceptSpeakerBTN.setBackgroundResource(R.drawable.theme4_speaker_button);
					break;
				case 5:
					acceptSpeakerBTN.setBackgroundResource(R.drawable.theme5_speaker_button);
					break;
				case 6:
					acceptSpeakerBTN.setBackgroundResource(R.drawable.theme6_speaker_button);
					break;
				}
			} else {
				audioManagerSpeaker.setMode(AudioManager.MODE_IN_CALL);
				audioManagerSpeaker.setSpeakerphoneOn(false);

				switch (prefs.getInt("THEME-NO", 1)) {
				case 1:
					acceptSpeakerBTN.setBackgroundResource(R.drawable.theme1_speaker_button_off);
					break;
				case 2:
					acceptSpeakerBTN.setBackgroundResource(R.drawable.theme2_speaker_button_off);
					break;
				case 3:
					acceptSpeakerBTN.setBackgroundResource(R.drawable.theme3_speaker_button_off);
					break;
				case 4:
					acceptSpeakerBTN.setBackgroundResource(R.drawable.theme4_speaker_button_off);
					break;
				case 5:
					acceptSpeakerBTN.setBackgroundResource(R.drawable.theme5_speaker_button_off);
					break;
				case 6:
					acceptSpeakerBTN.setBackgroundResource(R.drawable.theme6_speaker_button_off);
					break;
				}
			}
			break;
		case R.id.acceptEndCallBTN:
			// The timer stops before the call is ended, so the displayed duration freezes at the
			// moment of the tap.
			acceptCallerTimerLBL.stop();
			CommonMethods.rejectCall(getActivity());
			break;
		}
	}
	
	/**
	 * adView is non-null only when LoadBannerAd ran, which means a network was available in
	 * onCreateView.
	 */
	@Override
	public void onDestroyView() {
		// The banner's loading ends with the screen.
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroyView();
	}

	/**
	 * True only when an active network exists and reports itself connected; with no active network
	 * the info is null, giving false.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = 
		        (ConnectivityManager) getActivity().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	/**
	 * Builds a banner in code and adds it to frame (adBar in the shown call), centred horizontally
	 * at wrap-content size. The Handler is bound to the calling thread's looper, the main thread
	 * here, so its callback runs there and may change adBar.
	 */
	private void LoadBannerAd(FrameLayout frame) {

		bannerHandler = new Handler( new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 121:
					adBar.setVisibility(View.VISIBLE);
					break;
				}
				// Returning false lets the Handler's own handleMessage run after this callback;
				// messages with any other what value are ignored.
				return false;
			}
		});

		// The AdView and its listener get the application context rather than the activity; the ad
		// unit id comes from the banner_id string resource.
		adView = new AdView(getActivity().getApplicationContext());
		adView.setAdUnitId(getResources().getString(R.string.banner_id));
		adView.setAdSize(AdSize.SMART_BANNER);

		adView.setAdListener(new BannerAdListner(getActivity().getApplicationContext(),bannerHandler));
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
		frame.addView(adView, params);

		AdRequest adRequest = new AdRequest.Builder().build();
		// The request is sent only after the listener is set and the view is attached, so the load
		// callbacks reach BannerAdListner.
		adView.loadAd(adRequest);
		System.out.println("admob called");

	}
}
