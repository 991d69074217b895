/*
 * Lets the user choose a background image and stores the choice as a URI string under
 * "BACKGROUND-IMAGE-URI" in the private "MyPrefs" preferences. A grid offers five built-in
 * drawables plus an add-photo tile. Picking a built-in stores its resource URI and closes the
 * screen. The add tile opens a dialog that launches the camera or the gallery, and
 * onActivityResult stores the URI they return. onResume reads whatever URI is stored and draws it
 * as this screen's own background, so the current choice is previewed here.
 */
package com.aldevan.theme.mix.flat.screen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.io.FileNotFoundException;
import java.io.InputStream;

public class BackgroundActivity extends Activity {

	GridView backgroundGrid;
	LinearLayout backMainLayout;

	SharedPreferences prefs;

	/**
	 * Request codes let onActivityResult tell a camera result from a gallery result.
	 */
	private final int CAMERA_REQUEST = 1;
	private final int FILE_REQUEST = 2;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView; requesting them afterwards
		// throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_background);

		findViewId(this);

		// Each grid position indexes this array directly, so the click handler depends on this
		// order and on add_photo staying at index 5.
		final int backImages[] = { R.drawable.background1, R.drawable.b2,
				R.drawable.b3, R.drawable.b4, R.drawable.b5, R.drawable.add_photo };

		backgroundGrid.setAdapter(new GridviewAdapter(this, backImages));

		backgroundGrid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> item, View v, int position,
					long id) {

				// the last item opens the image picker
				if (position == 5) {
					imagePickerDialog();
				} else {

					prefs = getSharedPreferences("MyPrefs",
							MODE_PRIVATE);

					Editor editor = prefs.edit();
					editor.putString("BACKGROUND-IMAGE-URI", CommonMethods
							.resourceToUri(getApplicationContext(),
									backImages[position]).toString());
					// commit writes synchronously before finish, so the next screen that reads the
					// key sees the new value.
					editor.commit();
					finish();
				}

			}
		});

	}

	private void findViewId(Activity activity) {

		backgroundGrid = (GridView) activity.findViewById(R.id.backgroundGrid);
		backMainLayout = (LinearLayout) activity
				.findViewById(R.id.backMainLayout);
	}

	@SuppressLint({ "NewApi", "Deprecated" })
	@Override
	protected void onResume() {
		super.onResume();

		prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
		try {
			// When no URI is stored, or the stream cannot be opened or decoded, one of the catches
			// below absorbs the failure and the layout keeps its current background.
			Uri imageUri = Uri.parse(prefs.getString(
					"BACKGROUND-IMAGE-URI", null));
			Drawable yourDrawable;
			// try-with-resources closes the stream even when decoding throws.
			try (InputStream imageStream = getContentResolver().openInputStream(imageUri)) {
				yourDrawable = Drawable.createFromStream(imageStream,
						imageUri.toString());
			}

			// setBackground only exists from API 16, so devices up to API 15 use the older
			// setBackgroundDrawable.
			if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
				backMainLayout.setBackgroundDrawable(yourDrawable);
			} else {
				backMainLayout.setBackground(yourDrawable);
			}

		} catch (OutOfMemoryError e) {

		} catch (FileNotFoundException ex) {
			// image url is not valid

		} catch (Exception ex) {
			// there is some exception but not
			// FileNotFoundException
		}
	}

	public void imagePickerDialog() {
		final Dialog pickImageDialog = new Dialog(this);
		pickImageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		pickImageDialog.setContentView(R.layout.pick_image_dialog);

		pickImageDialog.findViewById(R.id.button_camera).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						pickImageDialog.dismiss();
						Intent imageCapture = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						// No output location is passed, so the camera returns only a small
						// thumbnail bitmap in the "data" extra.
						startActivityForResult(imageCapture, CAMERA_REQUEST);
					}
				});

		pickImageDialog.findViewById(R.id.button_gallery).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						pickImageDialog.dismiss();
						// The gallery result comes back as a content URI in the intent's data,
						// which FILE_REQUEST reads.
						Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
								android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						photoPickerIntent.setType("image/*");
						startActivityForResult(photoPickerIntent, FILE_REQUEST);

					}
				});

		pickImageDialog.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A screen recreated while the picker was open gets this result before onResume.
		prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
		switch (requestCode) {
		case CAMERA_REQUEST:
			if (resultCode == RESULT_OK) {
				Bitmap photo = (Bitmap) data.getExtras().get("data");
				// The thumbnail is turned into a URI so it can be stored like the other choices.
				Uri outputUrl = CommonMethods.getImageUri(
						getApplicationContext(), photo);

				try {
					// onResume runs after this result and applies the new background.
					Editor editor = prefs.edit();
					editor.putString("BACKGROUND-IMAGE-URI",
							outputUrl.toString());
					editor.commit();

				} catch (Exception ex) {

				}

			}

			break;

		case FILE_REQUEST:
			if (resultCode == RESULT_OK) {
				Uri selectedImage = data.getData();
				Editor editor = prefs.edit();
				editor.putString("BACKGROUND-IMAGE-URI",
						selectedImage.toString());
				editor.commit();
			}
			break;
		}

	}

	@Override
	public void onBackPressed() {
        // Closes without writing to the preferences, so the previously stored background stays.
        finish();
    }

}
