package de.db.tnt.app.tasks;

import de.db.tnt.app.MainApplication;
import de.db.tnt.app.rest.RESTResponse;

/**
 * AsyncTask to handle the communication with the SP-Server. This task makes a GET configuration request.
 */
public class GetConfigurationTask extends AbstractTnTAsyncTask {

	private static final String TAG = GetConfigurationTask.class.getSimpleName();

	public GetConfigurationTask(TnTAsyncTaskListener listener) {
		super(listener);
	}

	/**
	 * Takes no arguments. Anything passed to execute is ignored.
	 */
	@Override
	protected RESTResponse doInBackground(Object... params) {
		setResponse(MainApplication.getServerAdapter().requestConfiguration());
		return getResponse();
	}
}
