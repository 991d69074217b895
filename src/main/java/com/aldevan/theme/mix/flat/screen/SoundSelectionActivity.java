/*
 * Lets the user pick one of three bundled sounds, preview each one, and switch sound on or off,
 * keeping the choices in the "MyPrefs" shared preferences under SOUND-NUMBER and SOUND-ON.
 * onCreate binds the views and sends every tap to onClick. onResume opens the preferences, applies
 * the stored background image, and redraws the selection image and the toggle from the stored
 * values. onClick relies on onResume having set prefs, which holds because taps reach only a
 * resumed screen.
 */
package com.aldevan.theme.mix.flat.screen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.FileNotFoundException;
import java.io.InputStream;

public class SoundSelectionActivity extends Activity implements
		OnClickListener 
{
	LinearLayout soundMainLayout;
	Button activeDeactiveSoundBTN;
	
	TextView sound1LBL,sound2LBL,sound3LBL;
	ImageView selectedSound1IMG,selectedSound2IMG,selectedSound3IMG;
	ImageView playSound1IMG,playSound2IMG,playSound3IMG;
	
	RelativeLayout sound1Layout,sound2Layout,sound3Layout;
	
	/**
	 * Opened in onResume, not onCreate, so it is null until the screen first resumes.
	 */
	SharedPreferences prefs;
	/**
	 * Preview player for the play images; null until the first play tap, then holds only the
	 * latest preview.
	 */
	MediaPlayer mediaPlayer;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Hiding Status bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// Content is set only after the title feature request, because requesting a window feature
		// once content exists throws.
		setContentView(R.layout.activity_sound_selection);
		findViewId(this);
	}

	/**
	 * Binds each view once; the toggle, the three rows and the three play images all share this
	 * activity as click listener, so onClick tells them apart by view id.
	 */
	private void findViewId(SoundSelectionActivity soundSelectionActivity) 
	{
		soundMainLayout=(LinearLayout)soundSelectionActivity.findViewById(R.id.soundMainLayout);
		activeDeactiveSoundBTN=(Button)soundSelectionActivity.findViewById(R.id.activeDeactiveSoundBTN);
		activeDeactiveSoundBTN.setOnClickListener(this);
		
		sound1LBL=(TextView)soundSelectionActivity.findViewById(R.id.sound1LBL);
		sound2LBL=(TextView)soundSelectionActivity.findViewById(R.id.sound2LBL);
		sound3LBL=(TextView)soundSelectionActivity.findViewById(R.id.sound3LBL);
		selectedSound1IMG=(ImageView)soundSelectionActivity.findViewById(R.id.selectedSound1IMG);
		selectedSound2IMG=(ImageView)soundSelectionActivity.findViewById(R.id.selectedSound2IMG);
		selectedSound3IMG=(ImageView)soundSelectionActivity.findViewById(R.id.selectedSound3IMG);
		playSound1IMG=(ImageView)soundSelectionActivity.findViewById(R.id.playSound1IMG);
		playSound1IMG.setOnClickListener(this);
		playSound2IMG=(ImageView)soundSelectionActivity.findViewById(R.id.playSound2IMG);
		playSound2IMG.setOnClickListener(this);
		playSound3IMG=(ImageView)soundSelectionActivity.findViewById(R.id.playSound3IMG);
		playSound3IMG.setOnClickListener(this);
		sound1Layout=(RelativeLayout)soundSelectionActivity.findViewById(R.id.sound1Layout);
		sound1Layout.setOnClickListener(this);
		sound2Layout=(RelativeLayout)soundSelectionActivity.findViewById(R.id.sound2Layout);
		sound2Layout.setOnClickListener(this);
		sound3Layout=(RelativeLayout)soundSelectionActivity.findViewById(R.id.sound3Layout);
		sound3Layout.setOnClickListener(this);
	}

	
	@Override
	public void onClick(View clickedView) 
	{
		switch (clickedView.getId()) 
		{
		case R.id.activeDeactiveSoundBTN:
			// SOUND-ON defaults to true, so a first tap with nothing stored turns sound off.
			if(prefs.getBoolean("SOUND-ON",true))
			{
				// Splash makes its click player only while sound is on, so a start with sound off
				// leaves none to play.
				if(Splash.mediaPlayer != null)
					Splash.mediaPlayer.start();
				// Stored as false only after the click sound has been started; commit writes
				// synchronously before the button image changes.
				SharedPreferences.Editor settings=prefs.edit();
				settings.putBoolean("SOUND-ON", false);
				settings.commit();
				activeDeactiveSoundBTN.setBackgroundResource(R.drawable.off_button);
			}
			else
			{
				SharedPreferences.Editor settings=prefs.edit();
				settings.putBoolean("SOUND-ON", true);
				settings.commit();
				activeDeactiveSoundBTN.setBackgroundResource(R.drawable.on_button);
			}
			break;
		case R.id.sound1Layout:
			// Hiding the other two images leaves exactly one row marked; onResume only turns the
			// stored one on, so the others are cleared here.
			selectedSound3IMG.setVisibility(View.INVISIBLE);
			selectedSound2IMG.setVisibility(View.INVISIBLE);
			selectedSound1IMG.setVisibility(View.VISIBLE);
			SharedPreferences.Editor settings1=prefs.edit();
			settings1.putInt("SOUND-NUMBER", 1);
			settings1.commit();
			break;
		case R.id.playSound1IMG:
			// Each tap creates a new player for the preview; the one it replaces is released.
			if(mediaPlayer != null)
				mediaPlayer.release();
			mediaPlayer = MediaPlayer.create(this, R.raw.sound1);
			mediaPlayer.start();
			break;
		case R.id.sound2Layout:
			selectedSound3IMG.setVisibility(View.INVISIBLE);
			selectedSound1IMG.setVisibility(View.INVISIBLE);
			selectedSound2IMG.setVisibility(View.VISIBLE);
			SharedPreferences.Editor settings2=prefs.edit();
			settings2.putInt("SOUND-NUMBER", 2);
			settings2.commit();
			break;
		case R.id.playSound2IMG:
			if(mediaPlayer != null)
				mediaPlayer.release();
			mediaPlayer = MediaPlayer.create(this, R.raw.sound2);
			mediaPlayer.start();
			break;
		case R.id.sound3Layout:
			selectedSound1IMG.setVisibility(View.INVISIBLE);
			selectedSound2IMG.setVisibility(View.INVISIBLE);
			selectedSound3IMG.setVisibility(View.VISIBLE);
			SharedPreferences.Editor settings3=prefs.edit();
			settings3.putInt("SOUND-NUMBER", 3);
			settings3.commit();		
			break;
		case R.id.playSound3IMG:
			if(mediaPlayer != null)
				mediaPlayer.release();
			mediaPlayer = MediaPlayer.create(this, R.raw.sound3);
			mediaPlayer.start();
			break;
		default:
			break;
		}

	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	@Override
	protected void onResume() 
	{
		super.onResume();
		prefs=getSharedPreferences("MyPrefs", MODE_PRIVATE);
		try {
			// With no stored URI, Uri.parse receives null and throws; the catches below absorb
			// that, along with an unreadable file or a decode that runs out of memory, and the
			// layout keeps its own background.
			Uri imageUri = Uri.parse(prefs.getString("BACKGROUND-IMAGE-URI", null));
	    	Drawable yourDrawable;
	    	// try-with-resources closes the stream once the drawable is decoded.
	    	try (InputStream imageStream = getContentResolver().openInputStream(imageUri)) {
	    		yourDrawable = Drawable.createFromStream(imageStream , imageUri.toString() );
	    	}
	    	
	    	  // View.setBackground exists from API 16; ICE_CREAM_SANDWICH_MR1 is API 15, so older
	    	  // devices take the deprecated setBackgroundDrawable.
	    	  if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 ) 
	    	  {
	    		  soundMainLayout.setBackgroundDrawable(yourDrawable);
			  }    
	    	  else 
	    	  {  
				  soundMainLayout.setBackground(yourDrawable);
			  }						
		} 
		catch (OutOfMemoryError e) {} 
		catch (FileNotFoundException e) {} 
		catch (Exception e) {}
	    
		// Only the stored row's image is made visible; a stored value outside 1 to 3 marks none,
		// and the default of 1 marks the first row when nothing was saved.
		switch (prefs.getInt("SOUND-NUMBER", 1)) 
		{
		case 1:
			selectedSound1IMG.setVisibility(View.VISIBLE);
			break;
		case 2:
			selectedSound2IMG.setVisibility(View.VISIBLE);
			break;
		case 3:
			selectedSound3IMG.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		// The toggle image is redrawn from the stored flag on every resume, matching what onClick
		// last committed.
		if(prefs.getBoolean("SOUND-ON",true))
		{
			activeDeactiveSoundBTN.setBackgroundResource(R.drawable.on_button);
		}
		else
		{
			activeDeactiveSoundBTN.setBackgroundResource(R.drawable.off_button);
		}
	}

	@Override
	protected void onDestroy() 
	{
		// The last preview's player goes with the screen.
		if(mediaPlayer != null)
			mediaPlayer.release();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() 
	{
		// Finishing the screen leads to onDestroy, which releases the preview player.
		finish();
	}
}
