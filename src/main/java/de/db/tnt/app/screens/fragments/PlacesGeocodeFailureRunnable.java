package de.db.tnt.app.screens.fragments;

final class PlacesGeocodeFailureRunnable implements Runnable
{
	final PlacesGeocodeRunnable task;

	PlacesGeocodeFailureRunnable(PlacesGeocodeRunnable task)
	{
		this.task = task;
	}

	/**
	 * Passes null as the result, so showGeocodingResult must accept null.
	 */
	@Override
	public final void run()
	{
		// Geocoding failed, no result
		PlacesFragment.showGeocodingResult(task.fragment, null);
	}
}
