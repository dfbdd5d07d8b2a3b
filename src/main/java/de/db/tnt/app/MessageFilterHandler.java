/*
 * Handles messages that arrive at the application's incoming messenger. Both stop-completion
 * replies from TrackingService clear the stored service messenger, and every other message goes to
 * the base Handler.
 */
package de.db.tnt.app;

import android.os.Handler;
import android.os.Message;

import de.db.tnt.app.locationtracking.TrackingService;

/**
 * Handles the replies that TrackingService sends to the application's incoming messenger.
 */
public final class MessageFilterHandler extends Handler {

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
        case TrackingService.MSG_SUBMIT_AND_STOP_SERVICE_COMPLETED:
        case TrackingService.MSG_STOP_SERVICE_COMPLETED:
            // The service has stopped, so its messenger is dropped; the next bind sets a new one.
            MainApplication.setServiceMessenger(null);
            return;
        default:
            // Handler's default handleMessage does nothing, so other message codes are dropped.
            super.handleMessage(message);
        }
    }
}
