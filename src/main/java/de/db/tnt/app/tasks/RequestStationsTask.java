/*
 * Requests stations off the main thread, taking a String in params[0] and an SPSearchRadius in
 * params[1], and stores the response that the base class passes to the listener.
 */
package de.db.tnt.app.tasks;

import de.db.tnt.app.MainApplication;
import de.db.tnt.app.rest.RESTResponse;
import de.db.tnt.app.transferobjects.enums.SPSearchRadius;

public class RequestStationsTask extends AbstractTnTAsyncTask {

	private static final String TAG = RequestStationsTask.class.getSimpleName();

	public RequestStationsTask(TnTAsyncTaskListener listener) {
		super(listener);
	}

	@Override
	protected RESTResponse doInBackground(Object... params) {
		setResponse(MainApplication.getServerAdapter().requestStations((String) params[0], (SPSearchRadius) params[1]));
		return getResponse();
	}

}
