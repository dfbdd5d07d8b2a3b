/*
 * Dialog button handler that restarts the main TouchActivityNew with a restart flag and a request
 * to switch to the active journey fragment. It then dismisses the dialog and finishes
 * ReminderActivity, so neither stays open behind the main screen.
 */
package de.db.tnt.app.screens;

import android.content.DialogInterface;
import android.content.Intent;

final public class ReminderActiveJourneyListener
  implements DialogInterface.OnClickListener
{
  public ReminderActiveJourneyListener(ReminderActivity reminderActivity)
  {
	  activity = reminderActivity;
  }
  
  public void onClick(DialogInterface dialog, int which)
  {
    Intent intent = new Intent(activity, TouchActivityNew.class);
    // Activities above an existing main screen are cleared.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtra("intent_set_restart", true);
    intent.putExtra("EXTRA_SWITCH_TO_FRAGMENT", "FRAGMENT_ACTIVE_JOURNEY");
    activity.startActivity(intent);
    dialog.dismiss();
    activity.finish();
  }
  
  final ReminderActivity activity;
}
