/*
 * Leaves the reminder place screen for the main touch screen, asks that screen to switch to its
 * places fragment, and finishes the current activity.
 */
package de.db.tnt.app.screens;

import android.content.Intent;
import android.view.View;

public final class ReminderPlacesOpenListener implements View.OnClickListener {
    final ReminderPlaceActivity activity;

    public ReminderPlacesOpenListener(ReminderPlaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(this.activity, TouchActivityNew.class);
        // CLEAR_TOP reuses a running instance of the target by closing the activities above it;
        // NEW_TASK is added as well.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("EXTRA_SWITCH_TO_FRAGMENT", "FRAGMENT_PLACES");
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
