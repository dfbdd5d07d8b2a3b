/*
 * Names the favorite table and its columns, which link a customer to a station with a last-use
 * time and a use count; BaseColumns adds _ID.
 */
package de.db.tnt.app.db.tables;

import android.provider.BaseColumns;

public class FavoriteTable implements BaseColumns {
    public static final String TABLE_NAME = "favorite";
    public static final String COLUMN_NAME_CUSTOMER_ID = "customer_id";
    public static final String COLUMN_NAME_STATION_ID = "station_id";
    public static final String COLUMN_NAME_LAST_USE = "last_use";
    public static final String COLUMN_NAME_USE_COUNT = "use_count";
}
