/*
 * Dispatches messages sent to the tracking service by their what code. Registration keeps each
 * replyTo messenger in the service's client list. The stop and submit codes combine stopping
 * updates, submitting locations and stopping the service in the orders below. Unknown codes go to
 * the base Handler.
 */
package de.db.tnt.app.locationtracking;

import android.os.Handler;
import android.os.Message;

final public class TrackingServiceHandler
  extends Handler
{
	public TrackingServiceHandler(TrackingService trackingService) {
		service = trackingService;
	}
  
  public void handleMessage(Message message)
  {
    switch (message.what)
    {
    default:
      super.handleMessage(message);
      return;
    case TrackingService.MSG_REGISTER_CLIENT:
      TrackingService.getClients(service).add(message.replyTo);
      return;
    case TrackingService.MSG_UNREGISTER_CLIENT:
      // Unregistering any client stops all location updates before its messenger is removed, even
      // when other clients stay registered.
      TrackingService.stopAllUpdates(service);
      TrackingService.getClients(service).remove(message.replyTo);
      return;
    case TrackingService.MSG_SUBMIT_AND_STOP_SERVICE:
      TrackingService.stopAllUpdates(service);
      TrackingService.submitLocations(service);
      service.stopSelf();
      return;
    case TrackingService.MSG_STOP_SERVICE:
      // Unlike MSG_SUBMIT_AND_STOP_SERVICE, this path does not submit first, and it calls
      // notifyStopServiceCompleted after stopSelf.
      TrackingService.stopAllUpdates(service);
      service.stopSelf();
      TrackingService.notifyStopServiceCompleted(service);
      return;
    case TrackingService.MSG_SUBMIT:
      TrackingService.submitLocations(service);
      return;
    }
  }
  
  final TrackingService service;
}
