/*
 * Shows six theme thumbnails in a grid and records the tapped one as THEME-NO in the "MyPrefs"
 * preferences, then closes. onCreate binds the views and installs the adapter and tap handler.
 * onResume paints the stored background image behind the grid in the same way as the sound screen.
 */
package com.aldevan.theme.mix.flat.screen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.io.FileNotFoundException;
import java.io.InputStream;

public class ThemeActivity extends Activity 
{
	LinearLayout themeMainLayout;
	GridView themeGrid;
	SharedPreferences prefs;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		// Hiding Status bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_theme);
		findViewId(this);

		// The drawable order here fixes the stored numbers: grid positions 0 to 5 map to themes 1
		// to 6.
		themeGrid.setAdapter(new GridviewAdapter(this, new int[] {R.drawable.t1, R.drawable.t2,R.drawable.t3, R.drawable.t4, R.drawable.t5, R.drawable.t6}));
		themeGrid.setOnItemClickListener(new OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position,long id) 
			{
				// Preferences are fetched again here, so the write does not depend on the field
				// set in onResume.
				prefs=getSharedPreferences("MyPrefs", MODE_PRIVATE);
				SharedPreferences.Editor settings=prefs.edit();
				// Stored one-based: tapping the third thumbnail gives position 2 and saves 3.
				settings.putInt("THEME-NO", position+1);
				settings.commit();
				// Closing right after commit means the choice is already on disk when the screen
				// goes.
				finish();
			}
		});
	}

	private void findViewId(Activity activity) 
	{
		themeGrid=(GridView)activity.findViewById(R.id.themeGrid);
		themeMainLayout=(LinearLayout)activity.findViewById(R.id.themeMainLayout);
	}

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	@Override
	protected void onResume() 
	{
		super.onResume();
		prefs=getSharedPreferences("MyPrefs", MODE_PRIVATE);
		try {
			// A missing URI makes Uri.parse throw, and any failure here is swallowed, so the
			// layout keeps its default background.
			Uri imageUri = Uri.parse(prefs.getString("BACKGROUND-IMAGE-URI", null));
	    	Drawable yourDrawable;
	    	try (InputStream imageStream = getContentResolver().openInputStream(imageUri)) {
	    		yourDrawable = Drawable.createFromStream(imageStream , imageUri.toString() );
	    	}
	    	
	    	  if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 ) 
	    	  {
	    		  themeMainLayout.setBackgroundDrawable(yourDrawable);
			  }    
	    	  else 
	    	  {  
				  themeMainLayout.setBackground(yourDrawable);
			  }						
		} 
		catch (OutOfMemoryError e) {} 
		catch (FileNotFoundException e) {} 
		catch (Exception e) {}
	}

	@Override
	public void onBackPressed() 
	{
		finish();
	}
}
