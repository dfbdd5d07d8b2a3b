/*
 * Sends a check-in request on the background thread and stores the response, which the base class
 * hands to the listener in onPostExecute.
 */
package de.db.tnt.app.tasks;

import de.db.tnt.app.MainApplication;
import de.db.tnt.app.rest.RESTResponse;
import de.db.tnt.app.transferobjects.enums.SPStationLookup;
import de.db.tnt.app.transferobjects.enums.TravelClass;

/**
 * AsyncTask to handle the communication with the SP-Server. This task makes a check in request.
 */
public class CheckInTask extends AbstractTnTAsyncTask {

	private static final String TAG = CheckInTask.class.getSimpleName();

	public CheckInTask() {
		super();
	}

	public CheckInTask(TnTAsyncTaskListener listener) {
		super(listener);
	}

	@Override
	protected RESTResponse doInBackground(Object... params) {
		// Expects three params in this order: lookup type, lookup value, travel class; fewer
		// params or wrong types throw here.
		SPStationLookup lookup = (SPStationLookup) params[0];
		String lookupBy = (String) params[1];
		TravelClass travelClass = (TravelClass) params[2];
		setResponse(MainApplication.getServerAdapter().checkIn(lookup, lookupBy, travelClass));
		return getResponse();
	}
}
