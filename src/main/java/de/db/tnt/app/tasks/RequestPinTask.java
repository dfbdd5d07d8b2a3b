package de.db.tnt.app.tasks;

import de.db.tnt.app.MainApplication;
import de.db.tnt.app.rest.RESTResponse;

/**
 * AsyncTask to handle the communication with the SP-Server. This task requests a PIN for the given email.
 */
public class RequestPinTask extends AbstractTnTAsyncTask {

	private static final String TAG = RequestPinTask.class.getSimpleName();

	public RequestPinTask(TnTAsyncTaskListener listener) {
		super(listener);
	}

	/**
	 * Expects exactly one String, the email address. Any further arguments are ignored.
	 */
	@Override
	protected RESTResponse doInBackground(Object... params) {
		setResponse(MainApplication.getServerAdapter().requestPIN((String) params[0]));
		return getResponse();
	}
}
