/*
 * Full-screen, untitled screen for an incoming call. It passes the caller number from its
 * launching intent to an IncomingCallFragment and listens for call-state changes, finishing itself
 * on the second IDLE state. Each resume redraws the container background from the image URI saved
 * in the "MyPrefs" file. A stop clears CommonMethods.incomingName, and destroy unregisters the
 * listener. The back key is ignored, so the listener's finish() is the exit this code provides.
 */
package com.aldevan.theme.mix.flat.screen;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.io.FileNotFoundException;
import java.io.InputStream;

public class IncomingCallActivity extends FragmentActivity implements OnClickListener
{

	FrameLayout incomingCallcontainer ;
	/**
	 * Counts IDLE call-state callbacks; when it reaches 2 it is reset to 0 and the screen closes.
	 */
	int incomingCallIdleStateCounter = 0; 
	SharedPreferences prefs;
	/**
	 * Kept as a field so onDestroy can unregister the same instance that onCreate registered.
	 */
	PhoneStateListener phoneStateListener;
		
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since a window feature cannot be requested once content
		// has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_incoming_call);
		
		
		findViewId(this);
		
		Intent intent = getIntent();
	    // getExtras() must be non-null for this call; the "incoming-number" value goes to the
	    // fragment unchanged, even when it is null.
	    String phoneNr = intent.getExtras().getString("incoming-number");
	    
	    Fragment incomingCallFragment = new IncomingCallFragment();
	    Bundle args = new Bundle();
	    args.putString("incoming-number", phoneNr);
	    incomingCallFragment.setArguments(args);
		
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.incomingCallcontainer, incomingCallFragment , "Incoming Call Fragment");
		ft.commit();
		
		 phoneStateListener = new PhoneStateListener() 
		 {
		        @Override
		        public void onCallStateChanged(int state, String incomingNumber) 
		        {
		        	
		            // RINGING does nothing, and other states such as OFFHOOK leave the counter as
		            // it is. For example, the sequence IDLE, RINGING, IDLE brings the counter to 2
		            // on the second IDLE, and the screen finishes.
		            if(state == TelephonyManager.CALL_STATE_RINGING)
		            {
		            }
		            else if(state == TelephonyManager.CALL_STATE_IDLE)
		            {
		            	incomingCallIdleStateCounter++;
		            	
		            	// close the screen on the second idle state
		            	if(incomingCallIdleStateCounter == 2)
		            	{
		            		incomingCallIdleStateCounter = 0;
		            		finish();
		            	}
		            }
		            super.onCallStateChanged(state, incomingNumber);
		        }
		    };
		    TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		    if(mgr != null) 
		    {
		        // With LISTEN_CALL_STATE, only call-state changes reach onCallStateChanged.
		        mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		    }
	}

	private void findViewId(Activity activity) 
	{
		incomingCallcontainer = (FrameLayout) activity
				.findViewById(R.id.incomingCallcontainer);
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void onResume() 
	{
		super.onResume();
		// Re-read on each resume, so a background changed elsewhere appears the next time this
		// screen comes to the front.
		prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
		
		try {
			// API 15 and lower use setBackgroundDrawable and API 16 and higher use setBackground,
			// so the two branches cover every version; the NewApi suppression is for
			// setBackground.
			if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
			{
				// With no saved URI, Uri.parse(null) throws, and the catch-all below keeps the
				// layout's own background.
				Uri uri = Uri.parse(prefs.getString("BACKGROUND-IMAGE-URI",  null));
				Drawable yourDrawable;
				// try-with-resources closes the stream once the drawable has been decoded, before
				// the drawable is applied.
				try (InputStream inputStream = getContentResolver().openInputStream(uri)) {
					yourDrawable = Drawable.createFromStream(inputStream, uri.toString());
				}
				
				incomingCallcontainer.setBackgroundDrawable(yourDrawable);
			}
			
			else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			{
				Uri uri = Uri.parse(prefs.getString("BACKGROUND-IMAGE-URI",  null));
				Drawable yourDrawable;
				try (InputStream inputStream = getContentResolver().openInputStream(uri)) {
					yourDrawable = Drawable.createFromStream(inputStream, uri.toString());
				}
				
				incomingCallcontainer.setBackground(yourDrawable);
			}
		} catch (OutOfMemoryError e) {
			
		}catch (FileNotFoundException fileNotFoundException){
			
		}catch(Exception exception){
			
		}
	}
	
	@Override
	public void onStop() 
	{
		// Nothing in this activity sets it again, so after a stop and a later restart it remains
		// null.
		CommonMethods.incomingName = null;
		super.onStop();
	}
	
	@Override
	protected void onDestroy() 
	{
		// The call-state listener goes with the screen it closes.
		TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		if(mgr != null) 
		{
			// LISTEN_NONE stops further callbacks, so finish() is not called on this screen after
			// it has been destroyed.
			mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		}
		super.onDestroy();
	}
	
	/**
	 * The empty body swallows the back key, so the call screen cannot be dismissed that way.
	 */
	@Override
	public void onBackPressed() 
	{
	}
	
	@Override
	public void onClick(View view) 
	{
		// No case is listed, so any click routed here has no effect.
		switch (view.getId())
		{
		}
	}
}
