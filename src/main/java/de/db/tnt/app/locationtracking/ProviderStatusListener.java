/*
 * Listens to a location provider only for it being switched off. A disabled provider is logged to
 * the database as LOCATION_PERMISSION_DENIED, while fixes, enabling and status changes are
 * ignored.
 */
package de.db.tnt.app.locationtracking;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import de.db.tnt.app.MainApplication;
import de.db.tnt.app.transferobjects.enums.SPHandsetLocationStatus;

final public class ProviderStatusListener implements LocationListener
{
	public ProviderStatusListener(TrackingService trackingService) {
		service = trackingService;
	}
	
	public void onLocationChanged(Location location) {}
	
	/**
	 * The provider name is not recorded, so any disabled provider logs the same entry.
	 */
	public void onProviderDisabled(String provider)
	{
	  MainApplication.getDatabase().addLogData(SPHandsetLocationStatus.LOCATION_PERMISSION_DENIED);
	}
	
	public void onProviderEnabled(String provider) {}
	
	public void onStatusChanged(String provider, int status, Bundle extras) {}
	
	final TrackingService service;
}
