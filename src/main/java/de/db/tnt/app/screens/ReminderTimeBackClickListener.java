/*
 * Handles the back button of the reminder time screen. It switches from the date-time variant to
 * the countdown variant and flips the view switcher to its other child.
 */
package de.db.tnt.app.screens;

import android.view.View;

import de.db.tnt.app.util.Constants;

public final class ReminderTimeBackClickListener implements View.OnClickListener {
    final ReminderTimeActivity activity;

    public ReminderTimeBackClickListener(ReminderTimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // In countdown mode a press is ignored. This keeps the stored variant and the visible
        // child of the switcher matched.
        if (ReminderTimeActivity.getReminderVariant(this.activity) == Constants.REMINDER_VARIANT_DATETIME) {
            ReminderTimeActivity.setReminderVariant(this.activity, Constants.REMINDER_VARIANT_COUNTDOWN);
            ReminderTimeActivity.getViewSwitcher(this.activity).showNext();
        }
    }
}
