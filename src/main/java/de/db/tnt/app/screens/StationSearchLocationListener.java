/*
 * Receives location fixes from the fused location API of Google Play services for a
 * FusedLocationProviderReceiver. It passes the first fix to the StationSearchActivity that the
 * receiver belongs to.
 */
package de.db.tnt.app.screens;

import android.location.Location;

import com.google.android.gms.location.LocationListener;

public final class StationSearchLocationListener implements LocationListener {
    /**
     * The receiver is used only to reach its activity.
     */
    final StationSearchActivity.FusedLocationProviderReceiver receiver;

    public StationSearchLocationListener(StationSearchActivity.FusedLocationProviderReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void onLocationChanged(Location location) {
        // One fix is enough: updates are removed right after the first location is handled, so
        // this listener serves a single fix.
        StationSearchActivity.handleLocation(this.receiver.activity, location);
        StationSearchActivity.getLocationProvider(this.receiver.activity).removeLocationUpdates();
    }
}
