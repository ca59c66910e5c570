/*
 * Shows each string of the given array as one row of the platform's single-line list item, in
 * array order.
 */
package com.prirovel.maherzain;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * The adapter of the track list: item i is row i of the titles, shown as one line of text.
 */
public class CarsAdapter extends ArrayAdapter<String> {

	public CarsAdapter(Context context, String[] cars) {
		super(context, android.R.layout.simple_list_item_1, cars);
	}
}
