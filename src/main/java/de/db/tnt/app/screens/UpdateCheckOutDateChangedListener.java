/*
 * Keeps the check-out date and time inside the allowed window whenever the date changes. It passes
 * the date picker, the activity's time picker and the start and end calendars to limitToRange.
 */
package de.db.tnt.app.screens;

import android.widget.DatePicker;

import java.util.Calendar;

public final class UpdateCheckOutDateChangedListener implements DatePicker.OnDateChangedListener {
    final UpdateCheckOutDateActivity activity;

    /**
     * Both calendars are kept from construction and reused on every change. The new year, month
     * and day arguments are not used; the picker itself is passed instead.
     */
    final Calendar startCalendar;
    final Calendar endCalendar;

    public UpdateCheckOutDateChangedListener(UpdateCheckOutDateActivity activity, Calendar startDate, Calendar endDate) {
        this.activity = activity;
        this.startCalendar = startDate;
        this.endCalendar = endDate;
    }

    @Override
    public final void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        UpdateCheckOutDateActivity.limitToRange(this.activity, view,
                UpdateCheckOutDateActivity.getTimePicker(this.activity), startCalendar, endCalendar);
    }
}
