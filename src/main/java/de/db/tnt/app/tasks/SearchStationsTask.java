/*
 * Searches stations off the main thread with two String params and stores the response, which
 * onPostExecute hands to the listener.
 */
package de.db.tnt.app.tasks;

import de.db.tnt.app.MainApplication;
import de.db.tnt.app.rest.RESTResponse;

public class SearchStationsTask extends AbstractTnTAsyncTask {

	private static final String TAG = SearchStationsTask.class.getSimpleName();

	public SearchStationsTask(TnTAsyncTaskListener listener) {
		super(listener);
	}

	@Override
	protected RESTResponse doInBackground(Object... params) {
		setResponse(MainApplication.getServerAdapter().searchStations((String) params[0], (String) params[1]));
		return getResponse();
	}

}
