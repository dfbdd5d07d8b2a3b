/*
 * Opens the places screen set to show only bike markers, passing the fragment's cached bike lookup
 * as a serializable extra once one has been loaded.
 */
package de.db.tnt.app.screens.fragments;

import android.os.Bundle;
import android.view.View;

public final class BikesOnlyClickListener implements View.OnClickListener {
	final StatusFragment fragment;

	public BikesOnlyClickListener(StatusFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		// set up the map settings for the places screen
		Bundle params = new Bundle();
		params.putString("EXTRA_MARKER", "ONLY_BIKES");
		// Without a loaded lookup only the marker filter is sent, so the places screen gets no
		// EXTRA_BIKES entry.
		if (StatusFragment.getCallabikeLookup(fragment) != null) {
			params.putSerializable("EXTRA_BIKES", StatusFragment.getCallabikeLookup(fragment));
		}
		StatusFragment.openPlacesScreen(params);
	}
}
