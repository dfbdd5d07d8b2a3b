/*
 * Launches external navigation to the selected marker's position, building the intent from the
 * hosting activity and starting it from the fragment.
 */
package de.db.tnt.app.screens.fragments;

import android.content.Intent;
import android.view.View;

import de.db.tnt.app.util.intentBuilder.NavigationIntentBuilder;

public final class PlacesNavigateClickListener implements View.OnClickListener {
	final PlacesFragment fragment;

	public PlacesNavigateClickListener(PlacesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		// Assumes a marker is selected, since its position is read directly.
		Intent intent = NavigationIntentBuilder.buildNavigationIntent(fragment.getActivity(), PlacesFragment.getSelectedMarker(fragment).getPosition());
		fragment.startActivity(intent);
	}
}
