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
    Intent localIntent = new Intent(activity, TouchActivityNew.class);
    // 67108864 is FLAG_ACTIVITY_CLEAR_TOP and 268435456 FLAG_ACTIVITY_NEW_TASK, so activities
    // above an existing main screen are cleared.
    localIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    localIntent.putExtra("intent_set_restart", true);
    localIntent.putExtra("EXTRA_SWITCH_TO_FRAGMENT", "FRAGMENT_ACTIVE_JOURNEY");
    activity.startActivity(localIntent);
    dialog.dismiss();
    // The reminder screen closes once the main screen is started.
    activity.finish();
  }
  
  final ReminderActivity activity;
}
