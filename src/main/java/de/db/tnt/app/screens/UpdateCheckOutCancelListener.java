/*
 * Forwards a dialog's cancel event to the update-checkout screen. The listener holds only that
 * screen reference, and it never reads the dialog argument.
 */
package de.db.tnt.app.screens;

import android.content.DialogInterface;

public final class UpdateCheckOutCancelListener implements DialogInterface.OnCancelListener {
    final UpdateCheckOutActivity activity;

    public UpdateCheckOutCancelListener(UpdateCheckOutActivity updateCheckOutActivity) {
        this.activity = updateCheckOutActivity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // Cancelling the dialog also cancels the pending update-checkout task.
        this.activity.cancelUpdateCheckOutTask();
    }
}
