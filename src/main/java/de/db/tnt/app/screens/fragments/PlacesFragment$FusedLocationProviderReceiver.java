package de.db.tnt.app.screens.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

import de.db.tnt.app.R;

/**
 * Receives location broadcasts for a PlacesFragment. It is registered in the fragment's onResume.
 */
public class PlacesFragment$FusedLocationProviderReceiver extends BroadcastReceiver {

	final PlacesFragment fragment;

	public PlacesFragment$FusedLocationProviderReceiver(PlacesFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		if (TextUtils.equals(action, "de.db.tnt.app.ACTION_LOCATION_READY")) {

			Location location = intent.getParcelableExtra("de.db.tnt.app.EXTRA_LOCATION");

			// A broadcast without a location leaves the previous location and camera unchanged.
			if (location != null) {
				fragment.location = location;
				// Center the map on the received location
				fragment.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(fragment.location.getLatitude(), fragment.location.getLongitude()), 14));
			}

		} else {

			// Any action other than ACTION_LOCATION_READY is logged and reported as unavailable
			// location status.
			Log.e(PlacesFragment.getLogTag(), fragment.getString(R.string.location_error, action));
			Toast errorMessage = Toast.makeText(context, R.string.location_error_status_not_available, Toast.LENGTH_LONG);
			errorMessage.show();
		}
	}
}
