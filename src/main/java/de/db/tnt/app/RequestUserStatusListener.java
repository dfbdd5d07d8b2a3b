/*
 * Dialog button handler for retrying the status request. It resets the controller's attempt
 * counter and then sends a new status request with the controller's status listener.
 */
package de.db.tnt.app;

import android.content.DialogInterface;

public final class RequestUserStatusListener implements DialogInterface.OnClickListener {
    final TouchController controller;

    public RequestUserStatusListener(TouchController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Starts a new round of status retries with the counter at 0.
        TouchController.resetGetStatusAttempts(controller);
        // The reply goes to the controller's own status listener, so it is handled like any
        // earlier attempt.
        MainApplication.requestUserStatus(TouchController.getStatusListener(controller), false);
    }
}
