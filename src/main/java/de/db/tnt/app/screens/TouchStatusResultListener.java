/*
 * Forwards the result of the status request to the touch activity. Success and error both reach
 * handleGetStatusResponse, so that method has to inspect the response itself to tell a failure
 * from a success.
 */
package de.db.tnt.app.screens;

import de.db.tnt.app.rest.RESTResponse;
import de.db.tnt.app.tasks.TnTAsyncTaskListener;

public final class TouchStatusResultListener implements TnTAsyncTaskListener {

    final TouchActivityNew activity;

    public TouchStatusResultListener(TouchActivityNew touchActivityNew) {
        this.activity = touchActivityNew;
    }

    @Override
    public final void handleAsyncTaskResultError(RESTResponse result) {
        this.activity.handleGetStatusResponse(result);
    }

    @Override
    public final void handleAsyncTaskResult(RESTResponse result) {
        this.activity.handleGetStatusResponse(result);
    }
}
