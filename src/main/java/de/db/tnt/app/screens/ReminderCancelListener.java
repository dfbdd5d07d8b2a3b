/*
 * Cancelling the dialog dismisses it and finishes ReminderActivity, so the activity ends together
 * with its dialog.
 */
package de.db.tnt.app.screens;

import android.content.DialogInterface;

final public class ReminderCancelListener
  implements DialogInterface.OnCancelListener
{
	
  public ReminderCancelListener(ReminderActivity reminderActivity)
  {
	  activity = reminderActivity;
  }
  
  public void onCancel(DialogInterface dialog)
  {
    dialog.dismiss();
    activity.finish();
  }
  
  final ReminderActivity activity;
}
