package de.db.tnt.app.tasks;

import de.db.tnt.app.MainApplication;
import de.db.tnt.app.rest.RESTResponse;

/**
 * AsyncTask to handle the communication with the SP-Server. This task makes a status request, either by status code
 * or by two string parameters.
 */
public class GetStatusTask extends AbstractTnTAsyncTask {

	private static final String TAG = GetStatusTask.class.getSimpleName();

	public GetStatusTask() {
		super();
	}

	public GetStatusTask(TnTAsyncTaskListener listener) {
		super(listener);
	}

	@Override
	protected RESTResponse doInBackground(Object... params) {
		// A single argument must be an Integer status code. Otherwise the first two arguments must
		// be Strings, and calling with none throws ArrayIndexOutOfBoundsException.
		if (params.length == 1) {
			setResponse(MainApplication.getServerAdapter().getStatus((Integer) params[0]));
		} else {
			setResponse(MainApplication.getServerAdapter().getStatus((String) params[0], (String) params[1]));
		}
		return getResponse();
	}
}
