/*
 * Dialog button handler that restarts the main TouchActivityNew with a restart flag, asking it to
 * switch to the reminder fragment and show the time activity. It then dismisses the dialog and
 * finishes ReminderActivity.
 */
package de.db.tnt.app.screens;

import android.content.DialogInterface;
import android.content.Intent;

final public class ReminderShowTimeListener
  implements DialogInterface.OnClickListener
{
	
  public ReminderShowTimeListener(ReminderActivity reminderActivity)
  {
	  activity = reminderActivity;
  }
  
  public void onClick(DialogInterface dialog, int which)
  {
    Intent intent = new Intent(activity, TouchActivityNew.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtra("intent_set_restart", true);
    intent.putExtra("EXTRA_SWITCH_TO_FRAGMENT", "FRAGMENT_REMINDER");
    intent.putExtra("EXTRA_SHOW_TIME_ACTIVITY", true);
    activity.startActivity(intent);
    dialog.dismiss();
    activity.finish();
  }
  
  final ReminderActivity activity;
}
