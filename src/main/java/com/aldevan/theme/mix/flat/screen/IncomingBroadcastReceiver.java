/*
 * Reacts to phone-state broadcasts: only the ringing state goes on, passing the broadcast's number
 * to IncomingCallActivity as "incoming-number".
 */
package com.aldevan.theme.mix.flat.screen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

/** Opens the incoming call screen with the caller's number when the phone starts ringing. */
public class IncomingBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Calling equals on the constant means a missing state extra gives false rather than a
		// NullPointerException; off-hook and idle do nothing.
		if (TelephonyManager.EXTRA_STATE_RINGING.equals(intent.getStringExtra(TelephonyManager.EXTRA_STATE))) {
			Intent i = new Intent(context, IncomingCallActivity.class);
			i.putExtra("incoming-number", intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER));
			// A receiver's context is not an activity, so starting one needs NEW_TASK; SINGLE_TOP
			// reuses a call screen already on top.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			context.startActivity(i);
		}
	}
}
