package de.db.tnt.app.tasks;

import de.db.tnt.app.MainApplication;
import de.db.tnt.app.rest.RESTResponse;
import de.db.tnt.app.transferobjects.enums.SPStationLookup;

/**
 * AsyncTask to handle the communication with the SP-Server. This task makes a check out request.
 */
public class CheckOutTask extends AbstractTnTAsyncTask {

	private static final String TAG = CheckOutTask.class.getSimpleName();

	public CheckOutTask() {
		super();
	}

	public CheckOutTask(TnTAsyncTaskListener listener) {
		super(listener);
	}

	/**
	 * Expects an SPStationLookup followed by the lookup value as a String. Other types or fewer
	 * arguments make the cast or index fail.
	 */
	@Override
	protected RESTResponse doInBackground(Object... params) {
		SPStationLookup lookup = (SPStationLookup) params[0];
		String lookupBy = (String) params[1];
		setResponse(MainApplication.getServerAdapter().checkOut(lookup, lookupBy));
		return getResponse();
	}
}
