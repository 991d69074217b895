/*
 * Turns two parallel lists of recent-call names and numbers into list rows, each with an
 * information icon chosen by the theme number saved in "MyPrefs". The names list is the adapter's
 * backing data, so it sets the row count, and the numbers list must be at least as long and in the
 * same order.
 */
package com.aldevan.theme.mix.flat.screen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

@SuppressLint({ "InflateParams", "ViewHolder" })
public class Recent_Contact_List_Adapter extends ArrayAdapter<String> {
	public final FragmentActivity context;
	SharedPreferences prefs;
	ArrayList<String> recentContactName;
	ArrayList<String> recentContactNumber;

	public Recent_Contact_List_Adapter(FragmentActivity context,
			ArrayList<String> recentContactName,
			ArrayList<String> recentContactNumber) {
		// Only the names list goes to ArrayAdapter, so getCount() equals recentContactName.size().
		super(context, R.layout.recent_contact_list, recentContactName);

		this.context = context;
		this.recentContactName = recentContactName;
		this.recentContactNumber = recentContactNumber;
	}

	public View getView(int position, View view, ViewGroup parent) {
		LayoutInflater inflater = context.getLayoutInflater();
		// A new row is inflated on every call; the recycled view argument is not reused.
		View rowView = inflater.inflate(R.layout.recent_contact_list, null,
				true);

		TextView recentContactNameLBL = (TextView) rowView
				.findViewById(R.id.recentContactNameLBL);
		recentContactNameLBL.setText(recentContactName.get(position));

		TextView recentContactNumberLBL = (TextView) rowView
				.findViewById(R.id.recentContactNumberLBL);
		// The same position indexes the numbers list, so row i shows the name and number of the
		// same call.
		recentContactNumberLBL.setText(recentContactNumber.get(position));

		ImageView contactInfoIMG = (ImageView) rowView
				.findViewById(R.id.contactInfoIMG);

		prefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
		// An unset theme counts as theme 1; a value outside 1 to 6 matches no case and leaves the
		// icon from the layout.
		switch (prefs.getInt("THEME-NO", 1)) {
		case 1:
			contactInfoIMG
					.setImageResource(R.drawable.theme1_information_icon);
			break;
		case 2:
			contactInfoIMG
					.setImageResource(R.drawable.theme2_information_icon);
			break;
		case 3:
			contactInfoIMG
					.setImageResource(R.drawable.theme3_information_icon);
			break;
		case 4:
			contactInfoIMG
					.setImageResource(R.drawable.theme4_information_icon);
			break;
		case 5:
			contactInfoIMG
					.setImageResource(R.drawable.theme5_information_icon);
			break;
		case 6:
			contactInfoIMG
					.setImageResource(R.drawable.theme6_information_icon);
			break;
		}

		return rowView;
	}
}
