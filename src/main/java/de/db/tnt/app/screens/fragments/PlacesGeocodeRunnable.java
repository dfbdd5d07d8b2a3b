package de.db.tnt.app.screens.fragments;

import android.app.Activity;
import android.location.Address;
import android.location.Geocoder;
import android.text.Editable;

import java.io.IOException;
import java.util.List;

public final class PlacesGeocodeRunnable implements Runnable
{
	final PlacesFragment fragment;

	public PlacesGeocodeRunnable(PlacesFragment placesFragment)
	{
		this.fragment = placesFragment;
	}

	/**
	 * Geocoding task is executed in a thread other than the UI thread.
	 */
	@Override
	public final void run()
	{
		// The fragment can leave its activity while this runs, so the activity is taken once; a
		// fragment that has already left geocodes nothing.
		final Activity activity = fragment.getActivity();
		if (activity == null)
		{
			return;
		}
		try
		{
			Geocoder geocoder = new Geocoder(activity);

			Editable editable = PlacesFragment.getSearchField(fragment).getText();

			List<Address> addressList = null;
			if (editable != null)
			{
				// geocode and return one result
				addressList = geocoder.getFromLocationName(editable.toString(), 1);

				// Results go back through runOnUiThread because the fragment's views may only be
				// touched on the UI thread. Null text posts nothing.
				activity.runOnUiThread(new PlacesGeocodeResultRunnable(this, addressList));
			}
		}
		catch (IOException exception)
		{
			// An IOException, such as no network, posts the failure runnable, which shows a null
			// result.
			activity.runOnUiThread(new PlacesGeocodeFailureRunnable(this));
		}
	}
}
