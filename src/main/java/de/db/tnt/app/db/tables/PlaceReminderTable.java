/*
 * Names the place_reminder table and its columns, which tie a customer to a station under a
 * reminder name with active and entered flags; BaseColumns adds _ID.
 */
package de.db.tnt.app.db.tables;

import android.provider.BaseColumns;

public class PlaceReminderTable implements BaseColumns {
    public static final String TABLE_NAME= "place_reminder";
    public static final String COLUMN_NAME_CUSTOMER_ID = "customer_id";
    public static final String COLUMN_NAME_STATION_ID = "station_id";
    public static final String COLUMN_NAME_REMINDER_NAME = "reminder_name";
    public static final String COLUMN_NAME_ACTIVE = "active";
    public static final String COLUMN_NAME_ENTERED = "entered";
}
