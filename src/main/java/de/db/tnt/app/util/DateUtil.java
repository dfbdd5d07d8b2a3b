/*
 * Turns Date values into strings for the REST interface, for ISO 8601 output and for display. The
 * two wire formats are single static SimpleDateFormat instances shared by every caller. They are
 * built without a locale or time zone, so they follow the device defaults. The readable format is
 * created fresh on each call from a string resource with the German locale.
 */
package de.db.tnt.app.util;

import android.content.Context;

import de.db.tnt.app.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Utility for easy transformation of dates between different formats.
 * 
 */
public final class DateUtil {

	/** Date Format used for transfer rest services */
	private static final SimpleDateFormat restTransferFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
	
	/** ISO8601 date format. */
	private static final SimpleDateFormat iso8601Format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
	
	/**
	 * Direct provision of a readable format.
	 * 
	 * @param context for getting time format string from
	 * @return DateFormat with time format specified at R.string.booking_start_format.
	 */
	public static SimpleDateFormat getReadableDateTimeFormat(Context context) {
		// A new instance per call means a change to the resource pattern or the current
		// configuration is picked up each time.
		return new SimpleDateFormat(context.getString(R.string.booking_start_format), Locale.GERMAN);
	}
	
	/** converts a date to string formatted as needed for rest service.
	 * 
	 * @param date
	 */
	public static String convertToRestTransferDate(Date date) {
		// The output carries no milliseconds and no zone, so it shows local time in the device's
		// default time zone.
		return restTransferFormat.format(date);
	}
	
	/** converts a date to string formatted as ISO8601.
	 * 
	 * @param date
	 */
	public static String convertToISO8601Date(Date date) {
		// Pattern Z writes the offset as a sign and four digits without a colon, such as +0100,
		// after three millisecond digits.
		return iso8601Format.format(date);
	}
	
	/**
	 * Method for converting a date to a readable date string according to format.
	 * 
	 * @param date the date to convert.
	 * @param format date format to use
	 * @return Converted date string in readable format.
	 */
	public static String convertToReadableFormat(Date date, SimpleDateFormat format) {
		// The caller chooses the pattern, typically one from getReadableDateTimeFormat.
		return format.format(date);
	}
}
