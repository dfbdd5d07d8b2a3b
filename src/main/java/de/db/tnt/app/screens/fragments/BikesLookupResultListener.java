/*
 * Handles the reply to the bike lookup request for StatusFragment. It first drops the fragment's
 * stored bikes task. On status 200 with a body, it maps the JSON into a
 * SPCallabikeLookupResponseType, stores it on the fragment and shows the summed bike count in the
 * header. Any other status is logged as a warning and passed to handleAsyncTaskResultError.
 */
package de.db.tnt.app.screens.fragments;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import de.db.tnt.app.R;
import de.db.tnt.app.rest.RESTResponse;
import de.db.tnt.app.tasks.TnTAsyncTaskListener;
import de.db.tnt.app.transferobjects.SPBikeStation;
import de.db.tnt.app.transferobjects.response.SPCallabikeLookupResponseType;
import de.db.tnt.app.util.JsonMapper;

public final class BikesLookupResultListener implements TnTAsyncTaskListener {
	final StatusFragment fragment;

	public BikesLookupResultListener(StatusFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void handleAsyncTaskResult(RESTResponse result) {
		// Cleared before the status is checked, so the task reference is dropped on success and on
		// failure alike.
		StatusFragment.clearBikesTask(fragment);

		if (result.getStatusCode() == 200) {
			if (result.getResult() != null) {
				// A null result from the mapper is still stored; the check below then leaves the
				// header count untouched.
				StatusFragment.setCallabikeLookup(fragment, JsonMapper.mapJSONStringToPojo(result.getResult(), SPCallabikeLookupResponseType.class));

				// update the TextView in the header
				if (StatusFragment.getCallabikeLookup(fragment) != null && StatusFragment.getCallabikeLookup(fragment).getBikeStations() != null) {
					TextView bikesCountView = (TextView) StatusFragment.getRootView(fragment).findViewById(R.id.status_count_bikes);
					// Counts bikes, not stations: for example, two stations holding 3 and 2 bikes
					// show 5.
					int bikesCount = 0;
					for (SPBikeStation b : StatusFragment.getCallabikeLookup(fragment).getBikeStations()) {
						bikesCount += b.getBikes().size();
					}
					bikesCountView.setText(Integer.toString(bikesCount));
					bikesCountView.setVisibility(View.VISIBLE);
				}
			}
		} else {
			Log.w(StatusFragment.getLogTag(), "Negative requestBikes response : Status Code = " + result.getStatusCode());

			handleAsyncTaskResultError(result);
		}
	}

	@Override
	public final void handleAsyncTaskResultError(RESTResponse result) {
	}
}
