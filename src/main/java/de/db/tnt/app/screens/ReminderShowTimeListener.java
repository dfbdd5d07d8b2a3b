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
    // Restarts the main screen on the reminder fragment with the show-time extra set, then closes
    // dialog and activity.
    Intent localIntent = new Intent(activity, TouchActivityNew.class);
    // 67108864 is FLAG_ACTIVITY_CLEAR_TOP and 268435456 is FLAG_ACTIVITY_NEW_TASK.
    localIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    localIntent.putExtra("intent_set_restart", true);
    localIntent.putExtra("EXTRA_SWITCH_TO_FRAGMENT", "FRAGMENT_REMINDER");
    localIntent.putExtra("EXTRA_SHOW_TIME_ACTIVITY", true);
    activity.startActivity(localIntent);
    dialog.dismiss();
    activity.finish();
  }
  
  final ReminderActivity activity;
}
