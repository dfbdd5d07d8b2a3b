package de.db.tnt.app.util;

import android.content.Context;

import de.db.tnt.app.R;
import de.db.tnt.app.db.types.PlaceReminder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;

public class ReminderTextUtil {
    /**
     * Generate a summary string based on the given input parameters and the label contents.
     * @param context context to get strings.
     * @param remindType the reminder type (0 for put-out).
     * @param puttoutTime the timestamp of reminderTime.
     * @param listPlaceReminder the current list of place reminders.
     * @return a String representing the whole label text.
     */
    public static String getReminderString(Context context, int remindType, long puttoutTime,
        List<PlaceReminder> listPlaceReminder) {
        StringBuilder result = new StringBuilder();
        DateTime dateTimeNow = new DateTime();
        // A puttoutTime of 0 means there is no time reminder, and the time label is skipped.
        DateTime dateTimePuttoutTime = new DateTime(puttoutTime);

        // #1 Time reminder label.
        if (puttoutTime != 0) {
            String timeRemindString;
            // A time less than one minute ahead, or already past, counts as passed.
            if (dateTimeNow.plusMinutes(1).isAfter(dateTimePuttoutTime)) {
                timeRemindString = context.getString(R.string.SCR_MEMO_BUBBLE_PUTOUT_TIME_PASSED);
            }
            // put-out
            else if (remindType == 0) {
                // Encodes the remaining time as an instant after the epoch, shifted by minus one
                // hour plus one minute. A put-out 90 minutes ahead gives 0:31 after the epoch,
                // which the formatter renders in the default time zone.
                Date relativePuttoutTime = new DateTime(puttoutTime
                    - System.currentTimeMillis()).minusHours(1).plusMinutes(1).toDate();

                // is less than 1 hour
                if (dateTimeNow.plusHours(1).minusMinutes(1).isAfter(dateTimePuttoutTime)) {
                    // Reached when the put-out is 1 to 59 minutes ahead. This case uses the 24H
                    // format resource, and the longer case uses the 12H one.
                    SimpleDateFormat sdf = new SimpleDateFormat(context.getString(R.string.SCR_MEMO_BUBBLE_24H_FORMAT), Locale.GERMAN);
                    timeRemindString = context.getString(R.string.SCR_MEMO_BUBBLE_PUTOUT_TIME_PAST_ONE_HOUR).replace(
                            "_time_",
                            DateUtil.convertToReadableFormat(relativePuttoutTime, sdf));
                }
                // more than 1 hour
                else {
                    timeRemindString = context.getString(R.string.SCR_MEMO_BUBBLE_PUTOUT_TIME_PAST).replace(
                            "_time_",
                            DateUtil.convertToReadableFormat(relativePuttoutTime,
                                    getTimeFormat(context)));
                }
            }
            // standard
            else {
                timeRemindString = context.getString(R.string.SCR_MEMO_BUBBLE_PUTOUT_TIME).replace(
                    "_time_",
                    DateUtil.convertToReadableFormat(new Date(puttoutTime),
                        getTimeFormat(context)));
            }
            result.append(timeRemindString);
        }

        // #3 Location label.
        if (listPlaceReminder != null && !listPlaceReminder.isEmpty()) {
            String locationRemindString = "";
            // 1 Place.
            if (listPlaceReminder.size() == 1) {
                // 0 Times message.
                if (result.length() == 0) {
                    // An empty result means there is no time label, so the standalone wording is
                    // used. Otherwise a space joins the two labels.
                    locationRemindString =
                        context.getString(R.string.SCR_MEMO_BUBBLE_ONLY_SINGLE_REMINDER_PLACE);
                }
                // 1+ Times message.
                else {
                    result.append(" ");
                    locationRemindString = context.getString(R.string.SCR_MEMO_BUBBLE_SINGLE_PLACE);
                }
                // Only the first reminder's station name is filled in, replacing every _station_
                // marker.
                locationRemindString =
                    locationRemindString.replace("_station_", listPlaceReminder.get(0)
                        .getStation().getStationName());
                result.append(locationRemindString);
            }
            // More than 1 place.
            else {
                // 0 Times message.
                if (result.length() == 0) {
                    // With several places no station name is inserted, and no space is added
                    // before the ADD text.
                    locationRemindString = context.getString(R.string.SCR_MEMO_BUBBLE_SEVERAL_PLACES);
                    result.append(locationRemindString);
                }
                // 1+ Times message.
                else {
                    locationRemindString = context.getString(R.string.SCR_MEMO_BUBBLE_SEVERAL_PLACES_ADD);
                    result.append(locationRemindString);
                }
            }
        }

        // If no reminder.
        if (result.length() == 0) {
            result.append(context.getString(R.string.SCR_MEMO_BUBBLE_NORMAL));
        }
        // Add dot at the end.
        else {
            result.append(".");
        }

        // Return the result as a string.
        return result.toString();
    }

    /**
     * Get the time formattor.
     * 
     * @param context context to get strings
     */
    private static SimpleDateFormat getTimeFormat(Context context) {
        // Creates a new instance on every call. Locale.GERMAN fixes month and day names regardless
        // of the device language.
        return new SimpleDateFormat(context.getString(R.string.SCR_MEMO_BUBBLE_12H_FORMAT), Locale.GERMAN);
    }
}
