/*
 * Handles the car-sharing vehicle filter: it saves the choice in device preferences, requests
 * vehicles for the last queried location, and shows or hides each existing vehicle marker.
 */
package de.db.tnt.app.screens.fragments;

import android.widget.CompoundButton;

import com.google.android.gms.maps.model.Marker;

import de.db.tnt.app.MainApplication;

public final class PlacesVehiclesToggleListener implements CompoundButton.OnCheckedChangeListener
{
	final PlacesFragment fragment;

	public PlacesVehiclesToggleListener(PlacesFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
	{
		// Save setting
		MainApplication.getDevicePrefs().setPlacesVehiclesEnabled(isChecked);

		fragment.requestVehicles(PlacesFragment.getLastQuery(fragment));

		// Update map
		for (Marker marker : PlacesFragment.getVehicleMarkers(fragment).keySet())
		{
			// Visibility here ignores zoom, so below zoom 10 the markers stay shown until the next
			// zoom change hides them.
			marker.setVisible(isChecked);
		}
	}
}
