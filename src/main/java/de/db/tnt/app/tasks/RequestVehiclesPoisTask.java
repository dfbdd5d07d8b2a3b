/*
 * Requests vehicle points of interest off the main thread, taking a String in params[0] and an
 * SPSearchRadius in params[1], and stores the response for the listener.
 */
package de.db.tnt.app.tasks;

import de.db.tnt.app.MainApplication;
import de.db.tnt.app.rest.RESTResponse;
import de.db.tnt.app.transferobjects.enums.SPSearchRadius;

public class RequestVehiclesPoisTask extends AbstractTnTAsyncTask {

	private static final String TAG = RequestVehiclesPoisTask.class.getSimpleName();

	public RequestVehiclesPoisTask(TnTAsyncTaskListener listener) {
		super(listener);
	}

	@Override
	protected RESTResponse doInBackground(Object... params) {
		setResponse(MainApplication.getServerAdapter().requestVehiclePois((String) params[0], (SPSearchRadius) params[1]));
		return getResponse();
	}

}
