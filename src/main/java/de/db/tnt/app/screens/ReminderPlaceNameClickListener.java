/*
 * Saves whatever is in the name field into the activity's reminder when the view is clicked, then
 * opens the station search, so the typed name is kept before the user moves on to choosing a
 * station.
 */
package de.db.tnt.app.screens;

import android.view.View;
import android.widget.EditText;

public final class ReminderPlaceNameClickListener implements View.OnClickListener {

    final ReminderPlaceActivity activity;
    final EditText nameInput;

    public ReminderPlaceNameClickListener(ReminderPlaceActivity activity, EditText nameInput) {
        this.activity = activity;
        this.nameInput = nameInput;
    }

    @Override
    public final void onClick(View v) {
        // Only a null text is skipped; an empty field still replaces the reminder name.
        if (this.nameInput.getText() != null) {
            ReminderPlaceActivity.getReminder(this.activity).setReminderName(this.nameInput.getText().toString());
        }
        this.activity.showStationSearch();
    }
}
