package unnamed;

import android.content.DialogInterface;

import de.db.tnt.app.screens.BasicStationSearchActivity;

public final class StationSearchCancelListener implements DialogInterface.OnCancelListener {
	public StationSearchCancelListener(BasicStationSearchActivity activity) {
		super();
		this.activity = activity;
	}
  
	public void onCancel(DialogInterface paramDialogInterface)
	{
		// Cancelling the dialog stops every running task of the activity.
		activity.cancelAllTasks();
	}
  
	private final BasicStationSearchActivity activity;
}
