/*
 * Adapter for an expandable list of vehicles. Each group row shows a vehicle's name and formatted
 * hourly rate. Its one child row shows owner, seats and fuel type, with a booking button. Group
 * rows recycle a holder kept in the view's tag, while child rows look their views up on each bind.
 * Both read the same vehicle by group position from the list passed in, which the adapter holds,
 * not copies.
 */
package de.db.tnt.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import de.db.tnt.app.R;
import de.db.tnt.app.transferobjects.SPVehicle;
import de.db.tnt.app.transferobjects.SPVehicleAdditionalInfo;

import java.util.List;
import java.util.Locale;

/**
 * One group per vehicle with its name and hourly rate; its single child shows the details and the
 * booking button.
 */
public class ExpendableVehicleAdapter extends BaseExpandableListAdapter {

	/**
	 * Exposed through the static getTag.
	 */
	private static final String TAG = ExpendableVehicleAdapter.class.getSimpleName();

	private final Context context;
	private final List<SPVehicle> vehicles;

	/**
	 * The list view is not needed to build the rows; the list passes the expanded state to
	 * getGroupView itself.
	 */
	public ExpendableVehicleAdapter(Context context, List<SPVehicle> vehicles, ExpandableListView listView) {
		this.context = context;
		this.vehicles = vehicles;
	}

	/**
	 * Static accessor for code that is given the adapter, such as the listener built in
	 * getChildView.
	 */
	public static Context getContext(ExpendableVehicleAdapter adapter) {
		return adapter.context;
	}

	public static String getTag() {
		return TAG;
	}

	@Override
	public int getGroupCount() {
		return vehicles.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Always one child, the detail row. That is why getChild returns the same vehicle as
		// getGroup.
		return 1;
	}

	@Override
	public SPVehicle getGroup(int groupPosition) {
		return vehicles.get(groupPosition);
	}

	@Override
	public SPVehicle getChild(int groupPosition, int childPosition) {
		return vehicles.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// childPosition is always 0 here, so every detail row has id 0.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// The ids are positions, which shift when the list changes.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		VehicleViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.places_info_vehicle_item, parent, false);
			holder = new VehicleViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.places_item_icon);
			holder.nameText = (TextView) convertView.findViewById(R.id.places_item_name);
			holder.detailText = (TextView) convertView.findViewById(R.id.places_item_price);
			holder.chevron = (ImageView) convertView.findViewById(R.id.places_item_more);
			convertView.setTag(holder);
		} else {
			holder = (VehicleViewHolder) convertView.getTag();
		}
		SPVehicle vehicle = getGroup(groupPosition);
		// getAdditionalInfo must not be null for any vehicle, because the rate line below calls it
		// without a check. Locale.GERMAN gives a decimal comma, and 100f keeps the cents: 250 /
		// 100f = 2.5, shown as 2,50.
		holder.nameText.setText(vehicle.getName());
		// The hourly rate is in cents, e.g. 250 gives "2,50 € / Std.".
		holder.detailText.setText(String.format(Locale.GERMAN, "%.2f", vehicle.getAdditionalInfo().getHourlyRate() / 100f)
				+ context.getString(R.string.price_unit) + " / " + context.getString(R.string.time_sign_hours));
		// Set on every bind, since a recycled row keeps its old arrow.
		holder.chevron.setImageResource(isExpanded ? R.drawable.view_arrow_up : R.drawable.view_arrow_down);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The detail row has no holder, so its views are looked up on every bind.
			convertView = LayoutInflater.from(context).inflate(R.layout.places_info_vehicle_detail, parent, false);
		}
		SPVehicle vehicle = getChild(groupPosition, childPosition);
		SPVehicleAdditionalInfo info = vehicle.getAdditionalInfo();
		((TextView) convertView.findViewById(R.id.places_item_detail_text)).setText(vehicle.getOwner());
		((TextView) convertView.findViewById(R.id.vehicle_detail_seats_text)).setText(Integer.toString(info.getSeats()));
		((TextView) convertView.findViewById(R.id.vehicle_fuel_type_text)).setText(info.getFuelType());
		// A new listener on every bind, so a recycled detail row books the vehicle it now shows,
		// not the one it was built for.
		convertView.findViewById(R.id.vehicle_booking).setOnClickListener(new FlinksterClickListener(this, vehicle));
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// The detail row cannot be selected itself. Clicks reach only its booking button.
		return false;
	}
}
