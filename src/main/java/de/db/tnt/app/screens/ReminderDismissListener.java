/*
 * Dialog button handler that dismisses the dialog and finishes ReminderActivity, whichever button
 * was pressed.
 */
package de.db.tnt.app.screens;

import android.content.DialogInterface;

final public class ReminderDismissListener
  implements DialogInterface.OnClickListener
{
	
  public ReminderDismissListener(ReminderActivity reminderActivity)
  {
	  activity = reminderActivity;
  }
  
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
    activity.finish();
  }
  
  final ReminderActivity activity;
}
