/*
 * Handles a fused-provider location fix by passing it to the receiver's controller through
 * TouchController.setLocation, then removing further updates, so updates stop after the first fix
 * delivered.
 */
package de.db.tnt.app;

import android.location.Location;

import com.google.android.gms.location.LocationListener;

import de.db.tnt.app.TouchController.FusedLocationProviderReceiver;

public final class FusedLocationListener implements LocationListener {
	final FusedLocationProviderReceiver receiver;
	
	public FusedLocationListener(FusedLocationProviderReceiver receiver) {
	    this.receiver = receiver;
	}
	
	public final void onLocationChanged(Location location) {
		TouchController.setLocation(receiver.controller, location);
	    TouchController.getLocationProvider(receiver.controller).removeLocationUpdates();
	}
}
