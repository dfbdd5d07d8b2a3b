/*
 * Reacts to cell changes reported by the telephony service. While the first-cell flag is set, the
 * first change clears it and starts the service's default location updates at once. After that,
 * updates restart each time the cell counter reaches the tracking setup's location method
 * parameter.
 */
package de.db.tnt.app.locationtracking;

import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.gsm.GsmCellLocation;

import de.db.tnt.app.MainApplication;

final public class CellChangeListener
  extends PhoneStateListener
{
	
	public CellChangeListener(TrackingService trackingService)
	{
	  service = trackingService;
	}
  
  public void onCellLocationChanged(CellLocation cellLocation)
  {
    // Assumes a GSM cell location; any other CellLocation subclass throws ClassCastException here.
    GsmCellLocation localGsmCellLocation = (GsmCellLocation)cellLocation;
    StringBuilder localStringBuilder = new StringBuilder().append("onCellLocationChanged() CellID:");
    localStringBuilder.append(localGsmCellLocation.getCid()).append(" LAC:").append(localGsmCellLocation.getLac());
    if (MainApplication.getDevicePrefs().isFirstCellId())
    {
      MainApplication.getDevicePrefs().setFirstCellId(false);
      TrackingService.startDefaultLocationUpdates(service);
    }
    else if (TrackingService.getLocationSetup(service).getLocationMethodParam() == MainApplication.getDevicePrefs().increaseCellCounter())
    {
      MainApplication.getDevicePrefs().resetCellCounter();
      TrackingService.startDefaultLocationUpdates(service);
    }
    super.onCellLocationChanged(cellLocation);
  }
  
  final TrackingService service;
}
