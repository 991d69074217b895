/*
 * Presents a form for a contact's first name, last name and mobile number plus an optional photo.
 * On the done label it either inserts a new device contact or updates an existing one through a
 * ContactsContract batch, chosen by the shared CommonMethods.updateConatact flag. A photo is
 * chosen through imagePickerDialog, then the camera or gallery result in onActivityResult, then
 * imageCropperDialog, which leaves the bitmap in newContactImageBitmap for the save methods. An
 * update first finds the contact from the number passed in the arguments, running getContactId and
 * then getRawContactId. Done and cancel both put Contact_Fragment back in the container and
 * restore the contact header and tab highlight.
 */
package com.aldevan.theme.mix.flat.screen;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.RawContacts;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.edmodo.cropper.CropImageView;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class NewContactFragment extends Fragment implements OnClickListener {

	/**
	 * Passed as both width and height of the crop ratio, so the frame is a square 1:1 crop; only
	 * the equality of the two values matters.
	 */
	private static final int DEFAULT_ASPECT_RATIO_VALUES = 10;

	EditText firstNameTXT, lastNameTXT, mobileNoTXT;
	/**
	 * These labels belong to the activity's header, not to this fragment's layout, so they are
	 * looked up through getActivity().
	 */
	TextView doneLBL, cancelLBL;
	CircleImageView newContactPhotoIMG;

	/**
	 * Bottom tab buttons of the host activity; the done and cancel paths reset their backgrounds
	 * so the contacts tab shows as selected.
	 */
	Button recentsBTN, contactsBTN, dialpadBTN, settingBTN;
	/**
	 * Assigned in onResume and read in onClick, so click handling relies on onResume having run
	 * first.
	 */
	SharedPreferences prefs;
	RelativeLayout headerContactFragment, headerSettingFragment,
			headerNewContactFragment, headerRecentFragment;

	/**
	 * Filled by getContactId and then getRawContactId before an update; each keeps its previous
	 * value (0 on a fresh instance) when its query finds no row.
	 */
	int RawContactId, phoneContactID;
	/**
	 * Optional prefill values from the arguments bundle; number is also the key updateContact uses
	 * to find the contact being edited, whatever is later typed into mobileNoTXT.
	 */
	String number = null, name = null;

	/**
	 * Request codes that let onActivityResult tell a camera capture from a gallery pick.
	 */
	private final int CAMERA_REQUEST = 1;
	private final int FILE_REQUEST = 2;

	/**
	 * Photo to save with the contact; null means none was chosen, and both save methods then skip
	 * the photo row. It is set by onActivityResult and replaced by the circular crop.
	 */
	Bitmap newContactImageBitmap = null;
	CropImageView cropImageView;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// getArguments() returns null when no bundle was supplied; the empty catch swallows the
		// resulting exception, so both fields stay null and nothing is prefilled.
		try {
			number = getArguments().getString("number");
			name = getArguments().getString("name");
		} catch (Exception e) {
		}

		View view = inflater.inflate(R.layout.new_contact_fragment, null);
		// Must run before the prefill below, since it binds the EditText fields.
		findViewId(view);

		if (number != null) {
			mobileNoTXT.setText(number);
		}
		if (name != null) {
			firstNameTXT.setText(name);
		}

		return view;
	}

	private void findViewId(View view) {
		firstNameTXT = (EditText) view.findViewById(R.id.firstNameTXT);
		lastNameTXT = (EditText) view.findViewById(R.id.lastNameTXT);
		mobileNoTXT = (EditText) view.findViewById(R.id.mobileNoTXT);

		// Looked up through the activity, so the host layout must contain these ids; this fragment
		// becomes their click listener.
		doneLBL = (TextView) getActivity().findViewById(R.id.doneLBL);
		doneLBL.setOnClickListener(this);

		cancelLBL = (TextView) getActivity().findViewById(R.id.cancelLBL);
		cancelLBL.setOnClickListener(this);

		newContactPhotoIMG = (CircleImageView) view
				.findViewById(R.id.newContactPhotoIMG);
		newContactPhotoIMG.setOnClickListener(this);

		recentsBTN = (Button) getActivity().findViewById(R.id.recentsBTN);
		contactsBTN = (Button) getActivity().findViewById(R.id.contactsBTN);
		dialpadBTN = (Button) getActivity().findViewById(R.id.dialpadBTN);
		settingBTN = (Button) getActivity().findViewById(R.id.settingBTN);

		headerContactFragment = (RelativeLayout) getActivity().findViewById(
				R.id.headerContactFragment);
		headerSettingFragment = (RelativeLayout) getActivity().findViewById(
				R.id.headerSettingFragment);
		headerNewContactFragment = (RelativeLayout) getActivity()
				.findViewById(R.id.headerNewContactFragment);
		headerRecentFragment = (RelativeLayout) getActivity().findViewById(
				R.id.headerRecentFragment);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Opens the MyPrefs file; THEME-NO defaults to 1 and SOUND-ON to true when they are unset.
		prefs = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

		// Themes 1 to 6 each have their own placeholder photo; any other value leaves whatever
		// image the view already shows.
		switch (prefs.getInt("THEME-NO", 1)) {
		case 1:
			newContactPhotoIMG.setImageResource(R.drawable.theme1_default_image);
			break;

		case 2:
			newContactPhotoIMG.setImageResource(R.drawable.theme2_default_image);
			break;

		case 3:
			newContactPhotoIMG.setImageResource(R.drawable.theme3_default_image);
			break;

		case 4:
			newContactPhotoIMG.setImageResource(R.drawable.theme4_default_image);
			break;

		case 5:
			newContactPhotoIMG.setImageResource(R.drawable.theme5_default_image);
			break;

		case 6:
			newContactPhotoIMG.setImageResource(R.drawable.theme6_default_image);
			break;

		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.doneLBL:
			// The click sound comes from the player held by Splash and plays only while SOUND-ON
			// is true.
			if (prefs.getBoolean("SOUND-ON", true)) {
				Splash.mediaPlayer.start();
			}

			// Fields are checked in the order first name, last name, mobile number; the first
			// empty one gets a toast and nothing is saved.
			if (firstNameTXT.getText().length() == 0) {
				Toast.makeText(getActivity(), "Please Enter Firstname.",
						Toast.LENGTH_SHORT).show();
			} else if (lastNameTXT.getText().length() == 0) {
				Toast.makeText(getActivity(), "Please Enter Lastname.",
						Toast.LENGTH_SHORT).show();
			} else if (mobileNoTXT.getText().length() == 0) {
				Toast.makeText(getActivity(), "Please Enter MobileNO.",
						Toast.LENGTH_SHORT).show();
			} else {

				// The flag selects editing over inserting; both flags are cleared before saving,
				// so the next opening of this form starts in insert mode unless the flag is set
				// again.
				if (CommonMethods.updateConatact) {
					CommonMethods.updateConatact = false;
					CommonMethods.newConatact = false;

					updateContact();

					// Returns to the contact list and shows only its header, after the save call
					// has finished.
					FragmentTransaction ft;
					ft = getActivity().getSupportFragmentManager()
							.beginTransaction();
					ft.replace(R.id.container, new Contact_Fragment(),
							"Contact Fragment");
					ft.commit();
					headerSettingFragment.setVisibility(View.GONE);
					headerNewContactFragment.setVisibility(View.GONE);
					headerRecentFragment.setVisibility(View.GONE);
					headerContactFragment.setVisibility(View.VISIBLE);
				} else {

					CommonMethods.newConatact = false;
					CommonMethods.updateConatact = false;

					newContact();

					FragmentTransaction ft;
					ft = getActivity().getSupportFragmentManager()
							.beginTransaction();
					ft.replace(R.id.container, new Contact_Fragment(),
							"Contact Fragment");
					ft.commit();
					headerSettingFragment.setVisibility(View.GONE);
					headerNewContactFragment.setVisibility(View.GONE);
					headerRecentFragment.setVisibility(View.GONE);
					headerContactFragment.setVisibility(View.VISIBLE);
				}
			}
			// Runs whether or not validation passed and marks the contacts tab as selected in the
			// current theme; an unknown theme number leaves the tab backgrounds as they are.
			switch (prefs.getInt("THEME-NO", 1)) {
			case 1:
				dialpadBTN.setBackgroundResource(R.drawable.theme1_keypad_unselect);
				settingBTN.setBackgroundResource(R.drawable.theme1_setting_unselect);
				recentsBTN.setBackgroundResource(R.drawable.theme1_recent_unselect);
				contactsBTN.setBackgroundResource(R.drawable.theme1_contact_selected);
				break;

			case 2:
				dialpadBTN.setBackgroundResource(R.drawable.theme2_keypad_unselect);
				settingBTN.setBackgroundResource(R.drawable.theme2_setting_unselect);
				recentsBTN.setBackgroundResource(R.drawable.theme2_recent_unselect);
				contactsBTN.setBackgroundResource(R.drawable.theme2_contact_selected);
				break;

			case 3:
				dialpadBTN.setBackgroundResource(R.drawable.theme3_keypad_unselect);
				settingBTN.setBackgroundResource(R.drawable.theme3_setting_unselect);
				recentsBTN.setBackgroundResource(R.drawable.theme3_recent_unselect);
				contactsBTN.setBackgroundResource(R.drawable.theme3_contact_selected);
				break;

			case 4:
				dialpadBTN.setBackgroundResource(R.drawable.theme4_keypad_unselect);
				settingBTN.setBackgroundResource(R.drawable.theme4_setting_unselect);
				recentsBTN.setBackgroundResource(R.drawable.theme4_recent_unselect);
				contactsBTN.setBackgroundResource(R.drawable.theme4_contact_selected);
				break;

			case 5:
				dialpadBTN.setBackgroundResource(R.drawable.theme5_keypad_unselect);
				settingBTN.setBackgroundResource(R.drawable.theme5_setting_unselect);
				recentsBTN.setBackgroundResource(R.drawable.theme5_recent_unselect);
				contactsBTN.setBackgroundResource(R.drawable.theme5_contact_selected);
				break;

			case 6:
				dialpadBTN.setBackgroundResource(R.drawable.theme6_keypad_unselect);
				settingBTN.setBackgroundResource(R.drawable.theme6_setting_unselect);
				recentsBTN.setBackgroundResource(R.drawable.theme6_recent_unselect);
				contactsBTN.setBackgroundResource(R.drawable.theme6_contact_selected);
				break;

			default:
				break;
			}
			break;

		// Cancel writes nothing to the contacts provider; it only clears both flags and goes back
		// to the contact list.
		case R.id.cancelLBL:

			CommonMethods.newConatact = false;
			CommonMethods.updateConatact = false;

			if (prefs.getBoolean("SOUND-ON", true)) {
				Splash.mediaPlayer.start();
			}
			headerSettingFragment.setVisibility(View.GONE);
			headerNewContactFragment.setVisibility(View.GONE);
			headerRecentFragment.setVisibility(View.GONE);
			headerContactFragment.setVisibility(View.VISIBLE);

			switch (prefs.getInt("THEME-NO", 1)) {
			case 1:
				dialpadBTN
						.setBackgroundResource(R.drawable.theme1_keypad_unselect);
				settingBTN
						.setBackgroundResource(R.drawable.theme1_setting_unselect);
				recentsBTN
						.setBackgroundResource(R.drawable.theme1_recent_unselect);
				contactsBTN
						.setBackgroundResource(R.drawable.theme1_contact_selected);
				break;

			case 2:
				dialpadBTN
						.setBackgroundResource(R.drawable.theme2_keypad_unselect);
				settingBTN
						.setBackgroundResource(R.drawable.theme2_setting_unselect);
				recentsBTN
						.setBackgroundResource(R.drawable.theme2_recent_unselect);
				contactsBTN
						.setBackgroundResource(R.drawable.theme2_contact_selected);
				break;

			case 3:
				dialpadBTN
						.setBackgroundResource(R.drawable.theme3_keypad_unselect);
				settingBTN
						.setBackgroundResource(R.drawable.theme3_setting_unselect);
				recentsBTN
						.setBackgroundResource(R.drawable.theme3_recent_unselect);
				contactsBTN
						.setBackgroundResource(R.drawable.theme3_contact_selected);
				break;

			case 4:
				dialpadBTN
						.setBackgroundResource(R.drawable.theme4_keypad_unselect);
				settingBTN
						.setBackgroundResource(R.drawable.theme4_setting_unselect);
				recentsBTN
						.setBackgroundResource(R.drawable.theme4_recent_unselect);
				contactsBTN
						.setBackgroundResource(R.drawable.theme4_contact_selected);
				break;

			case 5:
				dialpadBTN
						.setBackgroundResource(R.drawable.theme5_keypad_unselect);
				settingBTN
						.setBackgroundResource(R.drawable.theme5_setting_unselect);
				recentsBTN
						.setBackgroundResource(R.drawable.theme5_recent_unselect);
				contactsBTN
						.setBackgroundResource(R.drawable.theme5_contact_selected);
				break;

			case 6:
				dialpadBTN
						.setBackgroundResource(R.drawable.theme6_keypad_unselect);
				settingBTN
						.setBackgroundResource(R.drawable.theme6_setting_unselect);
				recentsBTN
						.setBackgroundResource(R.drawable.theme6_recent_unselect);
				contactsBTN
						.setBackgroundResource(R.drawable.theme6_contact_selected);
				break;

			default:
				break;
			}

			FragmentTransaction ft;
			ft = getActivity().getSupportFragmentManager()
					.beginTransaction();
			ft.replace(R.id.container, new Contact_Fragment(),
					"Contact Fragment");
			ft.commit();

			break;

		case R.id.newContactPhotoIMG:

			// Marks that the photo picker was opened from this form; done or cancel clears the
			// flag again.
			CommonMethods.newConatact = true;

			if (prefs.getBoolean("SOUND-ON", true)) {
				Splash.mediaPlayer.start();
			}
			imagePickerDialog();
			break;

		default:
			break;
		}

	}

	/**
	 * Inserts a raw contact with no account, then its name row, its mobile number row and, if a
	 * bitmap is set, a photo row, all in one applyBatch call.
	 */
	public void newContact() {
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

		// Always 0 because the list is still empty, so it is the index of the raw contact insert
		// added next. Each withValueBackReference below uses it, so the data rows take the ID that
		// insert produces: if the provider assigns raw contact 57, all the data rows get
		// RAW_CONTACT_ID 57.
		int rawContactID = ops.size();
		Log.e("insert", "" + rawContactID);

		// Adding insert operation to operations list
		// to insert a new raw contact in the table
		// ContactsContract.RawContacts
		ops.add(ContentProviderOperation
				.newInsert(RawContacts.CONTENT_URI)
				.withValue(RawContacts.ACCOUNT_TYPE, null)
				.withValue(RawContacts.ACCOUNT_NAME, null).build());

		// Adding insert operation to operations list
		// to insert display name in the table
		// Data
		ops.add(ContentProviderOperation
				.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValueBackReference(StructuredName.RAW_CONTACT_ID,
						rawContactID)
				.withValue(
						ContactsContract.Data.MIMETYPE,
						StructuredName.CONTENT_ITEM_TYPE)
				.withValue(StructuredName.GIVEN_NAME,
						firstNameTXT.getText().toString())
				.withValue(StructuredName.FAMILY_NAME,
						lastNameTXT.getText().toString()).build());

		// Adding insert operation to operations list
		// to insert Mobile Number in the table
		// Data
		ops.add(ContentProviderOperation
				.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValueBackReference(
						ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
						rawContactID)
				.withValue(
						ContactsContract.Data.MIMETYPE,
						ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
				.withValue(
						ContactsContract.CommonDataKinds.Phone.NUMBER,
						mobileNoTXT.getText().toString())
				.withValue(
						ContactsContract.CommonDataKinds.Phone.TYPE,
						ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
				.build());

		// PNG is lossless, so the quality argument 100 does not change the bytes; IS_SUPER_PRIMARY
		// marks this photo as the contact's default.
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		if (newContactImageBitmap != null) {
			newContactImageBitmap.compress(Bitmap.CompressFormat.PNG, 100,
					stream);
			ops.add(ContentProviderOperation
					.newInsert(ContactsContract.Data.CONTENT_URI)
					.withValueBackReference(Photo.RAW_CONTACT_ID, rawContactID)
					.withValue(ContactsContract.Data.IS_SUPER_PRIMARY, 1)
					.withValue(Photo.MIMETYPE, Photo.CONTENT_ITEM_TYPE)
					.withValue(Photo.PHOTO, stream.toByteArray()).build());

			try {
				stream.flush();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}

		// The success toast shows only when the batch applies without an exception; on failure the
		// stack trace is printed and onClick still navigates away.
		try {
			// Executing all the insert operations as a single database
			// transaction
			getActivity().getContentResolver().applyBatch(
					ContactsContract.AUTHORITY, ops);
			Toast.makeText(getActivity(), "Contact is successfully added",
					Toast.LENGTH_SHORT).show();
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (OperationApplicationException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Rewrites the existing name, mobile number and, when a bitmap is set, photo rows of the raw
	 * contact found from the original number. Each update changes only rows that already match its
	 * selection; no rows are inserted.
	 */
	public void updateContact() {

		// Order matters: getRawContactId reads the phoneContactID that getContactId sets.
		getContactId();
		getRawContactId();
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		Uri mUri = ContactsContract.Data.CONTENT_URI;

		ContentProviderOperation.Builder builder = ContentProviderOperation
				.newUpdate(mUri);

		// Matches the name row of the raw contact, for example with the arguments {"42",
		// StructuredName.CONTENT_ITEM_TYPE} for raw contact 42.
		builder.withSelection(ContactsContract.Data.RAW_CONTACT_ID + "=?"
				+ " AND " + ContactsContract.Data.MIMETYPE + "=?",
				new String[] {
						String.valueOf(RawContactId),
						ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE });

		builder.withValue(
				ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME,
				lastNameTXT.getText().toString());
		builder.withValue(
				ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME,
				firstNameTXT.getText().toString());

		ops.add(builder.build());

		builder = ContentProviderOperation.newUpdate(mUri);

		// Adds the phone type to the filter, so only numbers stored as mobile are rewritten and
		// the contact's other numbers stay unchanged.
		builder.withSelection(ContactsContract.Data.RAW_CONTACT_ID + "=?"
				+ " AND " + ContactsContract.Data.MIMETYPE + "=?" + " AND "
				+ ContactsContract.CommonDataKinds.Phone.TYPE + "=?",
				new String[] { String.valueOf(RawContactId),
						ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
						String.valueOf(Phone.TYPE_MOBILE) });

		builder.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER,
				mobileNoTXT.getText().toString());

		ops.add(builder.build());

		if (newContactImageBitmap != null) {
			try {
				ByteArrayOutputStream image = new ByteArrayOutputStream();
				// Photo bytes are JPEG here, whereas newContact stores PNG.
				newContactImageBitmap.compress(CompressFormat.JPEG, 100, image);

				builder = ContentProviderOperation.newUpdate(mUri);
				builder.withSelection(
						ContactsContract.Data.RAW_CONTACT_ID + "=?" + " AND "
								+ ContactsContract.Data.MIMETYPE + "=?",
						new String[] {
								String.valueOf(RawContactId),
								ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE });

				builder.withValue(
						ContactsContract.CommonDataKinds.Photo.PHOTO,
						image.toByteArray());
				ops.add(builder.build());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		try {
			ContentProviderResult[] res = getActivity().getContentResolver()
					.applyBatch(ContactsContract.AUTHORITY, ops);
			// The toast shows whenever applyBatch returns, however many rows each update touched.
			if (res != null) {
				Toast.makeText(getActivity(), "Contact is successfully updated",
						Toast.LENGTH_SHORT).show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Resolves the number through the provider's phone-number filter URI and keeps the CONTACT_ID
	 * of the first matching row.
	 */
	public void getContactId() {

		String[] projection = new String[] {
				ContactsContract.CommonDataKinds.Phone._ID,
				ContactsContract.CommonDataKinds.Phone.CONTACT_ID, };

		Uri contactUri = Uri.withAppendedPath(
				ContactsContract.CommonDataKinds.Phone.CONTENT_FILTER_URI,
				Uri.encode(number));

		ContentResolver contentResolver = getActivity().getContentResolver();

		Cursor c = contentResolver.query(contactUri, projection, null, null,
				null);
		if (c.moveToFirst()) {
			phoneContactID = c
					.getInt(c
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
			Log.e("cntid", phoneContactID + "");
		}
		c.close();

	}

	/**
	 * Maps the aggregate contact ID to a raw contact ID; when several raw contacts are joined into
	 * one contact, only the first row returned is used.
	 */
	public void getRawContactId() {
		// Query the raw contact table to get the id using the contact id

		String[] projection = new String[] {
				ContactsContract.RawContacts._ID,

		};

		String selection = ContactsContract.RawContacts.CONTACT_ID + "=?";
		String[] selectionArgs = new String[] { String.valueOf(phoneContactID) };

		ContentResolver contentResolver = getActivity().getContentResolver();

		Cursor c = contentResolver.query(ContactsContract.RawContacts.CONTENT_URI,
				projection, selection, selectionArgs, null);
		if (c.moveToFirst()) {
			RawContactId = c.getInt(c
					.getColumnIndex(ContactsContract.RawContacts._ID));
			Log.e("rawid", RawContactId + "");
		}
		c.close();

	}

	/**
	 * Both buttons dismiss the dialog before launching; because startActivityForResult is called
	 * on the fragment, the result comes back to this fragment's onActivityResult.
	 */
	public void imagePickerDialog() {

		final Dialog pickImageDialog = new Dialog(getActivity());
		pickImageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		pickImageDialog.setContentView(R.layout.pick_image_dialog);
		pickImageDialog.findViewById(R.id.button_camera).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						pickImageDialog.dismiss();
						Intent cameraIntent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						startActivityForResult(cameraIntent, CAMERA_REQUEST);
					}
				});

		pickImageDialog.findViewById(R.id.button_gallery).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						pickImageDialog.dismiss();

						Intent i = new Intent(Intent.ACTION_PICK,
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						i.setType("image/*");

						startActivityForResult(i, FILE_REQUEST);
					}
				});

		pickImageDialog.show();

	}

	/**
	 * Shows the picked bitmap in a fixed square crop view. Cancel keeps the uncropped bitmap for
	 * saving, while crop replaces it with the circular crop; either way the preview is updated.
	 */
	@SuppressLint("InflateParams")
	public void imageCropperDialog() {

		View imageCropperDialogView = LayoutInflater.from(getActivity())
				.inflate(R.layout.cropper_image_dialog, null);

		final AlertDialog cropImageDialog = new AlertDialog.Builder(
				getActivity()).create();
		cropImageDialog.setView(imageCropperDialogView);

		cropImageView = (CropImageView) imageCropperDialogView
				.findViewById(R.id.cropImageView);

		cropImageView.setImageBitmap(newContactImageBitmap);
		cropImageView.setFixedAspectRatio(true);
		cropImageView.setAspectRatio(DEFAULT_ASPECT_RATIO_VALUES,
				DEFAULT_ASPECT_RATIO_VALUES);

		imageCropperDialogView.findViewById(R.id.cancelBTN).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						cropImageDialog.dismiss();
						newContactPhotoIMG.setImageBitmap(newContactImageBitmap);
					}
				});

		imageCropperDialogView.findViewById(R.id.cropBTN).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						cropImageDialog.dismiss();
						newContactImageBitmap = cropImageView
								.getCroppedCircleImage();
						newContactPhotoIMG.setImageBitmap(newContactImageBitmap);
					}
				});

		cropImageDialog.show();

	}

	/**
	 * Runs when the camera or gallery returns; only RESULT_OK goes on to the crop dialog.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case CAMERA_REQUEST:
			if (resultCode == getActivity().RESULT_OK) {
				// Without an output URI, the camera returns a small thumbnail bitmap under the
				// "data" extra.
				newContactImageBitmap = (Bitmap) data.getExtras().get("data");
				imageCropperDialog();
			}
			break;

		case FILE_REQUEST:
			if (resultCode == getActivity().RESULT_OK) {
				Uri imagesUri = data.getData();
				InputStream imageStream = null;
				// If the stream cannot be opened, the trace is printed and imageStream stays null
				// for the decode below.
				try {
					imageStream = getActivity().getContentResolver()
							.openInputStream(imagesUri);
				} catch (FileNotFoundException e) {

					e.printStackTrace();
				}

				newContactImageBitmap = BitmapFactory.decodeStream(imageStream);
				// The stream is closed after decoding, and a failure to close is ignored.
				if (imageStream != null) {
					try {
						imageStream.close();
					} catch (IOException e) {
					}
				}
				imageCropperDialog();
			}
			break;

		default:
			break;
		}

	}
}
