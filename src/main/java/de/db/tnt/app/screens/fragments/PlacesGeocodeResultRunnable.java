/*
 * Hands a geocoder result list to the places fragment on the UI thread; PlacesGeocodeRunnable
 * posts it with at most one address.
 */
package de.db.tnt.app.screens.fragments;

import java.util.List;

final class PlacesGeocodeResultRunnable implements Runnable
{
	final PlacesGeocodeRunnable task;
	final List addresses;

	PlacesGeocodeResultRunnable(PlacesGeocodeRunnable task, List addresses)
	{
		this.task = task;
		this.addresses = addresses;
	}

	@Override
	public final void run()
	{
		// Process any results that returned a location
		PlacesFragment.showGeocodingResult(task.fragment, addresses);
	}
}
