/*
 * Starts the update-checkout task when a view is clicked. It calls a static helper on the screen,
 * passing the stored screen, and ignores the clicked view.
 */
package de.db.tnt.app.screens;

import android.view.View;

public final class UpdateCheckOutClickListener implements View.OnClickListener {
    final UpdateCheckOutActivity activity;

    public UpdateCheckOutClickListener(UpdateCheckOutActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Performs the same action as UpdateCheckOutConfirmListener; both call startUpdateCheckOutTask.
        UpdateCheckOutActivity.startUpdateCheckOutTask(this.activity);
    }
}
