/*
 * Broadcast receiver for proximity alerts. On an entering transition it marks the reminder as
 * entered in the database, removes that reminder's alert, and opens the reminder screen in a new
 * task. Leaving transitions end the method at once.
 */
package de.db.tnt.app.locationtracking.geofence;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import de.db.tnt.app.db.PlaceReminderDao;
import de.db.tnt.app.db.TnTDatabase;
import de.db.tnt.app.screens.ReminderActivity;

/**
 * Receives the proximity alerts of GeofenceUtils and reminds the traveller when a reminder's area
 * is entered.
 */
public class GeofenceTransitionReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Leaving the area is ignored.
		if (!intent.getBooleanExtra(LocationManager.KEY_PROXIMITY_ENTERING, false)) {
			return;
		}
		// Falls back to 0 when the extra is missing. GeofenceUtils.getPendingIntent always sets
		// it.
		long reminderId = intent.getLongExtra(GeofenceUtils.EXTRA_REMINDER_ID, 0);

		// Marked entered and its alert removed, so the reminder reminds only once per journey.
		TnTDatabase tnTDatabase = new TnTDatabase(context);
		// Opened and closed around the single update, since the receiver holds no database between
		// broadcasts.
		tnTDatabase.open();
		new PlaceReminderDao(tnTDatabase.getDatabase()).setEntered(reminderId, true);
		tnTDatabase.close();
		GeofenceUtils.removeProximityAlert(reminderId, context);

		// Same reminder screen as the time reminder (ReminderReceiver).
		Intent reminderIntent = new Intent(context, ReminderActivity.class);
		// A receiver's context is not an activity, so an activity can only be started in a new
		// task.
		reminderIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(reminderIntent);
	}
}
