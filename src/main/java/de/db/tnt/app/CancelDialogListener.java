/*
 * Dialog button handler that only clears the controller's pending touch, whichever button was
 * pressed, and does not confirm the touch.
 */
package de.db.tnt.app;

import android.content.DialogInterface;

public final class CancelDialogListener implements DialogInterface.OnClickListener {
    /**
     * Set once in the constructor. onClick passes it to the static clearTouchPending.
     */
    final TouchController controller;

    public CancelDialogListener(TouchController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        TouchController.clearTouchPending(controller);
    }
}
