/*
 * Keeps the check-out date matched to the time picker and within the allowed range. When the hour
 * wraps past midnight, the date picker is moved by one day; otherwise both pickers are passed to
 * limitToRange. The last hour seen is stored in the activity for the next comparison.
 */
package de.db.tnt.app.screens;

import android.widget.TimePicker;

import java.util.Calendar;

public final class UpdateCheckOutTimeChangedListener implements TimePicker.OnTimeChangedListener {
    final UpdateCheckOutDateActivity activity;

    final Calendar startCalendar;
    final Calendar endCalendar;

    public UpdateCheckOutTimeChangedListener(UpdateCheckOutDateActivity activity, Calendar startDate, Calendar endDate) {
        this.activity = activity;
        this.startCalendar = startDate;
        this.endCalendar = endDate;
    }

    @Override
    public final void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        // A change from hour 23 to hour 0 means the time was scrolled forward past midnight, so
        // the day goes up by one. For example, 23:50 to 00:10 on the 14th sets the 15th.
        if (hourOfDay == 0 && UpdateCheckOutDateActivity.getPreviousHour(this.activity) == 23) {
            UpdateCheckOutDateActivity.getDatePicker(this.activity).updateDate(UpdateCheckOutDateActivity.getDatePicker(this.activity).getYear(), UpdateCheckOutDateActivity.getDatePicker(this.activity).getMonth(), UpdateCheckOutDateActivity.getDatePicker(this.activity).getDayOfMonth() + 1);
        } else if (hourOfDay == 23 && UpdateCheckOutDateActivity.getPreviousHour(this.activity) == 0) {
            UpdateCheckOutDateActivity.getDatePicker(this.activity).updateDate(UpdateCheckOutDateActivity.getDatePicker(this.activity).getYear(), UpdateCheckOutDateActivity.getDatePicker(this.activity).getMonth(), UpdateCheckOutDateActivity.getDatePicker(this.activity).getDayOfMonth() - 1);
        } else {
            // The range check runs only when no midnight wrap happened.
            UpdateCheckOutDateActivity.limitToRange(this.activity, UpdateCheckOutDateActivity.getDatePicker(this.activity), view, startCalendar, endCalendar);
        }
        // The hour is stored after every change, wraps included, so each comparison uses the hour
        // seen immediately before.
        UpdateCheckOutDateActivity.setPreviousHour(this.activity, hourOfDay);
    }
}
