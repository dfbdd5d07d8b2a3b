/*
 * Dialog button handler and status task callback in one object. The click requests the user status
 * with this same object as the listener. The reply, whether it comes as success or as error,
 * either updates the application's status and opens the active journey screen, or goes to the
 * default error handler.
 */
package de.db.tnt.app;

import android.content.DialogInterface;

import de.db.tnt.app.rest.RESTResponse;
import de.db.tnt.app.tasks.TnTAsyncTaskListener;
import de.db.tnt.app.transferobjects.SPState;
import de.db.tnt.app.util.ErrorHandler;
import de.db.tnt.app.util.JsonMapper;

public final class GoToActiveJourneyListener implements DialogInterface.OnClickListener, TnTAsyncTaskListener {
    final TouchController controller;

    public GoToActiveJourneyListener(TouchController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The server reports a journey the app does not know yet: its state is fetched first, since
        // the active journey screen shows the journey's data.
        MainApplication.requestUserStatus(this, false);
    }

    @Override
    public final void handleAsyncTaskResult(RESTResponse response) {
        // Only status 200 counts as success. Any other code goes to ErrorHandler, including one
        // delivered through the error callback.
        if (response.getStatusCode() == 200) {
            MainApplication.updateStatus(JsonMapper.mapJSONStringToPojo(response.getResult(), SPState.class));
            this.controller.goToActiveJourney(true, false);
        } else {
            ErrorHandler.defaultErrorHandler(response);
        }
    }

    @Override
    public final void handleAsyncTaskResultError(RESTResponse response) {
        // Errors take the same path as success, so the status code alone picks the outcome.
        handleAsyncTaskResult(response);
    }
}
