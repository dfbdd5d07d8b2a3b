/*
 * Manages place_reminder rows, each holding a customer, a reminder name, an optional station and
 * active and entered flags. Adding or updating a reminder whose station has id 0 first inserts the
 * station through StationDao. The entered flag is written here but never copied into PlaceReminder
 * objects; it only filters getAllActiveAndNotEnteredReminder. Reads go through cursorToReminder,
 * which loads customer and station with their own queries on the same database.
 */
package de.db.tnt.app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import de.db.tnt.app.db.types.Customer;
import de.db.tnt.app.db.types.PlaceReminder;
import de.db.tnt.app.db.types.Station;

import java.util.ArrayList;
import java.util.List;

public class PlaceReminderDao extends AbstractDao {

    private static final String TAG = PlaceReminderDao.class.getSimpleName();

    public static final String WHERE_CUSTOMER_ID_IS = "customer_id=?";
    /**
     * Booleans are stored as 1 and 0, so these literal filters match the values the setters write.
     */
    public static final String WHERE_ACTIVE_IS_TRUE = "active=1";
    public static final String WHERE_ENTERED_IS_FALSE = "entered=0";
    /**
     * Resolves to "active=1 AND entered=0".
     */
    public static final String WHERE_ACTIVE_IS_TRUE_AND_ENTERED_IS_FALSE = WHERE_ACTIVE_IS_TRUE+" AND "+WHERE_ENTERED_IS_FALSE;

    /**
     * entered is not selected, so reminders read through this array never carry the stored entered
     * value.
     */
    private final String[] columns = {"_id",
                                    "customer_id",
                                    "reminder_name",
                                    "station_id",
                                    "active"
    };
//------------------------------------------------------------------------------------------------------------
    public PlaceReminderDao(SQLiteDatabase database){
        this.database = database;
    }
//------------------------------------------------------------------------------------------------------------
    public long addEntry(PlaceReminder placeReminder) {
        // Returns the new row id. entered starts false, so that getAllActiveAndNotEnteredReminder
        // finds the new reminder (the column has no default).
        ContentValues values = new ContentValues();
        values.put("customer_id", placeReminder.getCustomer().getId());
        values.put("reminder_name", placeReminder.getReminderName());
        values.put("active", placeReminder.isActive());
        values.put("entered", false);
        if(placeReminder.getStation() != null){
            long stationId = placeReminder.getStation().getId();
            // Station id 0 means the station is not stored yet; it is inserted and its new id
            // linked. Without a station, station_id is left out.
            if(placeReminder.getStation().getId() == 0){
                StationDao stationDao = new StationDao(database);
                stationId = stationDao.addEntry(placeReminder.getStation());
            }
            values.put("station_id", stationId);
        }
        // Returns the new row id, or -1 if the insert fails.
        return database.insert("place_reminder", null, values);
    }
//------------------------------------------------------------------------------------------------------------
    public void setIsActive(long placeReminderId, boolean isActive) {
        ContentValues values = new ContentValues();
        // Changes only active; entered keeps its stored value.
        values.put("active", isActive);
        database.update("place_reminder", values, WHERE_ID_IS, new String[]{Long.toString(placeReminderId)});
    }
//------------------------------------------------------------------------------------------------------------
    public void setEntered(PlaceReminder placeReminder, boolean entered) {
        // Delegates to the id overload, so only the reminder's id is used.
        setEntered(placeReminder.getId(), entered);
    }
    public void setEntered(long placeReminderId, boolean entered) {
        ContentValues values = new ContentValues();
        values.put("entered", entered);
        database.update("place_reminder", values, WHERE_ID_IS, new String[]{Long.toString(placeReminderId)});
    }
//------------------------------------------------------------------------------------------------------------
    public void resetEntered() {
        ContentValues values = new ContentValues();
        values.put("entered", false);
        // A null where clause updates every row, so afterwards every active reminder is again
        // returned by getAllActiveAndNotEnteredReminder.
        database.update("place_reminder", values, null, null);
    }
//------------------------------------------------------------------------------------------------------------
    public void updateEntry(PlaceReminder placeReminder) {
        ContentValues values = new ContentValues();
        // Without a station, station_id is written as 0, replacing any stored link rather than
        // leaving it unchanged.
        long stationId = 0;
        if(placeReminder.getStation() != null){
            stationId = placeReminder.getStation().getId();
            if(placeReminder.getStation().getId() == 0){
                StationDao stationDao = new StationDao(database);
                stationId = stationDao.addEntry(placeReminder.getStation());
            }
        }
        values.put("station_id", stationId);
        values.put("reminder_name", placeReminder.getReminderName());
        // Only station_id and reminder_name change; customer, active and entered keep their stored
        // values.
        database.update("place_reminder", values, WHERE_ID_IS, new String[]{Long.toString(placeReminder.getId())});
    }
//------------------------------------------------------------------------------------------------------------
    public List<PlaceReminder> getAllReminder() {
        List<PlaceReminder> reminderList = new ArrayList<PlaceReminder>();

        Cursor cursor = database.query("place_reminder", 
                        columns, null, null, null, null, null);

        // On an empty table moveToFirst fails, isAfterLast is true and an empty list comes back.
        // Each row costs two more queries in cursorToReminder.
        cursor.moveToFirst();
        while(!cursor.isAfterLast()){
            PlaceReminder reminder = cursorToReminder(cursor);
            reminderList.add(reminder);
            cursor.moveToNext();
        }
        cursor.close();
        return reminderList;
    }
//------------------------------------------------------------------------------------------------------------
    public PlaceReminder getReminderById(long placeReminderId) {
        Cursor cursor = database.query("place_reminder", columns, WHERE_ID_IS, new String[] {Long.toString(placeReminderId)}, null, null, null);
        PlaceReminder placeReminder = null;
        // Null when no reminder has this id.
        if(cursor.moveToFirst()){
            placeReminder = cursorToReminder(cursor);
        }
        cursor.close();
        return placeReminder;
    }
//------------------------------------------------------------------------------------------------------------
    public int deleteEntry(PlaceReminder placeReminder){
        // Returns the number of rows removed: 0 when the id is unknown.
        return database.delete("place_reminder", WHERE_ID_IS, new String[]{Long.toString(placeReminder.getId())});
    }

    public Cursor getAllReminderCursorForCustomer(long customerId){
        // The returned cursor is left open; the caller owns it and must close it.
        return database.query("place_reminder", columns, WHERE_CUSTOMER_ID_IS, new String[] {Long.toString(customerId)}, null, null, null);
    }
    public Cursor getAllReminderCursor(){
        // Returns all reminders of every customer as an open cursor, which the caller must close.
        return database.query("place_reminder", columns, null, null, null, null, null);
    }

    public List<PlaceReminder> getAllActiveAndNotEnteredReminder(){
         List<PlaceReminder> reminderList = new ArrayList<PlaceReminder>();

         // A reminder is listed while it is active and its entered flag is 0. setEntered with true
         // removes it from the list until it is set back or resetEntered runs.
         Cursor cursor = database.query("place_reminder", columns, WHERE_ACTIVE_IS_TRUE_AND_ENTERED_IS_FALSE, null, null,null, null);
         cursor.moveToFirst();
         while(!cursor.isAfterLast()){
             PlaceReminder reminder = cursorToReminder(cursor);
             reminderList.add(reminder);
             cursor.moveToNext();
         }
         cursor.close();
         return reminderList;
     }
//------------------------------------------------------------------------------------------------------------
    public PlaceReminder getReminderWithStation(String evaNumber) {
        PlaceReminder reminder = null;
        // Joins reminders to stations through station_id and matches the station's eva_number.
        // Returns the first matching reminder of any customer, or null.
        String sql = "select reminder.* from place_reminder reminder,"
                        +"station station where reminder.station_id=station._id"
                        +" and station.eva_number=?";
        Cursor cursor = database.rawQuery(sql, new String[]{evaNumber});
        if(cursor.moveToFirst()){
            reminder = cursorToReminder(cursor);
        }else{
            reminder = null;
        }
        cursor.close();
        return reminder;
    }
//------------------------------------------------------------------------------------------------------------
    public boolean hasReminderWithStation(String evaNumber) {
            boolean hasReminder = false;
            String sql = "select reminder. station_id from place_reminder reminder,"
                            +"station station where reminder.station_id=station._id"
                            +" and station.eva_number=?";
            Cursor cursor = database.rawQuery(sql, new String[]{evaNumber});
            // getCount runs the query; any joined row means some reminder points at a station with
            // this eva_number.
            if(cursor.getCount() != 0){
                hasReminder = true;
            }
            cursor.close();
            return hasReminder;
    }
    
    public boolean hasReminderWithStation(String evaNumber, long exceptReminderId) {
        boolean hasReminder = false;
        // Same check, but one reminder's own row is ignored: with exceptReminderId 7, only matches
        // from other reminders count.
        String sql = "select reminder. station_id from place_reminder reminder,"
                        +"station station where reminder.station_id=station._id"
                        +" and station.eva_number=? and reminder._id!='"+exceptReminderId+"'";
        Cursor cursor = database.rawQuery(sql, new String[]{evaNumber});
        if(cursor.getCount() != 0){
            hasReminder = true;
        }
        cursor.close();
        return hasReminder;
    }
//------------------------------------------------------------------------------------------------------------
    private PlaceReminder cursorToReminder(Cursor cursor) {
        PlaceReminder reminder = new PlaceReminder();
        // Maps the cursor's current row without moving the cursor. active is true for any stored
        // value above 0. Customer and station are each null when no row has the stored id.
        reminder.setId(cursor.getInt(cursor.getColumnIndex("_id")));
        reminder.setReminderName(cursor.getString(cursor.getColumnIndex("reminder_name")));
        reminder.setActive(cursor.getInt(cursor.getColumnIndex("active"))>0);

        CustomerDao customerDao = new CustomerDao(database);
        Customer customer = customerDao.getCustomerById(cursor.getInt(cursor.getColumnIndex("customer_id")));
        reminder.setCustomer(customer);

        StationDao stationDao = new StationDao(database);
        Station station = stationDao.getStationById(cursor.getInt(cursor.getColumnIndex("station_id")));
        reminder.setStation(station);

        return reminder;
    }
}
