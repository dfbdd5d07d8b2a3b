/*
 * Lets the user set a one-shot reminder either as a duration from now or as a clock time, and
 * schedules it with AlarmManager. init restores the mode stored in the device preferences, shows
 * the matching page of the view switcher and fills both pickers from the stored hour and minute.
 * On save, the chosen picker is turned back into a duration from now, and this screen stores that
 * duration. Unless the duration is zero, an alarm is set that broadcasts to ReminderReceiver at
 * the current time plus that duration. The radio button listeners change the mode and page through
 * the static accessors at the end.
 */
package de.db.tnt.app.screens;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TimePicker;
import android.widget.ViewSwitcher;

import de.db.tnt.app.MainApplication;
import de.db.tnt.app.R;
import de.db.tnt.app.util.Constants;
import de.db.tnt.app.util.ReminderReceiver;

import java.util.Calendar;

import org.joda.time.DateTime;

public class ReminderTimeActivity extends AbstractActionBarActivity {

    private static final String TAG = ReminderTimeActivity.class.getSimpleName();

    /**
     * Holds the two picker pages; showNext moves from the first page to the clock-time page.
     */
    private ViewSwitcher viewSwitcher = null;

    private TimePicker absoluteTimePicker = null;
    private TimePicker relativeTimePicker = null;

    /**
     * Read on save to pick the picker; init overwrites it from preferences and listeners change it
     * through setReminderVariant.
     */
    private int reminderVariant = Constants.REMINDER_VARIANT_COUNTDOWN;

    /*
     * (non-Javadoc)
     * @see de.db.tnt.app.screens.AbstractActionBarActivity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.reminder_time_activity);
        this.init();
    }

    /*
     * (non-Javadoc)
     * @see android.support.v7.app.ActionBarActivity#onCreateOptionsMenu(android.view.Menu)
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_toolbar_save, menu);
        this.restoreActionBar();
        return true;
    }

    /*
     * (non-Javadoc)
     * @see de.db.tnt.app.screens.AbstractActionBarActivity#onOptionsItemSelected(android.view.MenuItem)
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int id = item.getItemId();

        if (id == R.id.action_save) {
            // These stay 0 if reminderVariant matches neither case, and a zero duration schedules
            // nothing.
            int selectedHour = 0;
            int selectedMinute = 0;

            // Clearing focus lets a value still being edited in either picker be taken over
            // before it is read.
            this.absoluteTimePicker.clearFocus();
            this.relativeTimePicker.clearFocus();

            // COUNTDOWN reads absoluteTimePicker and DATETIME reads relativeTimePicker, the same
            // pairing init uses when filling them.
            switch (this.reminderVariant) {
                case Constants.REMINDER_VARIANT_COUNTDOWN:
                    final TimePicker tp = this.absoluteTimePicker;
                    // The chosen mode is persisted so the next opening starts in it.
                    MainApplication.getDevicePrefs().setReminderVariant(Constants.REMINDER_VARIANT_COUNTDOWN);
                    // In countdown mode the picker value is already the duration from now.
                    selectedMinute = tp.getCurrentMinute().intValue();
                    selectedHour = tp.getCurrentHour().intValue();
                    break;
                case Constants.REMINDER_VARIANT_DATETIME:
                    final TimePicker rp = this.relativeTimePicker;
                    MainApplication.getDevicePrefs().setReminderVariant(Constants.REMINDER_VARIANT_DATETIME);
                    // The clock time is turned into a duration by subtracting now, with a borrow.
                    // For example, at 22:50 a chosen 01:10 gives minute -40, which becomes 20 with
                    // the hour dropping to -22, which becomes 2, so the alarm is 2:20 away.
                    selectedMinute = rp.getCurrentMinute().intValue() - new DateTime().getMinuteOfHour();
                    selectedHour = rp.getCurrentHour().intValue() - new DateTime().getHourOfDay();
                    if (selectedMinute < 0) {
                        selectedMinute += 60;
                        selectedHour--;
                    }
                    // A clock time earlier than now wraps to the next day; a time equal to now
                    // gives 0:00 and schedules nothing.
                    if (selectedHour < 0) {
                        selectedHour += 24;
                    }
            }
            // A zero duration skips storing and scheduling, and any alarm already set stays as it
            // is.
            if (!(selectedHour == 0 && selectedMinute == 0)) {
                MainApplication.getDevicePrefs().setReminderTimeHour(selectedHour);
                MainApplication.getDevicePrefs().setReminderTimeMinute(selectedMinute);

                final Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.HOUR, selectedHour);
                calendar.add(Calendar.MINUTE, selectedMinute);

                final Intent notifyIntent = new Intent(this, ReminderReceiver.class);

                // The request code and intent are the same on every save, so the PendingIntent
                // matches the earlier one and set replaces any previously scheduled reminder
                // instead of adding a second.
                final PendingIntent notifyPendingIntent = PendingIntent.getBroadcast(this, 1337, notifyIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

                final AlarmManager alarmManager = (AlarmManager) this.getSystemService(ALARM_SERVICE);

                alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), notifyPendingIntent);

                // The absolute trigger time is stored next to the duration.
                MainApplication.getDevicePrefs().setPendingReminderMillis(calendar.getTimeInMillis());
            }

            // The screen finishes on every save, whether or not an alarm was set.
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /*
     * Initialize ViewElements
     */
    public void init() {
        this.viewSwitcher = (ViewSwitcher) findViewById(R.id.time_picker_switcher);
        final View absoluteTimeContainer = findViewById(R.id.time_picker_date_container);
        final View relativeTimeContainer = findViewById(R.id.time_picker_time_container);

        final RadioButton radioAbsTime = (RadioButton) findViewById(R.id.radio_exact_time);
        radioAbsTime.setOnClickListener(new ReminderTimeBackClickListener(this));
        final RadioButton radioRelTime = (RadioButton) findViewById(R.id.radio_time_left);
        radioRelTime.setOnClickListener(new ReminderTimeNextClickListener(this));

        // Only COUNTDOWN keeps the first page with radio_exact_time checked; any other stored
        // value is treated as DATETIME and advances the switcher.
        if (MainApplication.getDevicePrefs().getReminderVariant() == Constants.REMINDER_VARIANT_COUNTDOWN) {
            radioAbsTime.setChecked(true);
            this.reminderVariant = Constants.REMINDER_VARIANT_COUNTDOWN;
        } else {
            radioRelTime.setChecked(true);
            this.reminderVariant = Constants.REMINDER_VARIANT_DATETIME;
            this.viewSwitcher.showNext();
        }

        /* Absolute Picker */
        this.absoluteTimePicker = (TimePicker) absoluteTimeContainer.findViewById(R.id.time_picker);
        this.absoluteTimePicker.setIs24HourView(true);
        // The stored duration is shown unchanged in the countdown picker.
        this.absoluteTimePicker.setCurrentHour(MainApplication.getDevicePrefs().getReminderTimeHour());
        this.absoluteTimePicker.setCurrentMinute(MainApplication.getDevicePrefs().getReminderTimeMinute());

        /* Relative Picker */
        this.relativeTimePicker = (TimePicker) relativeTimeContainer.findViewById(R.id.time_picker_time_remaining);
        this.relativeTimePicker.setIs24HourView(true);
        final DateTime now = new DateTime();

        // The stored duration is added to now to preset the clock-time picker. For example, 2:20
        // at 22:50 gives minute 70, which becomes 10, and hour 25, which becomes 1, so 01:10 is
        // shown. One carry is enough while the stored minute is below 60, as save keeps it.
        int minute = now.getMinuteOfHour() + MainApplication.getDevicePrefs().getReminderTimeMinute();
        int hour = now.getHourOfDay() + MainApplication.getDevicePrefs().getReminderTimeHour();

        if (minute >= 60) {
            minute -= 60;
            hour += 1;
        }
        if (hour >= 24) {
            hour -= 24;
        }
        this.relativeTimePicker.setCurrentHour(hour);
        this.relativeTimePicker.setCurrentMinute(minute);

    }

    /*
     * set ActionBar Options
     */
    public void restoreActionBar() {
        final ActionBar actionBar = this.getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(R.string.reminder_state_time_set);
    }

    // Accessors used by the click listeners of this screen.

    public static int getReminderVariant(final ReminderTimeActivity activity) {
        return activity.reminderVariant;
    }

    /**
     * Returns the value it was given, so callers can assign and use it in one step.
     */
    public static int setReminderVariant(final ReminderTimeActivity activity, final int reminderVariant) {
        activity.reminderVariant = reminderVariant;
        return reminderVariant;
    }

    public static ViewSwitcher getViewSwitcher(final ReminderTimeActivity activity) {
        return activity.viewSwitcher;
    }
}
