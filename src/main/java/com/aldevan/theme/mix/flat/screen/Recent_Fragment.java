/*
 * Lists the device call log, either all calls or only missed ones depending on the "which"
 * argument, newest first and capped at 500 rows. onCreateView clears two parallel name and number
 * lists, fills them from the call-log provider and binds them to Recent_Contact_List_Adapter.
 * Tapping a row swaps an InfoFragment for that contact into the activity's container. The All and
 * Missed tab images live in the host activity; clicking one restyles both tabs for the current
 * theme, plays the click sound if enabled, and swaps in a new Recent_Fragment with the matching
 * "which".
 */
package com.aldevan.theme.mix.flat.screen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CallLog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;

public class Recent_Fragment extends Fragment implements View.OnClickListener {

	ImageView recentMissedIMG, recentAllIMG;
	ListView recentContactLST;
	/**
	 * Parallel lists: index i in both always describes the same call-log row, since the query
	 * loops add to both together.
	 */
	ArrayList<String> recentContactName = new ArrayList<String>();
	ArrayList<String> recentContactNumber = new ArrayList<String>();
	SharedPreferences prefs;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Only the exact string "ALL" loads every call; any other value, including a missing one,
		// loads missed calls. The fragment must be given an arguments Bundle.
		String which = getArguments().getString("which");

		View view = inflater.inflate(R.layout.recent_fragment, null);
		findViewId(view);
		// The lists are fields, so a second onCreateView on the same instance would otherwise
		// append a duplicate copy of the log.
		if (recentContactNumber != null) {
			recentContactNumber.clear();
		}
		if (recentContactName != null) {
			recentContactName.clear();
		}
		if ("ALL".equals(which)) {
			getAllRecentContactDetail();
		} else {
			getMissedRecentContactDetail();
		}

		// prefs is assigned here and read by onClick, which can only run after this view has been
		// shown.
		prefs = getActivity().getSharedPreferences("MyPrefs",
				Context.MODE_PRIVATE);
		Recent_Contact_List_Adapter recentContactAdapter = new Recent_Contact_List_Adapter(
				getActivity(), recentContactName, recentContactNumber);
		recentContactLST.setAdapter(recentContactAdapter);
		recentContactLST.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Fragment infoFragment = new InfoFragment();
				Bundle args = new Bundle();
				// The clicked position indexes both lists, matching the row the adapter drew.
				args.putString("contact-name", recentContactName.get(position));
				args.putString("contact-number",
						recentContactNumber.get(position));
				infoFragment.setArguments(args);

				FragmentTransaction ft = getActivity()
						.getSupportFragmentManager().beginTransaction();
				// The info screen replaces this one in the activity's container and is not added
				// to the back stack.
				ft.replace(R.id.container, infoFragment, "Info Fragment");
				ft.commit();
			}
		});

		return view;
	}

	/****************** FETCH RECENT LAYOUT ID *******************/
	private void findViewId(View view) {
		recentContactLST = (ListView) view.findViewById(R.id.recentContactLST);

		// The tab images are looked up in the activity, not in this fragment's view, so the
		// activity layout must contain them by the time this runs or the listener calls below
		// throw.
		recentMissedIMG = (ImageView) getActivity().findViewById(
				R.id.recentMissedIMG);
		recentMissedIMG.setOnClickListener(this);

		recentAllIMG = (ImageView) getActivity().findViewById(
				R.id.recentAllIMG);
		recentAllIMG.setOnClickListener(this);
	}

	/****************** RETRIEVE ALL RECENT CONTACT NAME & NUMBER AND SAVE INTO ARRAYLIST *******************/
	private void getAllRecentContactDetail() {
		Uri queryUri = CallLog.Calls.CONTENT_URI;
		String[] projection = new String[] { CallLog.Calls._ID,
				CallLog.Calls._ID, CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME,
				CallLog.Calls.DATE };
		// The LIMIT clause rides on the sort argument: this yields "date DESC limit 500 ", so at
		// most the 500 newest rows come back.
		String sortOrder = String.format("%s limit 500 ", CallLog.Calls.DATE + " DESC");
		Cursor cursor = getActivity().getContentResolver().query(queryUri,
				projection, null, null, sortOrder);
		while (cursor.moveToNext()) {
			String phoneNumber = cursor.getString(cursor
					.getColumnIndex(CallLog.Calls.NUMBER));
			String name = cursor.getString(cursor
					.getColumnIndex(CallLog.Calls.CACHED_NAME));
			// CACHED_NAME is null when the call log holds no contact name for the number; such
			// rows show "Unknown".
			if (name == null) {
				recentContactName.add("Unknown");
			} else {
				recentContactName.add(name);
			}
			recentContactNumber.add(phoneNumber);
		}
		// Closing the cursor once both lists are filled releases the provider query.
		cursor.close();
	}

	/****************** RETRIEVE MISSED RECENT CONTACT NAME & NUMBER AND SAVE INTO ARRAYLIST *******************/
	private void getMissedRecentContactDetail() {

		Uri queryUri = CallLog.Calls.CONTENT_URI;
		String[] projection = new String[] { CallLog.Calls._ID,
				CallLog.Calls._ID, CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME,
				CallLog.Calls.DATE };
		String sortOrder = String.format("%s limit 500 ", CallLog.Calls.DATE + " DESC");
		Cursor cursor = getActivity().getContentResolver().query(queryUri,
				projection, CallLog.Calls.TYPE + "=" + CallLog.Calls.MISSED_TYPE, null, sortOrder);
		while (cursor.moveToNext()) {
			String phoneNumber = cursor.getString(cursor
					.getColumnIndex(CallLog.Calls.NUMBER));
			String name = cursor.getString(cursor
					.getColumnIndex(CallLog.Calls.CACHED_NAME));
			if (name == null) {
				recentContactName.add("Unknown");
			} else {
				recentContactName.add(name);
			}
			recentContactNumber.add(phoneNumber);
		}
		cursor.close();
	}

	/***************************** HANDLE ALL ON CLICK EVENT  *****************************/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.recentAllIMG:
			// Sound is on unless "SOUND-ON" has been saved as false; the player is the shared
			// static one on Splash.
			if (prefs.getBoolean("SOUND-ON", true)) {
				Splash.mediaPlayer.start();
			}
			// Picks the image pair for the saved theme, defaulting to 1; an unknown theme leaves
			// both tab images unchanged.
			switch (prefs.getInt("THEME-NO", 1)) {
			case 1:
				recentMissedIMG
						.setImageResource(R.drawable.theme1_recent_missed_normal);
				recentAllIMG
						.setImageResource(R.drawable.theme1_recent_all_selected);
				break;

			case 2:
				recentMissedIMG
						.setImageResource(R.drawable.theme2_recent_missed_normal);
				recentAllIMG
						.setImageResource(R.drawable.theme2_recent_all_selected);
				break;

			case 3:
				recentMissedIMG
						.setImageResource(R.drawable.theme3_recent_missed_normal);
				recentAllIMG
						.setImageResource(R.drawable.theme3_recent_all_normal);
				break;

			case 4:
				recentMissedIMG
						.setImageResource(R.drawable.theme4_recent_missed_normal);
				recentAllIMG
						.setImageResource(R.drawable.theme4_recent_all_selected);
				break;

			case 5:
				recentMissedIMG
						.setImageResource(R.drawable.theme5_recent_missed_normal);
				recentAllIMG
						.setImageResource(R.drawable.theme5_recent_all_selected);
				break;

			case 6:
				recentMissedIMG
						.setImageResource(R.drawable.theme5_recent_missed_normal);
				recentAllIMG
						.setImageResource(R.drawable.theme5_recent_all_selected);
				break;
			}
			// A new instance is swapped in instead of refilling the lists, so its onCreateView
			// re-queries the log for the chosen tab.
			Fragment recentFragment = new Recent_Fragment();
			Bundle args = new Bundle();
			args.putString("which", "ALL");
			recentFragment.setArguments(args);

			FragmentTransaction ft = getActivity().getSupportFragmentManager()
					.beginTransaction();
			ft.replace(R.id.container, recentFragment, "Recent Fragment");
			ft.commit();

			break;

		// Mirrors the All branch with the roles swapped: the All tab is shown normal, the Missed
		// tab selected, and "which" is "MISSED".
		case R.id.recentMissedIMG:
			if (prefs.getBoolean("SOUND-ON", true)) {
				Splash.mediaPlayer.start();
			}

			switch (prefs.getInt("THEME-NO", 1)) {
			case 1:
				recentAllIMG
						.setImageResource(R.drawable.theme1_recent_all_normal);
				recentMissedIMG
						.setImageResource(R.drawable.theme1_recent_missed_selecetd);
				break;

			case 2:
				recentAllIMG
						.setImageResource(R.drawable.theme2_recent_all_normal);
				recentMissedIMG
						.setImageResource(R.drawable.theme2_recent_missed_selecetd);
				break;

			case 3:
				recentAllIMG
						.setImageResource(R.drawable.theme3_recent_all_normal);
				recentMissedIMG
						.setImageResource(R.drawable.theme3_recent_missed_normal);
				break;

			case 4:
				recentAllIMG
						.setImageResource(R.drawable.theme4_recent_all_normal);
				recentMissedIMG
						.setImageResource(R.drawable.theme4_recent_missed_selecetd);
				break;

			case 5:
				recentAllIMG
						.setImageResource(R.drawable.theme5_recent_all_normal);
				recentMissedIMG
						.setImageResource(R.drawable.theme5_recent_missed_selecetd);
				break;

			case 6:
				recentAllIMG
						.setImageResource(R.drawable.theme5_recent_all_normal);
				recentMissedIMG
						.setImageResource(R.drawable.theme5_recent_missed_selecetd);
				break;
			}
			Fragment recentFragment1 = new Recent_Fragment();
			Bundle args1 = new Bundle();
			args1.putString("which", "MISSED");
			recentFragment1.setArguments(args1);

			FragmentTransaction ft1 = getActivity().getSupportFragmentManager()
					.beginTransaction();
			ft1.replace(R.id.container, recentFragment1, "Recent Fragment");
			ft1.commit();
			break;
		}
	}
}
