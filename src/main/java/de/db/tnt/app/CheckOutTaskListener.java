/*
 * Callback of the check-out request that hands every outcome of the task to the controller. It
 * keeps no state besides the controller it was built with.
 */
package de.db.tnt.app;

import de.db.tnt.app.rest.RESTResponse;
import de.db.tnt.app.tasks.TnTAsyncTaskListener;

public final class CheckOutTaskListener implements TnTAsyncTaskListener {
    /**
     * Set once in the constructor. Both callbacks forward to it.
     */
    final TouchController controller;

    public CheckOutTaskListener(TouchController controller) {
        this.controller = controller;
    }

    /**
     * Success and error both go to handleCheckOutResponse, which tells them apart by the status
     * code.
     */
    @Override
    public final void handleAsyncTaskResult(RESTResponse response) {
        this.controller.handleCheckOutResponse(response);
    }

    @Override
    public final void handleAsyncTaskResultError(RESTResponse response) {
        this.controller.handleCheckOutResponse(response);
    }
}
