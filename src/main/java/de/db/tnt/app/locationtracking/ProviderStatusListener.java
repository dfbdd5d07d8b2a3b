package de.db.tnt.app.locationtracking;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import de.db.tnt.app.MainApplication;
import de.db.tnt.app.transferobjects.enums.SPHandsetLocationStatus;

final public class ProviderStatusListener implements LocationListener
{
	private ProviderStatusListener(TrackingService paramTrackingService) {
		service = paramTrackingService;
	}

	// The byte argument is ignored.
	public ProviderStatusListener(TrackingService paramTrackingService, byte ignored) {
		this(paramTrackingService);
	}
	
	/**
	 * Location fixes and status changes are ignored; only a disabled provider is acted on.
	 */
	public void onLocationChanged(Location paramLocation) {}
	
	/**
	 * Any provider being disabled is recorded as a denied-permission status, whatever its name.
	 */
	public void onProviderDisabled(String paramString)
	{
	  MainApplication.getDatabase().addLogData(SPHandsetLocationStatus.LOCATION_PERMISSION_DENIED);
	}
	
	public void onProviderEnabled(String paramString) {}
	
	public void onStatusChanged(String paramString, int paramInt, Bundle paramBundle) {}
	
	final TrackingService service;
}
