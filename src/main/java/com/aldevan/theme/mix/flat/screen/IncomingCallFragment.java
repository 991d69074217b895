/*
 * Shows an incoming-call screen with the caller's number, the name looked up through
 * CommonMethods, and either the contact photo or a theme-specific default image. The theme number
 * stored under THEME-NO in the MyPrefs preferences picks drawables in two places: the photo
 * fallback in onCreateView and the button backgrounds in onResume. Both switches must be extended
 * together when a theme is added. Accept sends a headset-hook press as broadcasts, then swaps in
 * CallReceiveFragment with the same number; decline hands off to CommonMethods.rejectCall.
 */
package com.aldevan.theme.mix.flat.screen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

public class IncomingCallFragment extends Fragment implements View.OnClickListener
{
	String incomingNumber = null,incomingName = null;
	TextView callerNumberLBL,callerNameLBL;
	CircleImageView incomingCallPhotoIMG;
	Uri photoUri = null;
	Button acceptBTN,declineBTN;
	SharedPreferences prefs;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// The host must supply an arguments Bundle, since getArguments() returning null would
		// throw here. A missing key gives a null number, which is passed on unchanged to the label
		// and both lookups.
		incomingNumber = getArguments().getString("incoming-number");

		View view = inflater.inflate(R.layout.incoming_call_fragment, null);
		// Views must be bound before the labels and image below are set. The button fields it
		// fills are also used later by onResume.
		findViewId(view);
		callerNumberLBL.setText(incomingNumber);
		callerNameLBL.setText(CommonMethods.getCallerName(incomingNumber,getActivity()));
		photoUri = CommonMethods.getPhotoUri(incomingNumber, getActivity());
		
		prefs = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
		// Falls back to theme 1 when nothing is stored. A stored value outside 1 to 6 matches no
		// case, so the image keeps whatever the layout gives it. Example: THEME-NO 3 with no
		// contact photo shows theme3_default_image.
		switch (prefs.getInt("THEME-NO", 1))
		{
        case 1:
    		if (photoUri == null)
    			incomingCallPhotoIMG.setImageResource(R.drawable.theme1_default_image);
    		else 
    	    	incomingCallPhotoIMG.setImageURI(photoUri);
			break;
        case 2:
    		if (photoUri == null)
    			incomingCallPhotoIMG.setImageResource(R.drawable.theme2_default_image);
    		else 
    	    	incomingCallPhotoIMG.setImageURI(photoUri);
			break;
        case 3:
    		if (photoUri == null)
    			incomingCallPhotoIMG.setImageResource(R.drawable.theme3_default_image);
    		else 
    	    	incomingCallPhotoIMG.setImageURI(photoUri);
			break;
        case 4:
    		if (photoUri == null)
    			incomingCallPhotoIMG.setImageResource(R.drawable.theme4_default_image);
    		else 
    	    	incomingCallPhotoIMG.setImageURI(photoUri);
			break;
        case 5:
    		if (photoUri == null)
    			incomingCallPhotoIMG.setImageResource(R.drawable.theme5_default_image);
    		else 
    	    	incomingCallPhotoIMG.setImageURI(photoUri);
			break;
        case 6:
    		if (photoUri == null)
    			incomingCallPhotoIMG.setImageResource(R.drawable.theme6_default_image);
    		else 
    	    	incomingCallPhotoIMG.setImageURI(photoUri);
			break;
		}
		return view;
	}

	/**
	 * Binds views from the inflated layout and registers this fragment as the click listener of
	 * both buttons, so onClick receives their ids.
	 */
	private void findViewId(View view)
	{
		callerNumberLBL = (TextView)view.findViewById(R.id.callerNumberLBL);
		callerNameLBL = (TextView)view.findViewById(R.id.callerNameLBL);
		incomingCallPhotoIMG = (CircleImageView)view.findViewById(R.id.incomingCallPhotoIMG);
		acceptBTN = (Button)view.findViewById(R.id.acceptBTN);
		acceptBTN.setOnClickListener(this);
		declineBTN = (Button)view.findViewById(R.id.declineBTN);
		declineBTN.setOnClickListener(this);
		
	}
	
	/**
	 * Re-reads the theme on every resume, so a theme changed elsewhere restyles the buttons on
	 * return. It relies on the button fields set in onCreateView, which the fragment lifecycle
	 * runs first.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		prefs = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
		switch (prefs.getInt("THEME-NO", 1))
		{
        case 1:
        	acceptBTN.setBackgroundResource(R.drawable.theme1_accept_button);
        	declineBTN.setBackgroundResource(R.drawable.theme1_decline_button);
			break;
        case 2:
        	acceptBTN.setBackgroundResource(R.drawable.theme2_accept_button);
        	declineBTN.setBackgroundResource(R.drawable.theme2_decline_button);
			break;
        case 3:
        	acceptBTN.setBackgroundResource(R.drawable.theme3_accept_button);
        	declineBTN.setBackgroundResource(R.drawable.theme3_decline_button);
			break;
        case 4:
        	acceptBTN.setBackgroundResource(R.drawable.theme4_accept_button);
        	declineBTN.setBackgroundResource(R.drawable.theme4_decline_button);
			break;
        case 5:
        	acceptBTN.setBackgroundResource(R.drawable.theme5_accept_button);
        	declineBTN.setBackgroundResource(R.drawable.theme5_decline_button);
			break;
        case 6:
        	acceptBTN.setBackgroundResource(R.drawable.theme6_accept_button);
        	declineBTN.setBackgroundResource(R.drawable.theme6_decline_button);
			break;
		}
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.acceptBTN:
			// Simulates a headset hook press with a DOWN event followed by an UP event. Each is
			// sent as a separate ordered broadcast that reaches only receivers holding the named
			// permission.
			Intent buttonDown = new Intent(Intent.ACTION_MEDIA_BUTTON);    
			buttonDown.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));    
			getActivity().sendOrderedBroadcast(buttonDown, "android.permission.CALL_PRIVILEGED");
			
			Intent buttonUp = new Intent(Intent.ACTION_MEDIA_BUTTON);    
			buttonUp.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));    
			getActivity().sendOrderedBroadcast(buttonUp, "android.permission.CALL_PRIVILEGED");

			// After the key events, the number is forwarded under the same incoming-number key, so
			// the next fragment can read it the same way this one did.
			Fragment fragment = new CallReceiveFragment();
			Bundle bundle = new Bundle();
			bundle.putString("incoming-number", incomingNumber);
			fragment.setArguments(bundle);
			FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
			// The tag lets other code find the new fragment by name through the support fragment
			// manager.
			ft.replace(R.id.incomingCallcontainer, fragment, "Call Receive Fragment");
			ft.commit();
			break;
		case R.id.declineBTN:
			// Rejection is left wholly to CommonMethods; unlike accept, no fragment change happens
			// here.
			CommonMethods.rejectCall(getActivity());
			break;
		}
	}
}
