package de.db.tnt.app.tasks;

import de.db.tnt.app.MainApplication;
import de.db.tnt.app.model.LocationSet;
import de.db.tnt.app.rest.RESTResponse;

/**
 * AsyncTask to handle the communication with the SP-Server. This task submits a LocationSet object.
 */
public class SubmitLocationTask extends AbstractTnTAsyncTask {

	private static final String TAG = SubmitLocationTask.class.getSimpleName();

	public SubmitLocationTask() {
		super();
	}

	public SubmitLocationTask(TnTAsyncTaskListener listener) {
		super(listener);
	}

	/**
	 * Expects one LocationSet as the first argument. A different type throws ClassCastException in
	 * the background thread.
	 */
	@Override
	protected RESTResponse doInBackground(Object... params) {
		LocationSet locationSet = (LocationSet) params[0];
		setResponse(MainApplication.getServerAdapter().submitLocations(locationSet));
		return getResponse();
	}
}
