/*
 * Handles the next button of the reminder time screen. It is the counterpart of the back listener:
 * it moves from the countdown variant to the date-time variant and flips the view switcher.
 */
package de.db.tnt.app.screens;

import android.view.View;

import de.db.tnt.app.util.Constants;

public final class ReminderTimeNextClickListener implements View.OnClickListener {
    final ReminderTimeActivity activity;

    public ReminderTimeNextClickListener(ReminderTimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // A press while already in date-time mode is ignored, so repeated presses cannot flip the
        // switcher away from the stored variant.
        if (ReminderTimeActivity.getReminderVariant(this.activity) == Constants.REMINDER_VARIANT_COUNTDOWN) {
            ReminderTimeActivity.setReminderVariant(this.activity, Constants.REMINDER_VARIANT_DATETIME);
            ReminderTimeActivity.getViewSwitcher(this.activity).showNext();
        }
    }
}
