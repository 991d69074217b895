/*
 * Shows a full-screen outgoing-call screen for the number passed in the "outgoing-number" extra,
 * which onCreate hands to a CallOutFragment placed in the container. onCreate also registers a
 * call-state listener that finishes the activity on the second idle report, and onDestroy
 * unregisters it. onResume reloads the background from the image URI saved in "MyPrefs" each time
 * the screen comes back. onStop clears CommonMethods.incomingName, and Back is swallowed, so only
 * the call-state listener closes the screen.
 */
package com.aldevan.theme.mix.flat.screen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.io.FileNotFoundException;
import java.io.InputStream;

public class OutgoingCallActivity extends FragmentActivity implements
		View.OnClickListener {
	FrameLayout outgoingCallcontainer;
	SharedPreferences prefs;
	/**
	 * Counts CALL_STATE_IDLE reports since the last reset; the screen closes on the second, e.g.
	 * IDLE, OFFHOOK, IDLE finishes at the last one, and the counter is set back to zero.
	 */
	int outgoingCallIdleStateCounter = 0;
	PhoneStateListener phoneStateListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws, so this
		// order cannot change.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_outgoing_call);

		findViewId(OutgoingCallActivity.this);

		Intent intent = getIntent();
		// Requires the launching intent to carry extras; with none, getExtras() returns null and
		// this line throws before any fragment is shown.
		String phoneNr = intent.getExtras().getString("outgoing-number");

		Fragment outgoingCallFragment = new CallOutFragment();

		Bundle args = new Bundle();
		args.putString("outgoing-number", phoneNr);
		outgoingCallFragment.setArguments(args);

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// Replacing rather than adding leaves exactly one call fragment in the container, found
		// later by the "Outgoing Call Fragment" tag.
		ft.replace(R.id.outgoingCallcontainer, outgoingCallFragment,
				"Outgoing Call Fragment");
		ft.commit();

		/******************* CALL LISTENER TO FINISH ACTIVITY ********************/

		phoneStateListener = new PhoneStateListener() {

			@Override
			public void onCallStateChanged(int state, String incomingNumber) {
				// RINGING and OFFHOOK are ignored; only IDLE moves the counter toward closing the
				// screen.
				switch (state) {
				case TelephonyManager.CALL_STATE_RINGING:
					break;
				case TelephonyManager.CALL_STATE_OFFHOOK:
					break;
				case TelephonyManager.CALL_STATE_IDLE:
					outgoingCallIdleStateCounter++;
					if (outgoingCallIdleStateCounter == 2) {
						outgoingCallIdleStateCounter = 0;
						finish();
					}
					break;
				}
				super.onCallStateChanged(state, incomingNumber);
			}
		};
		// If the telephony service is unavailable, no listener is registered and the screen stays
		// until something else finishes it.
		TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		if (mgr != null) {
			mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		}

	}

	/***************** FETCH OUTGOING CALL ACTIVITY ID *******************/
	private void findViewId(Activity activity) {
		outgoingCallcontainer = (FrameLayout) activity
				.findViewById(R.id.outgoingCallcontainer);
	}

	/******************** CALL ON RESUME METHOD TO SET BACKGROUND ******************/
	@Override
	@SuppressLint("NewApi")
	protected void onResume() {
		super.onResume();
		// Prefs are re-read on every resume, so a background chosen elsewhere while this screen
		// was hidden shows up when it returns.
		prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

		try {
			// Any failure from here on, whether a missing key, an unreadable URI, a failed decode
			// or running out of memory, is swallowed by the catch blocks below, leaving the
			// container's current background.
			Uri uri = Uri.parse(prefs.getString("BACKGROUND-IMAGE-URI", null));
			Drawable yourDrawable;
			// try-with-resources closes the stream once the drawable has been decoded from it.
			try (InputStream inputStream = getContentResolver().openInputStream(uri)) {
				yourDrawable = Drawable.createFromStream(inputStream,
						uri.toString());
			}
			// setBackground only exists from API 16, so API 15 and older take the older
			// setBackgroundDrawable call.
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
				outgoingCallcontainer.setBackgroundDrawable(yourDrawable);
			} else {
				outgoingCallcontainer.setBackground(yourDrawable);
			}

		} catch (OutOfMemoryError oom) {
		} catch (FileNotFoundException e) {
		} catch (Exception e) {
		}
	}

	@Override
	public void onStop() {
		CommonMethods.incomingName = null;
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// The call-state listener goes with the screen it closes.
		TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		if (mgr != null) {
			// LISTEN_NONE removes the listener so it stops receiving call states and cannot call
			// finish() on an activity that is already destroyed.
			mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Left empty so Back does nothing while a call is in progress.
	 */
	@Override
	public void onBackPressed() {
	}

}
