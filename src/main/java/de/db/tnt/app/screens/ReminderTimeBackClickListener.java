package de.db.tnt.app.screens;

import android.view.View;

public final class ReminderTimeBackClickListener implements View.OnClickListener {
    final ReminderTimeActivity activity;

    public ReminderTimeBackClickListener(ReminderTimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Acts only on the second page (variant 1). ViewSwitcher.showNext wraps around, so an
        // unguarded tap would flip forward again.
        if (ReminderTimeActivity.getReminderVariant(this.activity) == 1) {
            ReminderTimeActivity.setReminderVariant(this.activity, 0);
            ReminderTimeActivity.getViewSwitcher(this.activity).showNext();
        }
    }
}
