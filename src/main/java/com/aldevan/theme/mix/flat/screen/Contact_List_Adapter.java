/*
 * Renders one row per entry of contactName, showing the name and the number at the same index. The
 * row count comes from contactName, which is passed to ArrayAdapter, so contactNumber must be at
 * least as long.
 */
package com.aldevan.theme.mix.flat.screen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

@SuppressLint({ "InflateParams", "ViewHolder" })
public class Contact_List_Adapter extends ArrayAdapter<String> {

	private final Activity context;
	ArrayList<String> contactName;
	ArrayList<String> contactNumber;

	public Contact_List_Adapter(Activity context, ArrayList<String> contactName, ArrayList<String> contactNumber) {

		super(context, R.layout.contact_list, contactName);
		this.context = context;
		this.contactName = contactName;
		this.contactNumber = contactNumber;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View view, ViewGroup parent) {

		// A new row is inflated on every call; the recycled view argument is not used.
		LayoutInflater inflater = context.getLayoutInflater();
		View rowView = inflater.inflate(R.layout.contact_list, null, true);

		TextView contactNameLBL = (TextView) rowView.findViewById(R.id.contactNameLBL);
		contactNameLBL.setText(contactName.get(position));

		TextView contactNumberLBL = (TextView) rowView.findViewById(R.id.contactNumberLBL);
		contactNumberLBL.setText(contactNumber.get(position));

		return rowView;
	}
}
