/*
 * Stores stations in the station table, keyed by row id and looked up either by id or by
 * eva_number. FavoriteDao and PlaceReminderDao call addEntry when they link a station whose id is
 * 0, and call getStationById while building their objects. The id returned here is therefore what
 * those tables store in station_id.
 */
package de.db.tnt.app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import de.db.tnt.app.db.types.Station;

public class StationDao extends AbstractDao {

    private static final String TAG = StationDao.class.getSimpleName();

    private final String[] columns = {"_id", 
                                    "station_name", 
                                    "eva_number",
                                    "latitude",
                                    "longitude"};
//------------------------------------------------------------------------------------------------------------
    public StationDao(SQLiteDatabase database){
        this.database = database;
    }
//------------------------------------------------------------------------------------------------------------
    public long addEntry(Station station) {
        // Returns the new row id, -1 if SQLite rejects the row, or 0 if an exception is thrown,
        // for example for a null station. FavoriteDao and PlaceReminderDao store whatever comes
        // back as station_id.
        try{
            ContentValues values = new ContentValues();
            values.put("station_name", station.getStationName());
            values.put("eva_number", station.getEvaNumber());
            values.put("latitude", station.getLatitude());
            values.put("longitude", station.getLongitude());
            return database.insert("station", null, values);
        }catch(Exception e){
            e.printStackTrace();
        }
        return 0;
    }
//------------------------------------------------------------------------------------------------------------
    public Station getStationById(long stationId) {
        Station station = null;
        Cursor cursor = database.query("station", columns, WHERE_ID_IS, new String[] {Long.toString(stationId)}, null, null, null);
        // Null when no station has this id.
        if(cursor.moveToFirst()){
            station = cursorToStation(cursor);
        }else{
            station = null;
        }
        cursor.close();
        return station;
    }
//------------------------------------------------------------------------------------------------------------
    public Station getStationByEvaNumber(String evaNumber) {
        Station station = null;
        // If several stations share the eva_number, only the first row returned is used.
        Cursor cursor = database.query("station", columns, "eva_number=?", new String[] {evaNumber}, null, null, null);
        if(cursor.moveToFirst()){
            station = cursorToStation(cursor);
        }else{
            station = null;
        }
        cursor.close();
        return station;
    }
//------------------------------------------------------------------------------------------------------------
    public void updateStation(Station station){
        // eva_number is not written, so an update never changes a station's number; the row is
        // chosen by the station's id.
        ContentValues values = new ContentValues();
        values.put("station_name", station.getStationName());
        values.put("latitude", station.getLatitude());
        values.put("longitude", station.getLongitude());

        database.update("station", values, WHERE_ID_IS, new String[] {Long.toString(station.getId())});
    }

//------------------------------------------------------------------------------------------------------------
    public int deleteEntryById(long stationId){
        return database.delete("station", WHERE_ID_IS, new String[]{Long.toString(stationId)});
    }
    public int deleteEntryByEvaNumber(String evaNumber){
        // Removes every station with this eva_number and returns how many were removed.
        return database.delete("station", "eva_number=?", new String[]{evaNumber});
    }
//------------------------------------------------------------------------------------------------------------
    private static Station cursorToStation(Cursor cursor) {
        // Static because it needs only the cursor; it copies the current row into a new Station
        // without moving the cursor.
        Station station = new Station();
        station.setId(cursor.getInt(cursor.getColumnIndex("_id")));
        station.setStationName(cursor.getString(cursor.getColumnIndex("station_name")));
        station.setEvaNumber(cursor.getString(cursor.getColumnIndex("eva_number")));
        station.setLatitude(cursor.getInt(cursor.getColumnIndex("latitude")));
        station.setLongitude(cursor.getInt(cursor.getColumnIndex("longitude")));
        return station;
    }
}
