/*
 * Resets the places map when the map itself is tapped: hides the main panel through the fragment's
 * dismiss routine, hides the secondary panel directly, and deselects the current POI marker.
 */
package de.db.tnt.app.screens.fragments;

import android.view.View;

import com.google.android.gms.maps.GoogleMap.OnMapClickListener;
import com.google.android.gms.maps.model.LatLng;

public final class PlacesMapClickListener implements OnMapClickListener {
	final PlacesFragment fragment;

	public PlacesMapClickListener(PlacesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onMapClick(LatLng map) {
		// hide main panel
		if (PlacesFragment.getPanel(fragment).getVisibility() == View.VISIBLE) {
			// Dismissal runs only when the panel is visible, so a tap while it is already hidden
			// does not trigger it.
			PlacesFragment.dismissPanel(fragment);
		}

		// hide secondary panel
		if (PlacesFragment.getSecondaryPanel(fragment).getVisibility() == View.VISIBLE) {
			PlacesFragment.getSecondaryPanel(fragment).setVisibility(View.GONE);
		}

		// de-select POI marker
		PlacesFragment.resetSelectedMarker(fragment);
	}
}
