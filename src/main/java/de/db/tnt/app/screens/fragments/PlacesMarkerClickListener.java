/*
 * Handles taps on map markers. A tap on the already selected marker only consumes the event. A tap
 * on another marker deselects the old one, looks the new one up in the station, vehicle and bike
 * maps in that order, swaps its icon and shows its details. A marker that is found opens the main
 * panel with the details view collapsed and becomes the selected marker; an unknown marker closes
 * the panel and clears the selection.
 */
package de.db.tnt.app.screens.fragments;

import android.view.View;

import com.google.android.gms.maps.GoogleMap.OnMarkerClickListener;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;

import de.db.tnt.app.R;

public final class PlacesMarkerClickListener implements OnMarkerClickListener {
	final PlacesFragment fragment;

	public PlacesMarkerClickListener(PlacesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onMarkerClick(Marker touchedMarker) {
		// Stays false only when the marker is in none of the three maps; returning false lets the
		// map apply its default marker click handling.
		boolean intercepted = false;

		// Reference comparison: the tapped Marker must be the very instance the fragment holds as
		// selected.
		if (touchedMarker == PlacesFragment.getSelectedMarker(fragment)) {
			// clicked on the already selected marker again
			intercepted = true;
		} else {
			// de-select the current marker
			PlacesFragment.resetSelectedMarker(fragment);

			// highlight the marker and show its details
			if (PlacesFragment.getStationMarkers(fragment).containsKey(touchedMarker)) {
				// Each kind gets its own inactive icon: large for stations, small for vehicles and
				// the bike icon for bike stations.
				touchedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.map_marker_inactive_large));
				PlacesFragment.showStationDetails(fragment, PlacesFragment.getStationMarkers(fragment).get(touchedMarker));
				intercepted = true;
			} else if (PlacesFragment.getVehicleMarkers(fragment).containsKey(touchedMarker)) {
				touchedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.map_marker_inactive_small));
				PlacesFragment.showVehicleDetails(fragment, PlacesFragment.getVehicleMarkers(fragment).get(touchedMarker));
				intercepted = true;
			} else if (PlacesFragment.getBikeMarkers(fragment).containsKey(touchedMarker)) {
				touchedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.map_marker_inactive_bike));
				PlacesFragment.showBikeStationDetails(fragment, PlacesFragment.getBikeMarkers(fragment).get(touchedMarker));
				intercepted = true;
			}

			if (intercepted) {
				// show POI details panel
				PlacesFragment.getDetailsView(fragment).setVisibility(View.GONE);
				// The panel is opened only when it is fully GONE; if it is already visible it
				// stays open with the details just set.
				if (PlacesFragment.getPanel(fragment).getVisibility() == View.GONE) {
					PlacesFragment.showPanel(fragment);
				}
				// Set only after resetSelectedMarker ran above, so deselection still acts on the
				// previous marker.
				PlacesFragment.setSelectedMarker(fragment, touchedMarker);
			} else {
				// hide main panel
				if (PlacesFragment.getPanel(fragment).getVisibility() == View.VISIBLE) {
					PlacesFragment.dismissPanel(fragment);
				}
				// Clearing the selection means the next tap on any marker is handled as a new
				// selection.
				PlacesFragment.setSelectedMarker(fragment, null);
			}
		}

		return intercepted;
	}
}
