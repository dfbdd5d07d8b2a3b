/*
 * Handles the reply to the vehicle lookup request for StatusFragment. It first drops the stored
 * vehicles task. On status 200 with a body, it maps the JSON into a
 * SPCarsharingLookupResponseType, stores it and shows the vehicle count in the header. Any other
 * status is logged and passed to handleAsyncTaskResultError.
 */
package de.db.tnt.app.screens.fragments;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import de.db.tnt.app.R;
import de.db.tnt.app.rest.RESTResponse;
import de.db.tnt.app.tasks.TnTAsyncTaskListener;
import de.db.tnt.app.transferobjects.response.SPCarsharingLookupResponseType;
import de.db.tnt.app.util.JsonMapper;

public final class VehiclesLookupResultListener implements TnTAsyncTaskListener {
	final StatusFragment fragment;

	public VehiclesLookupResultListener(StatusFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void handleAsyncTaskResult(RESTResponse result) {
		// Cleared first, before the status is checked, so it happens on every outcome.
		StatusFragment.clearVehiclesTask(fragment);

		if (result.getStatusCode() == 200) {
			if (result.getResult() != null) {
				// A null result from the mapper is still stored; the check below then leaves the
				// header untouched.
				StatusFragment.setCarsharingLookup(fragment, JsonMapper.mapJSONStringToPojo(result.getResult(), SPCarsharingLookupResponseType.class));

				// update the TextView in the header
				if (StatusFragment.getCarsharingLookup(fragment) != null && StatusFragment.getCarsharingLookup(fragment).getVehicles() != null) {
					TextView vehiclesCountView = (TextView) StatusFragment.getRootView(fragment).findViewById(R.id.status_count_vehicles);
					// The count is simply the size of the vehicle list: for example, 4 entries
					// show 4.
					vehiclesCountView.setText(Integer.toString(StatusFragment.getCarsharingLookup(fragment).getVehicles().size()));
					vehiclesCountView.setVisibility(View.VISIBLE);
				}
			}
		} else {
			Log.w(StatusFragment.getLogTag(), "Negative requestVehiclePois response : Status Code = " + result.getStatusCode());

			handleAsyncTaskResultError(result);
		}
	}

	@Override
	public final void handleAsyncTaskResultError(RESTResponse result) {
	}
}
