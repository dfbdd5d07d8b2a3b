package de.db.tnt.app.tasks;

import android.os.AsyncTask;

import de.db.tnt.app.rest.RESTResponse;

/**
 * Abstract base class for TnT AsyncTasks. Subclasses must implement the do in background method to generate the proper
 * response.
 */
public abstract class AbstractTnTAsyncTask extends AsyncTask<Object, String, RESTResponse> {

	private static final String TAG = AbstractTnTAsyncTask.class.getSimpleName();
	/**
	 * Filled by subclasses through setResponse in doInBackground and readable through getResponse
	 * after the task has run.
	 */
	private RESTResponse response = null;
	private TnTAsyncTaskListener listener = null;

	public AbstractTnTAsyncTask() {
		super();
	}

	/**
	 * Constructor expects a task listener for the callback
	 * 
	 * @param listener the task listener receiving the results
	 */
	public AbstractTnTAsyncTask(TnTAsyncTaskListener listener) {
		super();
		this.listener = listener;
	}

	/**
	 * Passes the result from do in background to the listener.
	 */
	@Override
	protected void onPostExecute(RESTResponse result) {
		// A listener must be set before the task runs. With the no-arg constructor and no
		// setListener call, this throws NullPointerException. Every result, successful or not, is
		// passed to handleAsyncTaskResult.
		listener.handleAsyncTaskResult(result);
	}

	/**
	 * Returns the RESTResponse of the executed task.
	 * 
	 * @return RESTResponse
	 */
	public RESTResponse getResponse() {
		return response;
	}

	/**
	 * Set the response
	 * 
	 * @param response
	 */
	public void setResponse(RESTResponse response) {
		this.response = response;
	}

	/**
	 * Get the listener
	 * 
	 * @return listener
	 */
	public TnTAsyncTaskListener getListener() {
		return listener;
	}

	/**
	 * Set the listener
	 * 
	 * @param listener
	 */
	public void setListener(TnTAsyncTaskListener listener) {
		this.listener = listener;
	}
}
