/*
 * Starts the check-out update task when the confirmation dialog's button is pressed. The button
 * index is not checked, so any button wired to this listener confirms.
 */
package de.db.tnt.app.screens;

import android.content.DialogInterface;

public final class UpdateCheckOutConfirmListener implements DialogInterface.OnClickListener {
    final UpdateCheckOutActivity activity;

    public UpdateCheckOutConfirmListener(UpdateCheckOutActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        UpdateCheckOutActivity.startUpdateCheckOutTask(this.activity);
    }
}
