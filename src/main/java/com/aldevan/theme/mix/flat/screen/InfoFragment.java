/*
 * Shows one contact's details: the name and number from the arguments, a photo or theme-specific
 * default image, and a themed call icon. Besides its own layout, it reaches into the hosting
 * activity's views: the back and edit labels and five header layouts, of which it keeps one
 * visible for the screen in view. Back returns to Recent_Fragment with which set to ALL. Edit
 * opens NewContactFragment prefilled from the shown labels, and the call icon starts a phone call.
 * The prefs field set here is later read by onClick for the SOUND-ON setting.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class InfoFragment extends Fragment implements View.OnClickListener
{
	TextView infoNameLBL,infoNumberLBL,backLBL,editLBL;
	CircleImageView infoPhotoIMG;
	ImageView infoCallIMG;
	String infoNumber = null,infoName = null;
	SharedPreferences prefs;
	Uri infoPhotoUri = null;

	/**
	 * These header bars live in the activity layout, not in this fragment's view. Switching
	 * screens means hiding four of them and showing one.
	 */
	RelativeLayout headerContactFragment,headerSettingFragment,headerInfoFragment,
	headerNewContactFragment,headerRecentFragment;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// Both keys are read from the arguments, so getArguments() returning null would throw
		// here.
		infoName = getArguments().getString("contact-name");
		infoNumber = getArguments().getString("contact-number");

		View view = inflater.inflate(R.layout.info_fragment, null);
		findViewId(view);
		
		// Only the info header stays shown while this fragment is displayed.
		headerSettingFragment.setVisibility(View.GONE);
		headerNewContactFragment.setVisibility(View.GONE);
		headerRecentFragment.setVisibility(View.GONE);
		headerContactFragment.setVisibility(View.GONE);
		headerInfoFragment.setVisibility(View.VISIBLE);

		infoNameLBL.setText(infoName);
		infoNumberLBL.setText(infoNumber);
		infoPhotoUri = CommonMethods.getPhotoUri(infoNumber, getActivity());
		prefs = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
		// Uses the same fallback rule as the other screens: theme 1 by default, and values outside
		// 1 to 6 leave the layout's image in place.
		switch (prefs.getInt("THEME-NO", 1))
		{
        case 1:
    		if (infoPhotoUri == null)
    			infoPhotoIMG.setImageResource(R.drawable.theme1_default_image);
    		else 
    	    	infoPhotoIMG.setImageURI(infoPhotoUri);
			break;
        case 2:
    		if (infoPhotoUri == null)
    			infoPhotoIMG.setImageResource(R.drawable.theme2_default_image);
    		else 
    	    	infoPhotoIMG.setImageURI(infoPhotoUri);
			break;
        case 3:
    		if (infoPhotoUri == null)
    			infoPhotoIMG.setImageResource(R.drawable.theme3_default_image);
    		else 
    	    	infoPhotoIMG.setImageURI(infoPhotoUri);
			break;
        case 4:
    		if (infoPhotoUri == null)
    			infoPhotoIMG.setImageResource(R.drawable.theme4_default_image);
    		else 
    	    	infoPhotoIMG.setImageURI(infoPhotoUri);
			break;
        case 5:
    		if (infoPhotoUri == null)
    			infoPhotoIMG.setImageResource(R.drawable.theme5_default_image);
    		else 
    	    	infoPhotoIMG.setImageURI(infoPhotoUri);
			break;
        case 6:
    		if (infoPhotoUri == null)
    			infoPhotoIMG.setImageResource(R.drawable.theme6_default_image);
    		else 
    	    	infoPhotoIMG.setImageURI(infoPhotoUri);
			break;
		}

		return view;
	}

	/**
	 * The back and edit labels and the headers are looked up on the activity, so they must exist
	 * in its layout when this runs. Otherwise the setOnClickListener calls, or the later
	 * setVisibility calls, throw.
	 */
	private void findViewId(View view)
	{
		infoNameLBL = (TextView)view.findViewById(R.id.infoNameLBL);
		infoNumberLBL = (TextView)view.findViewById(R.id.infoNumberLBL);
		infoPhotoIMG = (CircleImageView)view.findViewById(R.id.infoPhotoIMG);
		
		backLBL = (TextView)getActivity().findViewById(R.id.backLBL);
		backLBL.setOnClickListener(this);

		editLBL = (TextView)getActivity().findViewById(R.id.editLBL);
		editLBL.setOnClickListener(this);

		infoCallIMG = (ImageView)view.findViewById(R.id.infoCallIMG);
		infoCallIMG.setOnClickListener(this);

		headerContactFragment = (RelativeLayout)getActivity().findViewById(R.id.headerContactFragment); 
		headerSettingFragment = (RelativeLayout)getActivity().findViewById(R.id.headerSettingFragment); 
		headerNewContactFragment = (RelativeLayout)getActivity().findViewById(R.id.headerNewContactFragment); 
		headerRecentFragment = (RelativeLayout)getActivity().findViewById(R.id.headerRecentFragment);
		headerInfoFragment = (RelativeLayout)getActivity().findViewById(R.id.headerInfoFragment);
	}

	/**
	 * Only the call icon is themed here, and it reuses each theme's accept-button drawable.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		prefs = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
		switch (prefs.getInt("THEME-NO", 1))
		{
        case 1:
        	infoCallIMG.setImageResource(R.drawable.theme1_accept_button);
			break;
        case 2:
        	infoCallIMG.setImageResource(R.drawable.theme2_accept_button);
			break;
        case 3:
        	infoCallIMG.setImageResource(R.drawable.theme3_accept_button);
			break;
        case 4:
        	infoCallIMG.setImageResource(R.drawable.theme4_accept_button);
			break;
        case 5:
        	infoCallIMG.setImageResource(R.drawable.theme5_accept_button);
			break;
        case 6:
        	infoCallIMG.setImageResource(R.drawable.theme6_accept_button);
			break;
		}
	}

	/**
	 * prefs is assigned in onCreateView and onResume, both of which run before any click can
	 * arrive.
	 */
	@Override
	public void onClick(View v)
	{
		Fragment fragment = null;
		FragmentTransaction ft = null;
		switch (v.getId())
		{
		case R.id.backLBL:
			// The click sound plays only when SOUND-ON is true or was never stored, through the
			// shared player on Splash.
			if (prefs.getBoolean("SOUND-ON", true))
				Splash.mediaPlayer.start();
			headerContactFragment.setVisibility(View.GONE);
			headerInfoFragment.setVisibility(View.GONE);
			headerSettingFragment.setVisibility(View.GONE);
			headerNewContactFragment.setVisibility(View.GONE);
			headerRecentFragment.setVisibility(View.VISIBLE);
			
			// Recent_Fragment is given which=ALL, and the recent header is shown above to match
			// it.
			fragment = new Recent_Fragment();
			Bundle bundle = new Bundle();
			bundle.putString("which", "ALL");
			fragment.setArguments(bundle);
			ft = getActivity().getSupportFragmentManager().beginTransaction();
			ft.replace(R.id.container, fragment, "Recent Fragment");
			ft.commit();
			break;
		case R.id.editLBL:
			// Raises the static flag on CommonMethods before opening the contact editor; the flag
			// stays set after this method returns.
			CommonMethods.updateConatact = true;
			headerRecentFragment.setVisibility(View.GONE);
			headerContactFragment.setVisibility(View.GONE);
			headerInfoFragment.setVisibility(View.GONE);
			headerSettingFragment.setVisibility(View.GONE);
			headerNewContactFragment.setVisibility(View.VISIBLE);

			fragment = new  NewContactFragment();
			// bundle was declared in the backLBL case. Java scopes it to the whole switch, but it
			// is unassigned on this path, so it must be created anew.
			bundle = new Bundle();
			// The editor is prefilled from the displayed labels, not from the argument fields.
			// They hold the same text unless the labels were changed.
			bundle.putString("name", infoNameLBL.getText().toString());
			bundle.putString("number", infoNumberLBL.getText().toString());
			fragment.setArguments(bundle);
			ft = getActivity().getSupportFragmentManager().beginTransaction();
			ft.replace(R.id.container, fragment, "new Contact Fragment");
			ft.commit();
			break;
		case R.id.infoCallIMG:
			if (prefs.getBoolean("SOUND-ON", true))
				Splash.mediaPlayer.start();
			// A # would otherwise start a URI fragment and be cut from the dialed number, so such
			// numbers are percent-encoded first; others are passed raw. Example: *123# becomes
			// tel:*123%23.
			if (infoNumber.contains("#"))
				startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + Uri.encode(infoNumber))));
			else
				startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + infoNumber)));
			break;
		}
	}
}
