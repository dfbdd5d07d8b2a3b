/*
 * Plain holder for a vehicle row's icon, chevron, name and detail views.
 */
package de.db.tnt.app.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class VehicleViewHolder {
	public ImageView chevron;
	public TextView detailText;
	public ImageView icon;
	public TextView nameText;
}
