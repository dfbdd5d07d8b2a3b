/*
 * Cancelling the attached dialog stops the activity's running work through cancelAllTasks.
 */
package de.db.tnt.app.screens;

import android.content.DialogInterface;

public final class StationSearchCancelListener implements DialogInterface.OnCancelListener {
	public StationSearchCancelListener(BasicStationSearchActivity activity) {
		super();
		this.activity = activity;
	}
  
	public void onCancel(DialogInterface dialog)
	{
		activity.cancelAllTasks();
	}
  
	private final BasicStationSearchActivity activity;
}
