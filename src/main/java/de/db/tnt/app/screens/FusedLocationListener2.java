package de.db.tnt.app.screens;

import android.location.Location;

import com.google.android.gms.location.LocationListener;

public final class FusedLocationListener2 implements LocationListener {
    final StationSearchActivity.FusedLocationProviderReceiver receiver;

    public FusedLocationListener2(StationSearchActivity.FusedLocationProviderReceiver receiver) {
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
