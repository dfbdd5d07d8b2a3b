package de.db.tnt.app.tasks;

import de.db.tnt.app.transferobjects.SPState;

/**
 * Interface definition for a message bus like callback mechanism upon status requests.
 */
public interface StatusListener {

	/**
	 * Called when the current progressing status request is finished and a new status object was set.
	 */
	public void onStatusChanged(SPState newStatus);

	/**
	 * Called before the actual request.
	 */
	public void onStatusRequested();

	/**
	 * Called if an Exception occurs relating to the status request.
	 */
	public void onStatusRequestFailed();
}
