/*
 * ArrayAdapter that lets the base class inflate or recycle each row, then overwrites the row's
 * text with the station's name. The layout passed in decides how the row looks.
 */
package de.db.tnt.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import de.db.tnt.app.transferobjects.SPStation;

import java.util.List;

/**
 * Lists stations by name. The row layout must have a TextView as its root.
 */
public class StationListAdapter extends ArrayAdapter<SPStation> {

	public StationListAdapter(Context context, int layoutRes, List<SPStation> stations) {
		super(context, layoutRes, stations);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// SPStation has no toString, so the name replaces the text ArrayAdapter sets.
		TextView view = (TextView) super.getView(position, convertView, parent);
		view.setText(getItem(position).getStationName());
		return view;
	}
}
