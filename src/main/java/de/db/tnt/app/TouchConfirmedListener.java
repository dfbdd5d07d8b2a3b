/*
 * Dialog button handler for confirming a touch. It clears the controller's pending touch and then
 * runs the controller's touch confirmation with the activity given at construction.
 */
package de.db.tnt.app;

import android.app.Activity;
import android.content.DialogInterface;

public final class TouchConfirmedListener implements DialogInterface.OnClickListener {
    final TouchController controller;
    /**
     * Passed on unchanged to onTouchConfirmed.
     */
    final Activity activity;

    public TouchConfirmedListener(TouchController controller, Activity activity) {
        this.controller = controller;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The dialog is closed, so the next touch is accepted again.
        TouchController.clearTouchPending(controller);
        TouchController.onTouchConfirmed(controller, activity);
    }
}
