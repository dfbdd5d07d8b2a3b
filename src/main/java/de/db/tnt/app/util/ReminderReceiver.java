/*
 * Broadcast receiver that logs each broadcast and opens ReminderActivity, ignoring the received
 * intent's action and extras.
 */
package de.db.tnt.app.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import de.db.tnt.app.screens.ReminderActivity;

/**
 * Receiver that starts the ReminderActivity.
 */
public class ReminderReceiver extends BroadcastReceiver {
	/**
	 * @see android.content.BroadcastReceiver#onReceive(android.content.Context,
	 *      android.content.Intent)
	 */

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.println(Log.INFO, getClass().getSimpleName(), "onReceive()");

		Intent reminderIntent = new Intent(context, ReminderActivity.class);
		// NEW_TASK is needed because a receiver's context is not an activity.
		reminderIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(reminderIntent);
	}
}
