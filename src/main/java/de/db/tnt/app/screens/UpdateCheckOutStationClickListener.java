/*
 * Opens the station input on the update-checkout screen when a view is clicked. The clicked view
 * itself is never read.
 */
package de.db.tnt.app.screens;

import android.view.View;

public final class UpdateCheckOutStationClickListener implements View.OnClickListener {
    
    final UpdateCheckOutActivity activity;

    public UpdateCheckOutStationClickListener(UpdateCheckOutActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.showStationInput();
    }
}
