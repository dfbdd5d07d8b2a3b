package de.db.tnt.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

/**
 * One-shot receiver for the location ready broadcast that touch() requests while checked in.
 */
public class TouchController$FusedLocationProviderReceiver extends BroadcastReceiver {
    public final TouchController controller;

    public TouchController$FusedLocationProviderReceiver(TouchController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        TouchController.getTag();
        new StringBuilder("FusedLocationProvider onReceive ").append((Object) intent.getParcelableExtra("de.db.tnt.app.EXTRA_LOCATION"));
        // Unregisters on the first broadcast of any action, so each registration handles exactly
        // one delivery.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
        if(TextUtils.equals(intent.getAction(), "de.db.tnt.app.ACTION_LOCATION_READY")) {
            Location receivedLocation = intent.getParcelableExtra("de.db.tnt.app.EXTRA_LOCATION");
            if(receivedLocation != null) {
                TouchController.getTag();
                new StringBuilder("location old ").append(System.currentTimeMillis() - receivedLocation.getTime());
            }

            // Locations older than one minute are not used; request fresh updates instead
            if(receivedLocation == null || System.currentTimeMillis() - receivedLocation.getTime() > 60000) {
                FusedLocationListener locationListener = new FusedLocationListener(this);
                // The stale or missing location is not stored. Updates are requested through this
                // listener instead.
                TouchController.getLocationProvider(controller).requestLocationUpdates(locationListener, 100, 5000);
                return;
            }

            // Only a location at most 60000 ms old is stored on the controller.
            TouchController.setLocation(controller, receivedLocation);
        }
    }
}
