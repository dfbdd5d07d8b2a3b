/*
 * Timer task that ends the wait for a location. It stops location updates from the activity's
 * provider and then calls the activity's runOnUiSafely.
 */
package de.db.tnt.app.screens;

import java.util.TimerTask;

public final class StationSearchLocationTimeoutTask extends TimerTask {
    final StationSearchActivity activity;

    public StationSearchLocationTimeoutTask(StationSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Updates are removed before the UI step runs, so the provider is already stopped when the
        // timeout is handled.
        StationSearchActivity.getLocationProvider(this.activity).removeLocationUpdates();
        StationSearchActivity.runOnUiSafely(this.activity);
    }
}
