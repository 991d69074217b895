package com.aldevan.theme.mix.flat.screen;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telecom.TelecomManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CommonMethods {

	/** Set while the new-contact form waits for a picked photo; Splash then keeps the form. */
	public static boolean newConatact = false;
	/** Set by the info screen's edit, so the form's done updates the contact instead of adding one. */
	public static boolean updateConatact = false;
	public static String incomingName = null;

	/** The android.resource URI of a drawable, which the content resolver opens. */
	public static Uri resourceToUri(Context context, int resId) {
		Resources res = context.getResources();
		return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + res.getResourcePackageName(resId)
				+ "/" + res.getResourceTypeName(resId) + "/" + res.getResourceEntryName(resId));
	}

	/** Keeps the picture in the app's files and returns its URI, or null if it can't be written. */
	public static Uri getImageUri(Context context, Bitmap bitmap) {
		File file = new File(context.getFilesDir(), "camera-background.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			return null;
		}
		return Uri.fromFile(file);
	}

	/** The name of the contact with this number, or "Unknown". */
	public static String getCallerName(String number, Context context) {
		String name = lookUp(number, context, Phone.DISPLAY_NAME);
		return name == null ? "Unknown" : name;
	}

	/** The photo of the contact with this number, or null. */
	public static Uri getPhotoUri(String number, Context context) {
		String photo = lookUp(number, context, Phone.PHOTO_URI);
		return photo == null ? null : Uri.parse(photo);
	}

	private static String lookUp(String number, Context context, String column) {
		Uri uri = Uri.withAppendedPath(Phone.CONTENT_FILTER_URI, Uri.encode(number));
		Cursor c = context.getContentResolver().query(uri, new String[] { column }, null, null, null);
		if (c == null) {
			return null;
		}
		try {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}

	/** Ends the current call. */
	@SuppressWarnings("deprecation")
	public static void rejectCall(Context context) {
		TelecomManager telecom = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
		telecom.endCall();
	}
}
