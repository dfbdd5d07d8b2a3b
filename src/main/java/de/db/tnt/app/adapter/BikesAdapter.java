/*
 * Adapter that shows one row per bike of a single station. It reads the station's bike list on
 * every call, so the count and the rows follow that list as it is. Rows are recycled through a
 * holder kept as the view's tag. Each new row gets a booking listener built with the adapter
 * itself.
 */
package de.db.tnt.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import de.db.tnt.app.R;
import de.db.tnt.app.transferobjects.SPBike;
import de.db.tnt.app.transferobjects.SPBikeStation;

/**
 * Lists the bikes of one bike station. Every row books through the Call a Bike app at the
 * station's coordinate.
 */
public class BikesAdapter extends BaseAdapter {

	private static final String TAG = BikesAdapter.class.getSimpleName();

	private final Context context;
	private final SPBikeStation station;

	public BikesAdapter(Context context, SPBikeStation station) {
		this.context = context;
		this.station = station;
	}

	/**
	 * Static accessors for code that is given the adapter instead of its fields.
	 */
	public static Context getContext(BikesAdapter adapter) {
		return adapter.context;
	}

	public static SPBikeStation getStation(BikesAdapter adapter) {
		return adapter.station;
	}

	public static String getTag() {
		return TAG;
	}

	@Override
	public int getCount() {
		// getBikes must not be null. An empty list gives an empty view.
		return station.getBikes().size();
	}

	@Override
	public SPBike getItem(int position) {
		return station.getBikes().get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is the id. hasStableIds is not overridden, so BaseAdapter reports the ids
		// as unstable.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.places_info_bike_item, parent, false);
			holder = new TextViewHolder();
			holder.label = (TextView) convertView.findViewById(R.id.bike_name);
			// The listener books at the station, not a single bike, so a recycled row keeps it.
			convertView.findViewById(R.id.bike_booking).setOnClickListener(new CallABikeClickListener(this));
			convertView.setTag(holder);
		} else {
			holder = (TextViewHolder) convertView.getTag();
		}
		// Set on every call, since a recycled row still shows the previous bike's number.
		holder.label.setText(getItem(position).getBikeNumber());
		return convertView;
	}
}
