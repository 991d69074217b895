/*
 * Lists the phone's contacts from ContactsContract, sorted by display name, and narrows the list
 * to names that start with the text in the search box. Tapping a row places a call, and the add
 * image in the host activity opens a new-contact screen. Two parallel lists hold names and numbers
 * at matching indexes; both loaders clear and refill these same list objects, and the adapter is
 * built over them. Every finger lift on the list also counts toward showing an interstitial ad.
 */
package com.aldevan.theme.mix.flat.screen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

@SuppressLint("DefaultLocale")
public class Contact_Fragment extends Fragment implements View.OnClickListener {

	ListView contactLST;
	EditText inputSearchTXT;
	Contact_List_Adapter contactAdapter;
	ImageView addNewContactIMG;
	RelativeLayout headerContactFragment;
	RelativeLayout headerSettingFragment;
	RelativeLayout headerNewContactFragment;
	RelativeLayout headerRecentFragment;
	/**
	 * Index i of contactName and index i of contactNumber belong to the same phone row, so both
	 * lists must always change together.
	 */
	ArrayList<String> contactName = new ArrayList<String>();
	ArrayList<String> contactNumber = new ArrayList<String>();
	SharedPreferences prefs;
	InterstitialAd interstitialAd;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.contact_fragment, null);
		findViewId(view);
		getContactDetail();
		prefs = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
		contactAdapter = new Contact_List_Adapter(getActivity(), contactName, contactNumber);
		contactLST.setAdapter(contactAdapter);
		contactLST.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

				// A '#' would start a URI fragment, so numbers containing it are Uri.encode-d ('#'
				// becomes %23) to keep the whole number in the tel: URI; other numbers are used as
				// they are.
				if (contactNumber.get(position).contains("#")) {
					startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
							+ Uri.encode(contactNumber.get(position)))));
				} else {
					startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + contactNumber.get(position))));
				}
			}
		});
		
		// Each finger lift on the list counts toward an interstitial; returning false leaves the
		// touch to the list, so scrolling and item clicks still work.
		contactLST.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP)
				{
					loadFullScreenAd();
				}
				return false;
			}
		});

		inputSearchTXT.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
				// A non-empty box reloads only matching contacts, and clearing it reloads the full
				// list; either way a new adapter is set over the refilled lists.
				if(inputSearchTXT.getText().toString().length() != 0)
				{

					getFilteredContactDetail(inputSearchTXT.getText().toString());
					contactAdapter = new Contact_List_Adapter(getActivity(), contactName, contactNumber);
					contactLST.setAdapter(contactAdapter);
				}
				else
				{

					getContactDetail();
					contactAdapter = new Contact_List_Adapter(getActivity(), contactName, contactNumber);
					contactLST.setAdapter(contactAdapter);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});

		return view;
	}

	private void findViewId(View view) {

		contactLST = (ListView) view.findViewById(R.id.contactLST);
		inputSearchTXT = (EditText) view.findViewById(R.id.inputSearchTXT);
		// These views are looked up in the host activity, not in this fragment's view, so the
		// activity's layout must already contain them when onCreateView runs.
		addNewContactIMG = (ImageView) getActivity().findViewById(R.id.addNewContactIMG);
		addNewContactIMG.setOnClickListener(this);
		headerContactFragment = (RelativeLayout) getActivity().findViewById(R.id.headerContactFragment);
		headerSettingFragment = (RelativeLayout) getActivity().findViewById(R.id.headerSettingFragment);
		headerNewContactFragment = (RelativeLayout) getActivity().findViewById(R.id.headerNewContactFragment);
		headerRecentFragment = (RelativeLayout) getActivity().findViewById(R.id.headerRecentFragment);
	}

	/**
	 * Reads every phone row and keeps those whose name starts with prefix, ignoring case: prefix
	 * "an" keeps "Anna" and "ANDY" but not "Joan". Rows with a null name are skipped, and a null
	 * number falls back to the name so both lists stay the same length.
	 */
	private void getFilteredContactDetail(String prefix) {

		contactName.clear();
		contactNumber.clear();

		String[] PROJECTION = new String[] {

		ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER };

		Cursor phones = getActivity().getContentResolver().query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PROJECTION, null, null, "display_name asc");

		while (phones.moveToNext()) {

			String temp = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
			if(temp != null && temp.toLowerCase().startsWith(prefix.toLowerCase()))
			{
				String PhoneNumber = phones.getString(phones
						.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
				
				contactName.add(temp);
				if(PhoneNumber == null)
				{
					contactNumber.add(temp);
				}
				else
				{
					contactNumber.add(PhoneNumber);
				}
			}
		}
		phones.close();	
	}

	/**
	 * Loads one entry per phone-number row, so a contact with two numbers appears twice. A null
	 * name is replaced by the number, and a null number by the name.
	 */
	private void getContactDetail() {

		contactName.clear();
		contactNumber.clear();

		String[] PROJECTION = new String[] {

		ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER };

		Cursor phones = getActivity().getContentResolver().query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PROJECTION, null, null, "display_name asc");

		while (phones.moveToNext()) {

			String temp = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
			String PhoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
			if(temp == null)
			{
				contactName.add(PhoneNumber);
			}
			else
			{
				contactName.add(temp);
			}
			
			if(PhoneNumber == null)
			{
				contactNumber.add(temp);
			}
			else
			{
				contactNumber.add(PhoneNumber);
			}
		}
		phones.close();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addNewContactIMG:
			// SOUND-ON defaults to true when unset; the click sound comes from the player held in
			// Splash.mediaPlayer.
			if (prefs.getBoolean("SOUND-ON", true)) {
				Splash.mediaPlayer.start();
			}
			// Only the new-contact header stays visible; the other three headers are hidden.
			headerSettingFragment.setVisibility(View.GONE);
			headerRecentFragment.setVisibility(View.GONE);
			headerContactFragment.setVisibility(View.GONE);
			headerNewContactFragment.setVisibility(View.VISIBLE);

			// A new contact is added, not an edit left open by another tab.
			CommonMethods.updateConatact = false;
			FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
			ft.replace(R.id.container, new NewContactFragment(), "New Contact Fragment");
			ft.commit();
			break;
		}
	}
	
	/**
	 * Adds one to CC.totalTouchCounted on every call. When the count equals CC.maxS, or equals the
	 * value CC.randInt(CC.minS, CC.maxS) returns on this call, the counter resets to 0 and an
	 * interstitial is requested. For example, with the count at CC.maxS - 1, the next call reaches
	 * CC.maxS and always triggers a request.
	 */
	private void loadFullScreenAd() {

		CC.totalTouchCounted = CC.totalTouchCounted + 1;
		if (CC.totalTouchCounted == CC.maxS || CC.totalTouchCounted == CC.randInt(CC.minS, CC.maxS)) {
			CC.totalTouchCounted = 0;

			interstitialAd = new InterstitialAd(getActivity().getApplicationContext());
			interstitialAd.setAdUnitId(getResources().getString(R.string.full_id));
			AdRequest adRequest = new AdRequest.Builder().build();
			interstitialAd.loadAd(adRequest);

			// The ad is shown from onAdLoaded once isLoaded confirms it; a failed load only passes
			// through to FullAdListener, so nothing is shown.
			interstitialAd.setAdListener(new FullAdListener(getActivity().getApplicationContext()) {
				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					if (interstitialAd.isLoaded()) {
						interstitialAd.show();
					}
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {

					super.onAdFailedToLoad(errorCode);
				}
			});
		}
	}
}
