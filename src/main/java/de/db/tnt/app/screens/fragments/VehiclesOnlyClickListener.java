/*
 * Opens the places screen set to show only vehicle markers, passing the cached carsharing lookup
 * as a serializable extra once one has been loaded.
 */
package de.db.tnt.app.screens.fragments;

import android.os.Bundle;
import android.view.View;

public final class VehiclesOnlyClickListener implements View.OnClickListener {
	final StatusFragment fragment;

	public VehiclesOnlyClickListener(StatusFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		// set up the map settings for the places screen
		Bundle params = new Bundle();
		params.putString("EXTRA_MARKER", "ONLY_VEHICLES");
		// Without a loaded lookup only the marker filter is sent, so the places screen gets no
		// EXTRA_VEHICLES entry.
		if (StatusFragment.getCarsharingLookup(fragment) != null) {
			params.putSerializable("EXTRA_VEHICLES", StatusFragment.getCarsharingLookup(fragment));
		}
		StatusFragment.openPlacesScreen(params);
		
	}
}
