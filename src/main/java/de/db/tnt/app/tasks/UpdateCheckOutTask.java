package de.db.tnt.app.tasks;

import de.db.tnt.app.MainApplication;
import de.db.tnt.app.rest.RESTResponse;

import java.util.Date;

/**
 * AsyncTask to handle the communication with the SP-Server. This task makes a update check out request.
 */
public class UpdateCheckOutTask extends AbstractTnTAsyncTask {

	private static final String TAG = UpdateCheckOutTask.class.getSimpleName();

	public UpdateCheckOutTask(TnTAsyncTaskListener listener) {
		super(listener);
	}

	/**
	 * Expects a String followed by a Date. Other types or fewer arguments make the cast or index
	 * fail.
	 */
	@Override
	protected RESTResponse doInBackground(Object... params) {
		setResponse(MainApplication.getServerAdapter().updateCheckOut((String) params[0], (Date) params[1]));
		return getResponse();
	}
}
