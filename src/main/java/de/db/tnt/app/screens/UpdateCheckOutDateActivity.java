package de.db.tnt.app.screens;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.DatePicker;
import android.widget.TimePicker;

import de.db.tnt.app.R;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Picks a check-out date and time limited to 13 hours after check-in, and returns it as
 * CHECKOUT_DATE.
 */
public class UpdateCheckOutDateActivity extends AbstractActionBarActivity {

    private static final String TAG = UpdateCheckOutDateActivity.class.getSimpleName();
    private DatePicker datePicker;
    private TimePicker timePicker;
    private boolean updatingPickers = false;
    private int previousHour = -1;

    public static int setPreviousHour(UpdateCheckOutDateActivity activity, int previousHour) {
        activity.previousHour = previousHour;
        return previousHour;
    }

    public static TimePicker getTimePicker(UpdateCheckOutDateActivity activity) {
        return activity.timePicker;
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Moves the pickers back into the range between minDate and maxDate.
     */
    public static void limitToRange(UpdateCheckOutDateActivity activity, DatePicker datePicker, TimePicker timePicker,
            Calendar minDate, Calendar maxDate) {
        // ignore the change events caused by updating the pickers here
        if (!activity.updatingPickers) {
            // applyCalendarToPickers fires the pickers' change listeners, which call back into
            // this method. The flag stops that from recursing.
            activity.updatingPickers = true;
            Calendar selected = readCalendar(datePicker, timePicker);
            if (selected.before(minDate)) {
                applyCalendarToPickers(minDate, datePicker, timePicker);
            } else if (selected.after(maxDate)) {
                applyCalendarToPickers(maxDate, datePicker, timePicker);
            }
            activity.updatingPickers = false;
        }
    }

    public static int getPreviousHour(UpdateCheckOutDateActivity activity) {
        return activity.previousHour;
    }

    public static DatePicker getDatePicker(UpdateCheckOutDateActivity activity) {
        return activity.datePicker;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_check_out_date);

        Calendar minDate = new GregorianCalendar();
        minDate.setTime(new Date(getIntent().getLongExtra("CHECKIN_DATE", 0)));
        // Seconds and milliseconds are cleared to match readCalendar, because the pickers resolve
        // to minutes.
        minDate.set(Calendar.SECOND, 0);
        minDate.set(Calendar.MILLISECOND, 0);

        Calendar maxDate = new GregorianCalendar();
        maxDate.setTime(minDate.getTime());
        // Example: check-in 23:00 allows check-out up to 12:00 the next day.
        maxDate.add(Calendar.HOUR, 13);

        Calendar checkOutDate;
        // 0 means no check-out was passed, so the pickers start at the check-in time.
        if (getIntent().getLongExtra("CHECKOUT_DATE", 0) == 0) {
            checkOutDate = minDate;
        } else {
            checkOutDate = new GregorianCalendar();
            checkOutDate.setTime(new Date(getIntent().getLongExtra("CHECKOUT_DATE", 0)));
        }
        
        datePicker = (DatePicker) this.findViewById(R.id.datePicker1);
        timePicker = (TimePicker) this.findViewById(R.id.timePicker1);
        datePicker.init(checkOutDate.get(Calendar.YEAR), checkOutDate.get(Calendar.MONTH), 
                checkOutDate.get(Calendar.DAY_OF_MONTH), new UpdateCheckOutDateChangedListener(this, minDate, maxDate)
                );
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(checkOutDate.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(checkOutDate.get(Calendar.MINUTE));
        timePicker.setOnTimeChangedListener(new UpdateCheckOutTimeChangedListener(this, minDate, maxDate));
	    
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_update_check_out_station, menu);
        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_add) {
            Calendar checkOutDate = readCalendar(datePicker, timePicker);
            this.getIntent().putExtra("CHECKOUT_DATE", checkOutDate.getTimeInMillis());
            // The launching intent is returned with CHECKOUT_DATE overwritten.
            this.setResult(RESULT_OK, this.getIntent());
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private static Calendar readCalendar(DatePicker datePicker, TimePicker timePicker) {
        // Starts from the current time, then overwrites every field down to the millisecond, so
        // nothing from "now" remains.
        Calendar calendar = new GregorianCalendar();
        calendar.set(Calendar.YEAR, datePicker.getYear());
        calendar.set(Calendar.MONTH, datePicker.getMonth());
        calendar.set(Calendar.DAY_OF_MONTH, datePicker.getDayOfMonth());
        calendar.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
        calendar.set(Calendar.MINUTE, timePicker.getCurrentMinute());
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
    
    private static void applyCalendarToPickers(Calendar calendarToApply, DatePicker datePicker, TimePicker timePicker) {
        datePicker.updateDate(calendarToApply.get(Calendar.YEAR), calendarToApply.get(Calendar.MONTH), 
                calendarToApply.get(Calendar.DAY_OF_MONTH));
        timePicker.setCurrentHour(calendarToApply.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendarToApply.get(Calendar.MINUTE));
    }


}
