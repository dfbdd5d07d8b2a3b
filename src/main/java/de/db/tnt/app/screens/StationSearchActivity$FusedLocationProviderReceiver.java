package de.db.tnt.app.screens;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import de.db.tnt.app.R;

/**
 * Receives the local location-ready broadcast for StationSearchActivity and either hands a fresh
 * fix to handleLocation or asks for new updates.
 */
public class StationSearchActivity$FusedLocationProviderReceiver extends BroadcastReceiver {

    public final StationSearchActivity activity;

    public StationSearchActivity$FusedLocationProviderReceiver(StationSearchActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The receiver unregisters itself first, so it handles one broadcast per registration.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(activity.locationReceiver);

        final String action = intent.getAction();

        if (TextUtils.equals(action, "de.db.tnt.app.ACTION_LOCATION_READY")) {
            final Location location = intent.getParcelableExtra("de.db.tnt.app.EXTRA_LOCATION");

            // The default is just above the 60000 ms limit, so a missing location counts as too
            // old.
            long locationAge = 61000;
            if (location != null) {
                locationAge = System.currentTimeMillis() - location.getTime();
            }

            // A fix is used only if it is at most 60 s old. For example, a fix taken 45000 ms ago
            // passes.
            if (location != null && locationAge <= 60000L) {
                StationSearchActivity.handleLocation(activity, location);
            } else {
                // location is null or too old, force update!
                final FusedLocationListener2 locationListener = new FusedLocationListener2(this);
                StationSearchActivity.getLocationProvider(activity).requestLocationUpdates(locationListener,
                        100, 5000);
            }
        } else {
            Log.e(StationSearchActivity.getTag(),
                    activity.getString(R.string.exception_fused_location_received_unknown_intent, action));
            // An unexpected action is logged and shown as a location failure.
            Toast.makeText(context, R.string.toast_text_location_failure, Toast.LENGTH_LONG).show();
        }
    }
}
