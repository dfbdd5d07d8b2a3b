package de.db.tnt.app.locationtracking;

import android.os.Handler;
import android.os.Message;

final public class TrackingServiceHandler
  extends Handler
{
	public TrackingServiceHandler(TrackingService paramTrackingService) {
		service = paramTrackingService;
	}
  
  public void handleMessage(Message paramMessage)
  {
    // Codes 110 and 120 both stop the service; only 110 submits collected locations first, and
    // only 120 notifies clients.
    switch (paramMessage.what)
    {
    default:
      super.handleMessage(paramMessage);
      return;
    case 1:
      // Code 1 registers the reply messenger; code 2 stops tracking and then removes it.
      TrackingService.getClients(service).add(paramMessage.replyTo);
      return;
    case 2:
      TrackingService.stopAllUpdates(service);
      TrackingService.getClients(service).remove(paramMessage.replyTo);
      return;
    case 110:
      TrackingService.stopAllUpdates(service);
      TrackingService.submitLocations(service);
      service.stopSelf();
      return;
    case 120:
      TrackingService.stopAllUpdates(service);
      service.stopSelf();
      TrackingService.notifyStopServiceCompleted(service);
      return;
    case 130:
      TrackingService.submitLocations(service);
      return;
    }
  }
  
  final TrackingService service;
}
