package de.db.tnt.app.screens.fragments;

import android.text.TextUtils;

import de.db.tnt.app.rest.RESTResponse;
import de.db.tnt.app.tasks.TnTAsyncTaskListener;
import de.db.tnt.app.transferobjects.response.SPCarsharingLookupResponseType;
import de.db.tnt.app.util.JsonMapper;

public final class PlacesCarsharingLookupListener implements TnTAsyncTaskListener
{
	final PlacesFragment fragment;

	public PlacesCarsharingLookupListener(PlacesFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void handleAsyncTaskResult(RESTResponse result)
	{
		// The task is cleared before the status check, so a new request can start also after non-200
		// responses and bodies that do not map.
		PlacesFragment.clearVehiclesTask(fragment);

		SPCarsharingLookupResponseType output = null;

		if (result.getStatusCode() == 200)
		{
			output = JsonMapper.mapJSONStringToPojo(result.getResult(), SPCarsharingLookupResponseType.class);

			// Vehicles are shown only for a 200 response whose body maps to an object with a
			// non-null vehicle list.
			if (output != null && output.getVehicles() != null)
			{
				PlacesFragment.addVehicles(fragment, output.getVehicles());
			}
		}

		// Request again if the location changed meanwhile
		if (!TextUtils.equals(PlacesFragment.getLastQuery(fragment), PlacesFragment.getVehiclesQuery(fragment)))
		{
			// Before the first camera change both are null (a filter toggled while no position is
			// known), which counts as equal. A mismatch with the last vehicles location triggers one more request.
			fragment.requestVehicles(PlacesFragment.getLastQuery(fragment));
		}
	}

	@Override
	public final void handleAsyncTaskResultError(RESTResponse result)
	{
		// No notification to user in case of REST error
	}
}
