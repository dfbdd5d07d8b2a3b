/*
 * Manages place-reminder proximity alerts across a journey. startGeofencing registers one alert
 * per active reminder that has not been entered yet. stopGeofencing removes every reminder's alert
 * and resets the entered flags. requestGeofence and removeGeofence handle single reminders. Each
 * alert's PendingIntent is keyed by the reminder id, which lets removal find it again. The radius
 * comes from the user status config, with SPConfig's default when there is none.
 */
package de.db.tnt.app.locationtracking.geofence;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import de.db.tnt.app.MainApplication;
import de.db.tnt.app.db.PlaceReminderDao;
import de.db.tnt.app.db.TnTDatabase;
import de.db.tnt.app.db.types.PlaceReminder;
import de.db.tnt.app.db.types.Station;
import de.db.tnt.app.transferobjects.SPConfig;
import de.db.tnt.app.transferobjects.enums.SPStateFlag;
import de.db.tnt.app.util.GeoCalculation;

import java.util.List;

/**
 * Place reminders: a proximity alert of the platform's LocationManager around the station of each
 * active reminder. Entering the area reminds the traveller once (GeofenceTransitionReceiver).
 */
public class GeofenceUtils {

	/**
	 * Extra of the alert's intent that holds the reminder id.
	 */
	public static final String EXTRA_REMINDER_ID = "de.db.tnt.app.EXTRA_REMINDER_ID";

	/**
	 * Registers the alerts for all active reminders that have not been entered yet.
	 */
	public static void startGeofencing(Context context) {
		TnTDatabase tnTDatabase = new TnTDatabase(context);
		tnTDatabase.open();
		// The list is read before the database closes. The alerts are added afterwards, since they
		// need no database.
		List<PlaceReminder> reminders = new PlaceReminderDao(tnTDatabase.getDatabase()).getAllActiveAndNotEnteredReminder();
		tnTDatabase.close();
		for (PlaceReminder reminder : reminders) {
			addProximityAlert(reminder, context);
		}
	}

	/**
	 * Removes the alerts of all reminders and clears their entered flags for the next journey.
	 */
	public static void stopGeofencing(Context context) {
		TnTDatabase tnTDatabase = new TnTDatabase(context);
		tnTDatabase.open();
		PlaceReminderDao reminderDao = new PlaceReminderDao(tnTDatabase.getDatabase());
		// Iterates all reminders, not only active ones, so alerts of reminders that were switched
		// off are removed too.
		for (PlaceReminder reminder : reminderDao.getAllReminder()) {
			removeGeofence(reminder, context);
		}
		// Reset after the removal loop, so the next startGeofencing picks up every active reminder
		// again.
		reminderDao.resetEntered();
		tnTDatabase.close();
	}

	/**
	 * Registers the alert of one reminder, but only while geofencing runs (TrackingService and the
	 * settings start it): reminders switched on and the user checked in. An alert outside a journey
	 * would remind of a journey that does not exist.
	 */
	public static void requestGeofence(PlaceReminder reminder, Context context) {
		if (MainApplication.getDevicePrefs().isReminderActive()
				&& SPStateFlag.CHECKIN.equals(MainApplication.getUserStatus().getStateObject().getStateFlag())) {
			addProximityAlert(reminder, context);
		}
	}

	public static void removeGeofence(PlaceReminder reminder, Context context) {
		removeProximityAlert(reminder.getId(), context);
	}

	/**
	 * Used by the receiver, which knows only the id.
	 */
	static void removeProximityAlert(long reminderId, Context context) {
		// The PendingIntent is rebuilt from the id. The same request code and an equal intent give
		// the PendingIntent that was registered.
		getLocationManager(context).removeProximityAlert(getPendingIntent(reminderId, context));
	}

	private static void addProximityAlert(PlaceReminder reminder, Context context) {
		Station station = reminder.getStation();
		SPConfig config = MainApplication.getUserStatus().getConfig();
		// A null config uses SPConfig.DEFAULT_HOMEZONE_RADIUS. The radius is passed to
		// addProximityAlert in meters.
		int radius = (config != null) ? config.getHomezoneRadius() : SPConfig.DEFAULT_HOMEZONE_RADIUS;
		// An alert added again with the same intent would stand beside the old one, e.g. after the
		// station of the reminder was changed, so the old one is removed first.
		removeProximityAlert(reminder.getId(), context);
		// Expiration -1: the alert stays until stopGeofencing or removeGeofence removes it.
		getLocationManager(context).addProximityAlert(GeoCalculation.longToDouble(station.getLatitude()),
				GeoCalculation.longToDouble(station.getLongitude()), radius, -1,
				getPendingIntent(reminder.getId(), context));
	}

	private static LocationManager getLocationManager(Context context) {
		return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * The reminder id is also the request code, so each reminder has its own PendingIntent.
	 */
	private static PendingIntent getPendingIntent(long reminderId, Context context) {
		// An explicit intent to the receiver class, so the alert goes to
		// GeofenceTransitionReceiver.
		Intent intent = new Intent(context, GeofenceTransitionReceiver.class);
		intent.putExtra(EXTRA_REMINDER_ID, reminderId);
		// The request code is the id cast to int, so id 7 gives request code 7.
		// FLAG_UPDATE_CURRENT keeps an existing PendingIntent for that code and replaces its
		// extras.
		return PendingIntent.getBroadcast(context, (int) reminderId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}
}
