package de.db.tnt.app.screens;

import android.view.View;
import android.widget.AdapterView;

/**
 * On item click listener for station list on checkout activity
 */
public final class CheckOutStationItemClickListener implements AdapterView.OnItemClickListener
{
	final UpdateCheckOutStationActivity activity;

	public CheckOutStationItemClickListener(UpdateCheckOutStationActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id)
	{
		// The position indexes the station list adapter directly, so the list must show that
		// adapter's items in the same order.
		UpdateCheckOutStationActivity
				.setStationEvaNumber(activity, UpdateCheckOutStationActivity
						.getStationListAdapter(activity)
						.getItem(position).getEvaNumber());
		UpdateCheckOutStationActivity
				.setStationName(activity, UpdateCheckOutStationActivity
						.getStationListAdapter(activity)
						.getItem(position).getStationName());

		// The eva number and name are both stored before the picker opens, so the next step sees
		// the chosen station.
		activity.showDateTimePickerDialog(); // next step is to select date and time
	}
}
