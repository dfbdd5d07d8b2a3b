/*
 * Names the station table and its columns for EVA number, station name and coordinates;
 * BaseColumns contributes the _ID column.
 */
package de.db.tnt.app.db.tables;

import android.provider.BaseColumns;

public class StationTable implements BaseColumns {
    public static final String TABLE_NAME = "station";
    public static final String COLUMN_NAME_EVA_NUMBER = "eva_number";
    public static final String COLUMN_NAME_STATION_NAME = "station_name";
    public static final String COLUMN_NAME_LATITUDE = "latitude";
    public static final String COLUMN_NAME_LONGITUDE = "longitude";
}
