package de.db.tnt.app.screens.fragments;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;

import de.db.tnt.app.util.GeoCalculation;

public final class PlacesCameraChangeListener implements GoogleMap.OnCameraChangeListener
{
	final PlacesFragment fragment;

	public PlacesCameraChangeListener(PlacesFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onCameraChange(CameraPosition cameraPosition)
	{
		// Update location field so it can be used for REST requests
		// Above zoom 11 the camera target becomes the location string and all three lookups are
		// requested. At 11 or below the stored location stays unchanged.
		if (cameraPosition.zoom > 11) // only request when zoomed in
		{
			PlacesFragment.setLastQuery(this.fragment, (GeoCalculation.generateLocationString(cameraPosition.target)));
			this.fragment.requestStations(PlacesFragment.getLastQuery(this.fragment));
			this.fragment.requestBikes(PlacesFragment.getLastQuery(this.fragment));
			this.fragment.requestVehicles(PlacesFragment.getLastQuery(this.fragment));
		}

		// Zoom changed
		if (cameraPosition.zoom != PlacesFragment.getLastZoom(this.fragment))
		{
			// Markers change only when the zoom changed, so panning leaves them alone. Below 10
			// all are hidden; from 10 up each group follows its toggle. At zoom 10.5, for example,
			// toggled markers show but nothing is requested.
			if (cameraPosition.zoom < 10) // hide markers when zoomed out
			{
				for (Marker marker : PlacesFragment.getStationMarkers(this.fragment).keySet())
				{
					marker.setVisible(false);
				}

				for (Marker marker : PlacesFragment.getVehicleMarkers(this.fragment).keySet())
				{
					marker.setVisible(false);
				}

				for (Marker marker : PlacesFragment.getBikeMarkers(this.fragment).keySet())
				{
					marker.setVisible(false);
				}
			}
			else
			{
				if (PlacesFragment.getStationsCheckBox(this.fragment).isChecked())
				{
					for (Marker marker : PlacesFragment.getStationMarkers(this.fragment).keySet())
					{
						marker.setVisible(true);
					}
				}

				if (PlacesFragment.getVehiclesCheckBox(this.fragment).isChecked())
				{
					for (Marker marker : PlacesFragment.getVehicleMarkers(this.fragment).keySet())
					{
						marker.setVisible(true);
					}
				}

				if (PlacesFragment.getBikesCheckBox(this.fragment).isChecked())
				{
					for (Marker marker : PlacesFragment.getBikeMarkers(this.fragment).keySet())
					{
						marker.setVisible(true);
					}
				}
			}
		}

		// Stored after the comparison, so the next camera change compares against this zoom.
		PlacesFragment.setLastZoom(this.fragment, cameraPosition.zoom);
	}
}
