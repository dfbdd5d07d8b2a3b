package de.db.tnt.app.tasks;

import de.db.tnt.app.MainApplication;
import de.db.tnt.app.rest.RESTResponse;
import de.db.tnt.app.transferobjects.enums.SPStationLookup;

/**
 * AsyncTask to handle the communication with the SP-Server. This task makes a station lookup request.
 */
public class StationLookupTask extends AbstractTnTAsyncTask {

	private static final String TAG = StationLookupTask.class.getSimpleName();

	public StationLookupTask(TnTAsyncTaskListener listener) {
		super(listener);
	}

	/**
	 * Expects an SPStationLookup followed by the lookup value as a String. Other types or fewer
	 * arguments throw ClassCastException or ArrayIndexOutOfBoundsException.
	 */
	@Override
	protected RESTResponse doInBackground(Object... params) {
		setResponse(MainApplication.getServerAdapter().stationLookup((SPStationLookup) params[0], (String) params[1]));
		return getResponse();
	}
}
