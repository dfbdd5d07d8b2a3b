/*
 * Handles the station filter checkbox: it requests stations for the last queried location and sets
 * each existing station marker visible or hidden to match. Unlike the bike and vehicle toggles, it
 * saves no preference.
 */
package de.db.tnt.app.screens.fragments;

import android.widget.CompoundButton;

import com.google.android.gms.maps.model.Marker;

public final class PlacesStationsToggleListener implements CompoundButton.OnCheckedChangeListener
{
	final PlacesFragment fragment;

	public PlacesStationsToggleListener(PlacesFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
	{
		fragment.requestStations(PlacesFragment.getLastQuery(fragment));

		// Update map
		for (Marker marker : PlacesFragment.getStationMarkers(fragment).keySet())
		{
			marker.setVisible(isChecked);
		}
	}
}
