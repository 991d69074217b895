/*
 * Handles an outgoing-call broadcast by reading the dialed number and, one second later through a
 * Handler, starting OutgoingCallActivity in a new task as single top, with the number under
 * "outgoing-number".
 */
package com.aldevan.theme.mix.flat.screen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

public class OutgoingBroadcastReceiver extends BroadcastReceiver{
	
	String number;
	@Override
	public void onReceive(final Context context, Intent intent) {
		
		number = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				Intent i = new Intent(context, OutgoingCallActivity.class);
				i.putExtras(i);
				i.putExtra("outgoing-number", number);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				context.startActivity(i);
				
			}
		}, 1000);
		
		
	}

}
