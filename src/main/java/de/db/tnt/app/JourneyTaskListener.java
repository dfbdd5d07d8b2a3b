/*
 * Callback of the location submission. On either outcome it starts the controller's check-out task
 * with the controller's station lookup and the getEvaNumber value of the controller's station.
 */
package de.db.tnt.app;

import de.db.tnt.app.rest.RESTResponse;
import de.db.tnt.app.tasks.TnTAsyncTaskListener;

/**
 * Listener of the location submission that precedes a check-out; the check-out task waits for it.
 */
public final class JourneyTaskListener implements TnTAsyncTaskListener {
    final TouchController controller;

    public JourneyTaskListener(TouchController controller) {
        this.controller = controller;
    }

    @Override
    public final void handleAsyncTaskResult(RESTResponse response) {
        // The check-out is sent whatever the submission returned; locations that were not
        // accepted stay in the trace log.
        TouchController.getCheckOutTask(controller).execute(TouchController.getStationLookup(controller),
                TouchController.getStation(controller).getEvaNumber());
    }

    @Override
    public final void handleAsyncTaskResultError(RESTResponse response) {
        // Same path as success, so a failed submission still leads to the check-out.
        handleAsyncTaskResult(response);
    }
}
