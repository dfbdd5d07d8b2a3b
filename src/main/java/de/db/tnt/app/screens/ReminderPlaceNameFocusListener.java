/*
 * Does the same as the name click listener, but is triggered by focus. When the name field gains
 * focus, it stores the typed text in the reminder and opens the station search.
 */
package de.db.tnt.app.screens;

import android.view.View;
import android.widget.EditText;

public final class ReminderPlaceNameFocusListener implements View.OnFocusChangeListener {
    final ReminderPlaceActivity activity;
    final EditText nameInput;

    public ReminderPlaceNameFocusListener(ReminderPlaceActivity activity, EditText nameInput) {
        this.activity = activity;
        this.nameInput = nameInput;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // Losing focus does nothing, so moving focus away from the field neither saves the name
        // nor navigates.
        if (hasFocus) {
            if (this.nameInput.getText() != null) {
                ReminderPlaceActivity.getReminder(this.activity).setReminderName(this.nameInput.getText().toString());
            }
            this.activity.showStationSearch();
        }
    }
}
