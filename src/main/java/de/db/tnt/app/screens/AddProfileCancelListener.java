/*
 * When the dialog is cancelled, logs the cancel and cancels any running status task with
 * interruption allowed. It then clears the activity's reference so later checks see no task.
 */
package de.db.tnt.app.screens;

import android.content.DialogInterface;
import android.util.Log;

final public class AddProfileCancelListener
  implements DialogInterface.OnCancelListener
{
	
  public AddProfileCancelListener(AddProfileActivity addProfileActivity)
  {
	activity = addProfileActivity;
  }
  
  public void onCancel(DialogInterface dialog)
  {
    Log.e(AddProfileActivity.getTag(), "cancel dialog");
    if (AddProfileActivity.getStatusTask(activity) != null)
    {
      AddProfileActivity.getStatusTask(activity).cancel(true);
      AddProfileActivity.clearStatusTask(activity);
    }
  }
  
  final AddProfileActivity activity;
}
