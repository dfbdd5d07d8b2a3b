package de.db.tnt.app.tasks;

import de.db.tnt.app.rest.RESTResponse;

/**
 * Intended for use with {@link AbstractTnTAsyncTask} this listener handles errorless and errorfull callbacks.
 */
public interface TnTAsyncTaskListener {

	/**
	 * Call back on successful response.
	 */
	public void handleAsyncTaskResult(RESTResponse response);

	/**
	 * Call back on error case with error message in RestResponse.
	 * 
	 * @param response
	 */
	public void handleAsyncTaskResultError(RESTResponse response);
}
