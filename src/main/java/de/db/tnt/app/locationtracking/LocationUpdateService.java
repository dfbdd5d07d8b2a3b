/*
 * Handles location update intents by taking the Location from the extra keyed
 * com.google.android.location.LOCATION and writing it to the database log, at most once per
 * configured interval. The time of the last write is kept in a static Calendar, which is shared by
 * every intent handled in this process.
 */
package de.db.tnt.app.locationtracking;

import android.app.IntentService;
import android.content.Intent;
import android.location.Location;

import de.db.tnt.app.MainApplication;
import de.db.tnt.app.transferobjects.SPLocationSetup;
import de.db.tnt.app.transferobjects.enums.SPLocationMethod;
import de.db.tnt.app.util.DateUtil;

import java.util.Calendar;
import java.util.Date;

public class LocationUpdateService extends IntentService {

    private final static String TAG = LocationUpdateService.class.getSimpleName();
    /**
     * Null until the first write, so the first accepted location is always stored.
     */
    private static Calendar lastLocationTime;

    public LocationUpdateService(){
        super("LocationUpdateService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Location location = intent.getParcelableExtra("com.google.android.location.LOCATION");
        if (location != null) {
            SPLocationSetup locationSetup = MainApplication.getUserStatus().getStateObject().getLocationSetup();
            // A location is only stored when a setup exists and either the method is not EVENT or
            // the cell counter is zero.
            if (locationSetup != null &&
                    (!(locationSetup.getLocationMethod() == SPLocationMethod.EVENT) || MainApplication.getDevicePrefs().getCellCounter() == 0)) {
                //Rate Trigger Test
                if (lastLocationTime != null) {
                    Calendar tempCalendar = (Calendar) lastLocationTime.clone();
                    tempCalendar.add(Calendar.SECOND, locationSetup.getLocationInterval());
                    // Drops the fix if now is before the last write plus the interval: with a 60 s
                    // interval and a write at time t, a fix at t+30 s is dropped and one at t+60 s
                    // is kept.
                    if (Calendar.getInstance().compareTo(tempCalendar) == -1) {
                        return;
                    }
                }
                lastLocationTime = Calendar.getInstance();
                //Daten in Datenbank schreiben
                MainApplication.getDatabase().addLogData(location);
            }

        }
    }
}
