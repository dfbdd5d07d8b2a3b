package de.db.tnt.app.screens.fragments;

import android.view.View;

/**
 * Any click calls addPlaceReminder on the fragment; the clicked view is ignored.
 */
public final class PlacesClickListener implements View.OnClickListener {
	final PlacesFragment fragment;

	public PlacesClickListener(PlacesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		PlacesFragment.addPlaceReminder(fragment);
	}
}
