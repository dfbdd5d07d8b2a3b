/*
 * Callback of the user status request. Unlike the check-in and check-out listeners, it sends
 * success to handleGetStatusResponse and errors to a separate handleGetStatusError.
 */
package de.db.tnt.app;

import de.db.tnt.app.rest.RESTResponse;
import de.db.tnt.app.tasks.TnTAsyncTaskListener;

public final class GetStatusTaskListener implements TnTAsyncTaskListener {
    final TouchController controller;

    public GetStatusTaskListener(TouchController controller) {
        this.controller = controller;
    }

    @Override
    public final void handleAsyncTaskResult(RESTResponse response) {
        this.controller.handleGetStatusResponse(response);
    }

    @Override
    public final void handleAsyncTaskResultError(RESTResponse response) {
        this.controller.handleGetStatusError(response);
    }
}
