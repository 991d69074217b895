/*
 * Phone keypad screen. The digit, star and hash buttons append to a read-only text field, the
 * remove button deletes the last character (a long press clears the field), the add button opens
 * NewContactFragment with the typed text, and the dial button starts a call. onCreateView binds
 * the views and listeners. onResume then loads the SharedPreferences, hides the host activity's
 * five header layouts and sets the button backgrounds for the saved theme. onClick reads those
 * prefs for SOUND-ON on every press, so it relies on onResume having run at least once before any
 * click.
 */
package com.aldevan.theme.mix.flat.screen;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

/**
 * Acts as the click listener for all fifteen buttons; onClick dispatches on the clicked view's id.
 */
public class Dialpad_Fragment extends Fragment implements OnClickListener
{
	Button dialBTN, removeBTN, keypad1BTN, keypad2BTN, keypad3BTN, keypad4BTN, keypad5BTN,
			keypad6BTN, keypad7BTN, keypad8BTN, keypad9BTN, keypad0BTN, keypadStarBTN, keypadHashBTN, addBTN;
	
	EditText dialTXT;
	
	String dialNumber = "";
	
	/**
	 * Stays null until the first onResume; onClick dereferences it on every handled click.
	 */
	SharedPreferences prefs;

	/**
	 * These belong to the host activity's layout, not this fragment's, and are looked up through
	 * getActivity() in findViewId.
	 */
	RelativeLayout headerContactFragment, headerInfoFragment, headerSettingFragment,headerNewContactFragment,headerRecentFragment;
	
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The layout is inflated without a parent, so layout params on its root are not resolved
		// against a container; the annotation above silences the lint warning about this.
		View view = inflater.inflate(R.layout.dialpad_fragment, null);
		// Must run before the long-click listener below is set, because removeBTN is only assigned
		// inside findViewId.
		findViewId(view);
		
		removeBTN.setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				dialTXT.setText("");
				// Returning false leaves the long press unconsumed, so a normal click may still
				// follow on release; onClick's length check then finds the field empty and deletes
				// nothing.
				return false;
			}
		});
		
		return view;
	}
	
	/**
	 * Binds each button and registers this fragment as its click listener, then fetches the header
	 * layouts from the activity; getActivity() is non-null here because this runs from
	 * onCreateView.
	 */
	private void findViewId(View view)
	{
		
		addBTN = (Button) view.findViewById(R.id.addBTN);
		addBTN.setOnClickListener(this);
		
		dialTXT = (EditText) view.findViewById(R.id.dialTXT);
		// TYPE_NULL keeps the soft keyboard from opening, so text enters the field only through
		// the keypad buttons bound below.
		dialTXT.setInputType(InputType.TYPE_NULL);
		
		dialBTN = (Button) view.findViewById(R.id.dialBTN);
		dialBTN.setOnClickListener(this);
		
		removeBTN = (Button) view.findViewById(R.id.removeBTN);
		removeBTN.setOnClickListener(this);
		
		keypad1BTN = (Button) view.findViewById(R.id.keypad1BTN);
		keypad1BTN.setOnClickListener(this);
		
		keypad2BTN = (Button) view.findViewById(R.id.keypad2BTN);
		keypad2BTN.setOnClickListener(this);
		
		keypad3BTN = (Button) view.findViewById(R.id.keypad3BTN);
		keypad3BTN.setOnClickListener(this);
		
		keypad4BTN = (Button) view.findViewById(R.id.keypad4BTN);
		keypad4BTN.setOnClickListener(this);
		
		keypad5BTN = (Button) view.findViewById(R.id.keypad5BTN);
		keypad5BTN.setOnClickListener(this);
		
		keypad6BTN = (Button) view.findViewById(R.id.keypad6BTN);
		keypad6BTN.setOnClickListener(this);
		
		keypad7BTN = (Button) view.findViewById(R.id.keypad7BTN);
		keypad7BTN.setOnClickListener(this);
		
		keypad8BTN = (Button) view.findViewById(R.id.keypad8BTN);
		keypad8BTN.setOnClickListener(this);
		
		keypad9BTN = (Button) view.findViewById(R.id.keypad9BTN);
		keypad9BTN.setOnClickListener(this);
		
		keypad0BTN = (Button) view.findViewById(R.id.keypad0BTN);
		keypad0BTN.setOnClickListener(this);
		
		keypadStarBTN = (Button) view.findViewById(R.id.keypadStarBTN);
		keypadStarBTN.setOnClickListener(this);

		keypadHashBTN = (Button) view.findViewById(R.id.keypadHashBTN);
		keypadHashBTN.setOnClickListener(this);
		
		// onResume calls setVisibility on each of these five views, so every one of these ids must
		// exist in the activity's current layout.
		headerContactFragment = (RelativeLayout) getActivity().findViewById(R.id.headerContactFragment);
		headerSettingFragment = (RelativeLayout) getActivity().findViewById(R.id.headerSettingFragment);
		headerNewContactFragment = (RelativeLayout) getActivity().findViewById(R.id.headerNewContactFragment);
		headerRecentFragment = (RelativeLayout) getActivity().findViewById(R.id.headerRecentFragment);
		headerInfoFragment = (RelativeLayout) getActivity().findViewById(R.id.headerInfoFragment);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		
		// Loaded here rather than in onCreateView and then read by onClick; IncomingCallActivity
		// opens the same "MyPrefs" file.
		prefs = getActivity().getSharedPreferences("MyPrefs", getActivity().MODE_PRIVATE);
		// All five headers are hidden while the dialpad shows; the add branch of onClick later
		// makes only the new-contact header visible.
		headerSettingFragment.setVisibility(View.GONE);
		headerInfoFragment.setVisibility(View.GONE);
		headerNewContactFragment.setVisibility(View.GONE);
		headerRecentFragment.setVisibility(View.GONE);
		headerContactFragment.setVisibility(View.GONE);
		
		// THEME-NO falls back to 1 when it was never saved. Values 1 to 6 give all fifteen buttons
		// the drawables of that theme; for example, 4 applies every theme4_ drawable. Any other
		// value leaves the backgrounds from the layout, or from an earlier resume, unchanged.
		switch (prefs.getInt("THEME-NO",1)) {
		case 1:
			removeBTN.setBackgroundResource(R.drawable.theme1_clear_button);
			dialBTN.setBackgroundResource(R.drawable.theme1_accept_button);
			addBTN.setBackgroundResource(R.drawable.theme1_add_button);
			keypad1BTN.setBackgroundResource(R.drawable.theme1_key1_selector);
			keypad2BTN.setBackgroundResource(R.drawable.theme1_key2_selector);
			keypad3BTN.setBackgroundResource(R.drawable.theme1_key3_selector);
			keypad4BTN.setBackgroundResource(R.drawable.theme1_key4_selector);
			keypad5BTN.setBackgroundResource(R.drawable.theme1_key5_selector);
			keypad6BTN.setBackgroundResource(R.drawable.theme1_key6_selector);
			keypad7BTN.setBackgroundResource(R.drawable.theme1_key7_selector);
			keypad8BTN.setBackgroundResource(R.drawable.theme1_key8_selector);
			keypad9BTN.setBackgroundResource(R.drawable.theme1_key9_selector);
			keypad0BTN.setBackgroundResource(R.drawable.theme1_key0_selector);
			keypadStarBTN.setBackgroundResource(R.drawable.theme1_key_star_selector);
			keypadHashBTN.setBackgroundResource(R.drawable.theme1_key_hash_selector);
			
			break;

		case 2:
			removeBTN.setBackgroundResource(R.drawable.theme2_clear_button);
			dialBTN.setBackgroundResource(R.drawable.theme2_accept_button);
			addBTN.setBackgroundResource(R.drawable.theme2_add_button);
			keypad1BTN.setBackgroundResource(R.drawable.theme2_key1_selector);
			keypad2BTN.setBackgroundResource(R.drawable.theme2_key2_selector);
			keypad3BTN.setBackgroundResource(R.drawable.theme2_key3_selector);
			keypad4BTN.setBackgroundResource(R.drawable.theme2_key4_selector);
			keypad5BTN.setBackgroundResource(R.drawable.theme2_key5_selector);
			keypad6BTN.setBackgroundResource(R.drawable.theme2_key6_selector);
			keypad7BTN.setBackgroundResource(R.drawable.theme2_key7_selector);
			keypad8BTN.setBackgroundResource(R.drawable.theme2_key8_selector);
			keypad9BTN.setBackgroundResource(R.drawable.theme2_key9_selector);
			keypad0BTN.setBackgroundResource(R.drawable.theme2_key0_selector);
			keypadStarBTN.setBackgroundResource(R.drawable.theme2_key_star_selector);
			keypadHashBTN.setBackgroundResource(R.drawable.theme2_key_hash_selector);
			
			break;

		case 3:
			removeBTN.setBackgroundResource(R.drawable.theme3_clear_button);
			dialBTN.setBackgroundResource(R.drawable.theme3_accept_button);
			addBTN.setBackgroundResource(R.drawable.theme3_add_button);
			keypad1BTN.setBackgroundResource(R.drawable.theme3_key1_selector);
			keypad2BTN.setBackgroundResource(R.drawable.theme3_key2_selector);
			keypad3BTN.setBackgroundResource(R.drawable.theme3_key3_selector);
			keypad4BTN.setBackgroundResource(R.drawable.theme3_key4_selector);
			keypad5BTN.setBackgroundResource(R.drawable.theme3_key5_selector);
			keypad6BTN.setBackgroundResource(R.drawable.theme3_key6_selector);
			keypad7BTN.setBackgroundResource(R.drawable.theme3_key7_selector);
			keypad8BTN.setBackgroundResource(R.drawable.theme3_key8_selector);
			keypad9BTN.setBackgroundResource(R.drawable.theme3_key9_selector);
			keypad0BTN.setBackgroundResource(R.drawable.theme3_key0_selector);
			keypadStarBTN.setBackgroundResource(R.drawable.theme3_key_star_selector);
			keypadHashBTN.setBackgroundResource(R.drawable.theme3_key_hash_selector);
			
			break;

		case 4:
			removeBTN.setBackgroundResource(R.drawable.theme4_clear_button);
			dialBTN.setBackgroundResource(R.drawable.theme4_accept_button);
			addBTN.setBackgroundResource(R.drawable.theme4_add_button);
			keypad1BTN.setBackgroundResource(R.drawable.theme4_key1_selector);
			keypad2BTN.setBackgroundResource(R.drawable.theme4_key2_selector);
			keypad3BTN.setBackgroundResource(R.drawable.theme4_key3_selector);
			keypad4BTN.setBackgroundResource(R.drawable.theme4_key4_selector);
			keypad5BTN.setBackgroundResource(R.drawable.theme4_key5_selector);
			keypad6BTN.setBackgroundResource(R.drawable.theme4_key6_selector);
			keypad7BTN.setBackgroundResource(R.drawable.theme4_key7_selector);
			keypad8BTN.setBackgroundResource(R.drawable.theme4_key8_selector);
			keypad9BTN.setBackgroundResource(R.drawable.theme4_key9_selector);
			keypad0BTN.setBackgroundResource(R.drawable.theme4_key0_selector);
			keypadStarBTN.setBackgroundResource(R.drawable.theme4_key_star_selector);
			keypadHashBTN.setBackgroundResource(R.drawable.theme4_key_hash_selector);
			
			break;

		case 5:
			removeBTN.setBackgroundResource(R.drawable.theme5_clear_button);
			dialBTN.setBackgroundResource(R.drawable.theme5_accept_button);
			addBTN.setBackgroundResource(R.drawable.theme5_add_button);
			keypad1BTN.setBackgroundResource(R.drawable.theme5_key1_selector);
			keypad2BTN.setBackgroundResource(R.drawable.theme5_key2_selector);
			keypad3BTN.setBackgroundResource(R.drawable.theme5_key3_selector);
			keypad4BTN.setBackgroundResource(R.drawable.theme5_key4_selector);
			keypad5BTN.setBackgroundResource(R.drawable.theme5_key5_selector);
			keypad6BTN.setBackgroundResource(R.drawable.theme5_key6_selector);
			keypad7BTN.setBackgroundResource(R.drawable.theme5_key7_selector);
			keypad8BTN.setBackgroundResource(R.drawable.theme5_key8_selector);
			keypad9BTN.setBackgroundResource(R.drawable.theme5_key9_selector);
			keypad0BTN.setBackgroundResource(R.drawable.theme5_key0_selector);
			keypadStarBTN.setBackgroundResource(R.drawable.theme5_key_star_selector);
			keypadHashBTN.setBackgroundResource(R.drawable.theme5_key_hash_selector);
			
			break;

		case 6:
			removeBTN.setBackgroundResource(R.drawable.theme6_clear_button);
			dialBTN.setBackgroundResource(R.drawable.theme6_accept_button);
			addBTN.setBackgroundResource(R.drawable.theme6_add_button);
			keypad1BTN.setBackgroundResource(R.drawable.theme6_key1_selector);
			keypad2BTN.setBackgroundResource(R.drawable.theme6_key2_selector);
			keypad3BTN.setBackgroundResource(R.drawable.theme6_key3_selector);
			keypad4BTN.setBackgroundResource(R.drawable.theme6_key4_selector);
			keypad5BTN.setBackgroundResource(R.drawable.theme6_key5_selector);
			keypad6BTN.setBackgroundResource(R.drawable.theme6_key6_selector);
			keypad7BTN.setBackgroundResource(R.drawable.theme6_key7_selector);
			keypad8BTN.setBackgroundResource(R.drawable.theme6_key8_selector);
			keypad9BTN.setBackgroundResource(R.drawable.theme6_key9_selector);
			keypad0BTN.setBackgroundResource(R.drawable.theme6_key0_selector);
			keypadStarBTN.setBackgroundResource(R.drawable.theme6_key_star_selector);
			keypadHashBTN.setBackgroundResource(R.drawable.theme6_key_hash_selector);
			
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onClick(View v)
	{
		// Each listed id first starts Splash.mediaPlayer when SOUND-ON is true or missing, then
		// acts on dialTXT; an id not listed here has no effect.
		switch (v.getId())
		{
		
		case R.id.removeBTN:
			
			if(prefs.getBoolean("SOUND-ON",true))
				Splash.mediaPlayer.start();
			
			// Removes only the last character, e.g. "123" becomes "12". The check skips empty
			// text, where the range would start at -1.
			if(dialTXT.length() != 0)
			dialTXT.setText(dialTXT.getText().delete(dialTXT.length()-1, dialTXT.length()));
			break;
				
		case R.id.addBTN:
			
			if(prefs.getBoolean("SOUND-ON",true))
				Splash.mediaPlayer.start();
			
			// An empty field shows a toast instead of opening the new-contact screen.
			if(dialTXT.getText().length() != 0)
			{
				// The headers are switched to the new-contact one before the container fragment is
				// replaced.
				headerSettingFragment.setVisibility(View.GONE);
				headerRecentFragment.setVisibility(View.GONE);
				headerContactFragment.setVisibility(View.GONE);
				headerNewContactFragment.setVisibility(View.VISIBLE);
				String number = dialTXT.getText().toString();
				
				// A new contact is added, not an edit left open by another tab.
				CommonMethods.updateConatact = false;
				Fragment newContactFragment = new NewContactFragment();
				Bundle args = new Bundle();
				// NewContactFragment receives the typed text, symbols included, under the key
				// "number".
				args.putString("number", number);
				newContactFragment.setArguments(args);
				
				FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
				// The replace is not added to the back stack, so the back key does not undo this
				// transaction.
				ft.replace(R.id.container, newContactFragment, "New Contact Fragment");
				ft.commit();
			}
			else{
				Toast.makeText(getActivity(), "Please Enter MobileNO.", Toast.LENGTH_SHORT).show();
			}
			
			break;
			
		case R.id.keypad1BTN:
			
			if(prefs.getBoolean("SOUND-ON",true))
				Splash.mediaPlayer.start();
			
			dialTXT.append("1");
			break;

		case R.id.keypad2BTN:
			
			if(prefs.getBoolean("SOUND-ON",true))
				Splash.mediaPlayer.start();
			
			dialTXT.append("2");
			break;

		case R.id.keypad3BTN:
			
			if(prefs.getBoolean("SOUND-ON",true))
				Splash.mediaPlayer.start();
			
			dialTXT.append("3");
			break;

		case R.id.keypad4BTN:
			
			if(prefs.getBoolean("SOUND-ON",true))
				Splash.mediaPlayer.start();
			
			dialTXT.append("4");
			break;

		case R.id.keypad5BTN:
			
			if(prefs.getBoolean("SOUND-ON",true))
				Splash.mediaPlayer.start();
			
			dialTXT.append("5");
			break;

		case R.id.keypad6BTN:
			
			if(prefs.getBoolean("SOUND-ON",true))
				Splash.mediaPlayer.start();
			
			dialTXT.append("6");
			break;
		case R.id.keypad7BTN:
			
			if(prefs.getBoolean("SOUND-ON",true))
				Splash.mediaPlayer.start();
			
			dialTXT.append("7");
			break;
		case R.id.keypad8BTN:
			
			if(prefs.getBoolean("SOUND-ON",true))
				Splash.mediaPlayer.start();
			
			dialTXT.append("8");
			break;
		case R.id.keypad9BTN:
			
			if(prefs.getBoolean("SOUND-ON",true))
				Splash.mediaPlayer.start();
			
			dialTXT.append("9");
			break;
		case R.id.keypadStarBTN:
			
			if(prefs.getBoolean("SOUND-ON",true))
				Splash.mediaPlayer.start();
			
			dialTXT.append("*");
			break;
		case R.id.keypad0BTN:
			
			if(prefs.getBoolean("SOUND-ON",true))
				Splash.mediaPlayer.start();
			
			dialTXT.append("0");
			break;
		case R.id.keypadHashBTN:
			
			if(prefs.getBoolean("SOUND-ON",true))
				Splash.mediaPlayer.start();
			
			dialTXT.append("#");
			break;
		case R.id.dialBTN:
			
			if(prefs.getBoolean("SOUND-ON",true))
				Splash.mediaPlayer.start();
			
			// Empty text only shows the toast and leaves the field as it is.
			if(dialTXT.getText().length() != 0){
				String tel = dialTXT.getText().toString().trim();
				
				// A lone "#" is rejected: the field is cleared and a toast is shown. Any other
				// text clears the field before the call intent is sent.
				if(!tel.equals("#")){
					
					dialTXT.setText("");
					// '#' must be encoded, otherwise it is taken as the URI fragment
					if(tel.contains("#")){
						// Example: "*123#" becomes "tel:*123%23"; Uri.encode keeps digits and '*'
						// as they are.
						startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + Uri.encode(tel))));
					}else{
						// Text without '#' is used unchanged, e.g. "0123456" gives "tel:0123456".
						// ACTION_CALL places the call directly instead of opening the system
						// dialer.
						startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel)));
					}
				}else{
					dialTXT.setText("");
					Toast.makeText(getActivity(), "Enter proper number!", Toast.LENGTH_SHORT).show();
				}
			}
			else{
				Toast.makeText(getActivity(), "Enter proper number!", Toast.LENGTH_SHORT).show();
			}
			
			break;
		}
	}
}
