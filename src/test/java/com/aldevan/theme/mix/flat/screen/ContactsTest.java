/*
 * Exercises the contacts side of the app through Splash's own buttons. openForm, fill and
 * addContact go from the contacts tab to the new-contact form and back, and rows renders every
 * adapter row to read one label. pick taps the photo, chooses camera or gallery in the dialog,
 * answers the pending activity request and returns the dialog that follows. Saved photos are read
 * back through CommonMethods.getPhotoUri, and the recents tests seed the call log with addCall
 * before launching.
 */
package com.aldevan.theme.mix.flat.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.CallLog;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/** Contacts, the new-contact form, the contact photo, recents and the info screen. */
public class ContactsTest extends AppTest {

	static NewContactFragment openForm(Splash splash) {
		click(splash.contactsBTN);
		click(splash.addNewContactIMG);
		return (NewContactFragment) shown(splash, R.id.container);
	}

	static void fill(NewContactFragment form, String first, String last, String number) {
		type(form.firstNameTXT, first);
		type(form.lastNameTXT, last);
		type(form.mobileNoTXT, number);
	}

	static Contact_Fragment addContact(Splash splash, String first, String last, String number) {
		fill(openForm(splash), first, last, number);
		// Done saves the contact, and the container goes back to the contact list, which
		// addContact returns.
		click(splash.findViewById(R.id.doneLBL));
		return (Contact_Fragment) shown(splash, R.id.container);
	}

	static List<String> rows(ListView list, int labelId) {
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Asks the adapter for a fresh view at each position with no view to reuse, so every
			// row is read, not only the ones on screen.
			rows.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(labelId)).getText().toString());
		}
		return rows;
	}

	@Test
	public void savedContactsAreListedByNameSearchedAndCalled() {
		Splash splash = launch();
		addContact(splash, "Zoe", "Adams", "222");
		Contact_Fragment contacts = addContact(splash, "Anna", "Brown", "111");
		// Rows come out sorted by name rather than in the order they were added, and the number
		// column follows the same order.
		assertEquals(List.of("Anna Brown", "Zoe Adams"), rows(contacts.contactLST, R.id.contactNameLBL));
		assertEquals(List.of("111", "222"), rows(contacts.contactLST, R.id.contactNumberLBL));

		// The search matches part of the name regardless of case, so zo keeps only the row that
		// holds those letters. Clearing the text brings both rows back.
		type(contacts.inputSearchTXT, "zo");
		assertEquals(List.of("Zoe Adams"), rows(contacts.contactLST, R.id.contactNameLBL));
		// Tapping a row places an ACTION_CALL to that row's number.
		shadowOf(contacts.contactLST).performItemClick(0);
		Intent call = shadowOf(splash).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:222", call.getDataString());

		type(contacts.inputSearchTXT, "");
		assertEquals(2, contacts.contactLST.getAdapter().getCount());
	}

	@Test
	public void formChecksFieldsInOrderAndSavesNothingIncomplete() {
		Splash splash = launch();
		NewContactFragment form = openForm(splash);
		// Fields are checked first name, then last name, then number. Each failure shows its own
		// toast and leaves the form in place.
		click(splash.findViewById(R.id.doneLBL));
		assertEquals("Please Enter Firstname.", ShadowToast.getTextOfLatestToast());
		fill(form, "Anna", "", "111");
		click(splash.findViewById(R.id.doneLBL));
		assertEquals("Please Enter Lastname.", ShadowToast.getTextOfLatestToast());
		fill(form, "Anna", "Brown", "");
		click(splash.findViewById(R.id.doneLBL));
		assertEquals("Please Enter MobileNO.", ShadowToast.getTextOfLatestToast());
		assertEquals(form, shown(splash, R.id.container));

		// Cancel returns to the list with nothing saved.
		click(splash.findViewById(R.id.cancelLBL));
		Contact_Fragment contacts = (Contact_Fragment) shown(splash, R.id.container);
		assertEquals(0, contacts.contactLST.getAdapter().getCount());
	}

	static Dialog pick(Splash splash, NewContactFragment form, int source, Intent picked) {
		click(form.newContactPhotoIMG);
		click(ShadowDialog.getLatestDialog().findViewById(source));
		// The photo source starts an activity for a result, and the test answers that same request
		// itself with RESULT_OK and the picked data.
		Intent request = shadowOf(splash).getNextStartedActivityForResult().intent;
		shadowOf(splash).receiveResult(request, Activity.RESULT_OK, picked);
		ShadowLooper.idleMainLooper();
		return ShadowDialog.getLatestDialog();
	}

	static Bitmap savedPhoto(Splash splash, String number) throws Exception {
		// Opens the stored photo through the URI that the contacts provider holds for that number.
		try (InputStream in = splash.getContentResolver().openInputStream(CommonMethods.getPhotoUri(number, splash))) {
			return BitmapFactory.decodeStream(in);
		}
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void croppedCameraPhotoIsSavedWithTheContact() throws Exception {
		Splash splash = launch();
		NewContactFragment form = openForm(splash);
		// A camera result carries the bitmap in the data extra. Cropping the 300 by 200 picture
		// yields a 200 by 200 square, whose side is the shorter edge.
		Dialog crop = pick(splash, form, R.id.button_camera,
				new Intent().putExtra("data", Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888)));
		click(crop.findViewById(R.id.cropBTN));
		fill(form, "Anna", "Brown", "111");
		click(splash.findViewById(R.id.doneLBL));

		Bitmap photo = savedPhoto(splash, "111");
		assertEquals(200, photo.getWidth());
		assertEquals(200, photo.getHeight());
		// A number with no saved contact has no photo URI.
		assertNull(CommonMethods.getPhotoUri("222", splash));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void cancelledCropKeepsTheWholeGalleryPicture() throws Exception {
		Splash splash = launch();
		// A gallery result carries a URI, so the picture is first written to a file and then
		// passed by its file URI.
		File picture = new File(splash.getCacheDir(), "picked.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		NewContactFragment form = openForm(splash);
		click(pick(splash, form, R.id.button_gallery, new Intent().setData(Uri.fromFile(picture)))
				.findViewById(R.id.cancelBTN));
		fill(form, "Anna", "Brown", "111");
		click(splash.findViewById(R.id.doneLBL));
		// Cancelling the crop keeps the picture whole, so its full 300-pixel width is saved.
		assertEquals(300, savedPhoto(splash, "111").getWidth());
	}

	@Test
	public void contactListTouchesCountTowardAnInterstitial() {
		Splash splash = launch();
		click(splash.contactsBTN);
		ListView list = ((Contact_Fragment) shown(splash, R.id.container)).contactLST;
		// The first loop makes minS - 1 up-and-down pairs, which is 4 with minS at 5, and no toast
		// appears. The second loop adds maxS - minS + 1 more ups, which is 6, and by its end the
		// interstitial toast has appeared.
		for (int i = 1; i < CC.minS; i++) {
			touch(list, MotionEvent.ACTION_UP);
			touch(list, MotionEvent.ACTION_DOWN);
		}
		assertEquals(0, ShadowToast.shownToastCount());
		for (int i = CC.minS; i <= CC.maxS; i++) {
			touch(list, MotionEvent.ACTION_UP);
		}
		assertEquals("Interstitial ad", ShadowToast.getTextOfLatestToast());
	}

	static void touch(View view, int action) {
		// A single-pointer event at (1, 1) with zero times and zero meta state; only the action
		// varies.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void recentsListAllOrMissedNewestFirstAndOpenInfo() {
		// The calls are inserted out of date order to show that the list sorts newest first. The
		// 333 call has no cached name, so it shows as Unknown.
		addCall("111", "Anna Brown", 1000, CallLog.Calls.INCOMING_TYPE);
		addCall("333", null, 3000, CallLog.Calls.MISSED_TYPE);
		addCall("222", "Zoe Adams", 2000, CallLog.Calls.OUTGOING_TYPE);
		Splash splash = launch();
		click(splash.recentsBTN);
		Recent_Fragment recents = (Recent_Fragment) shown(splash, R.id.container);
		assertEquals(List.of("Unknown", "Zoe Adams", "Anna Brown"), rows(recents.recentContactLST, R.id.recentContactNameLBL));
		assertEquals(List.of("333", "222", "111"), rows(recents.recentContactLST, R.id.recentContactNumberLBL));

		// The missed filter keeps only missed calls and switches the filter image to its selected
		// drawable.
		click(splash.recentMissedIMG);
		recents = (Recent_Fragment) shown(splash, R.id.container);
		assertEquals(List.of("333"), rows(recents.recentContactLST, R.id.recentContactNumberLBL));
		assertEquals(R.drawable.theme1_recent_missed_selecetd, artwork(splash.recentMissedIMG.getDrawable()));

		shadowOf(recents.recentContactLST).performItemClick(0);
		ShadowLooper.idleMainLooper();
		InfoFragment info = (InfoFragment) shown(splash, R.id.container);
		assertEquals("Unknown", info.infoNameLBL.getText().toString());
		assertEquals("333", info.infoNumberLBL.getText().toString());
		// An unknown caller gets the default photo on the info screen.
		assertEquals(R.drawable.theme1_default_image, artwork(info.infoPhotoIMG.getDrawable()));
		click(info.infoCallIMG);
		assertEquals("tel:333", shadowOf(splash).getNextStartedActivity().getDataString());

		click(splash.findViewById(R.id.backLBL));
		assertTrue(shown(splash, R.id.container) instanceof Recent_Fragment);
	}

	/**
	 * Opens the info screen for the newest recent call and taps edit, which brings up the form
	 * filled in from that call.
	 */
	static void openEdit(Splash splash) {
		click(splash.recentsBTN);
		shadowOf(((Recent_Fragment) shown(splash, R.id.container)).recentContactLST).performItemClick(0);
		ShadowLooper.idleMainLooper();
		click(splash.findViewById(R.id.editLBL));
	}

	@Test
	public void infoEditSavesTheChangedNumber() {
		Splash splash = launch();
		addContact(splash, "Anna", "Brown", "111");
		addCall("111", "Anna Brown", 1000, CallLog.Calls.INCOMING_TYPE);
		// An edit left by the contacts tab does not turn the next new contact into an update.
		openEdit(splash);
		addContact(splash, "Zoe", "Adams", "222");
		assertEquals("Contact is successfully added", ShadowToast.getTextOfLatestToast());
		openEdit(splash);

		NewContactFragment form = (NewContactFragment) shown(splash, R.id.container);
		// The form is filled from the call: the full name goes into the first-name field and the
		// number into the mobile field.
		assertEquals("Anna Brown", form.firstNameTXT.getText().toString());
		assertEquals("111", form.mobileNoTXT.getText().toString());
		fill(form, "Anna", "Brown", "999");
		click(splash.findViewById(R.id.doneLBL));
		// Done after an edit updates the existing contact in place, so the list keeps two rows,
		// one showing the new number.
		assertEquals("Contact is successfully updated", ShadowToast.getTextOfLatestToast());

		Contact_Fragment contacts = (Contact_Fragment) shown(splash, R.id.container);
		assertEquals(List.of("Anna Brown", "Zoe Adams"), rows(contacts.contactLST, R.id.contactNameLBL));
		assertEquals(List.of("999", "222"), rows(contacts.contactLST, R.id.contactNumberLBL));
	}
}
