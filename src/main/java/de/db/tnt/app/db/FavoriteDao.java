/*
 * Stores a customer's favorite stations in the favorite table, recording when each was last used
 * and how often. Adding a favorite whose station has id 0 first inserts that station through
 * StationDao and links the new id. Every read goes through cursorToFavorite, which loads the
 * linked Customer and Station with separate queries through CustomerDao and StationDao. All three
 * classes therefore work on the one database handle passed in here.
 */
package de.db.tnt.app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import de.db.tnt.app.db.types.Customer;
import de.db.tnt.app.db.types.Favorite;
import de.db.tnt.app.db.types.Station;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FavoriteDao extends AbstractDao {

    private static final String TAG = FavoriteDao.class.getSimpleName();

    public static final String WHERE_CUSTOMER_ID_IS = "customer_id=?";

    private final String[] columns = {"_id", 
                                    "customer_id", 
                                    "station_id",
                                    "last_use",
                                    "use_count"};
//------------------------------------------------------------------------------------------------------------
    public FavoriteDao(SQLiteDatabase database){
        this.database = database;
    }
//------------------------------------------------------------------------------------------------------------
    public long addEntry(Favorite favorite) {
        // A new favorite starts with use_count 1 and last_use set to the current time in epoch
        // milliseconds.
        ContentValues values = new ContentValues();
        values.put("customer_id", favorite.getCustomer().getId());
        values.put("last_use", new Date().getTime());
        values.put("use_count", 1);
        if(favorite.getStation() != null){
            long stationId = favorite.getStation().getId();
            // Station id 0 marks a station that is not stored yet; it is inserted first and the
            // returned row id is linked. With no station, station_id is left out of the insert.
            if(favorite.getStation().getId() == 0){
                StationDao stationDao = new StationDao(database);
                stationId = stationDao.addEntry(favorite.getStation());
            }
            values.put("station_id", stationId);
        }
        // Returns the new row id, or -1 if SQLite rejects the insert.
        return database.insert("favorite", null, values);
    }
//------------------------------------------------------------------------------------------------------------
    public void updateUsedFavorite(Favorite favorite) {
        ContentValues values = new ContentValues();
        values.put("last_use", new Date().getTime());
        // The count comes from the object passed in, not from the stored row: a favorite read with
        // useCount 3 is written back as 4.
        values.put("use_count", favorite.getUseCount()+1);
        database.update("favorite", values, WHERE_ID_IS, new String[]{Long.toString(favorite.getId())});
    }
//------------------------------------------------------------------------------------------------------------
    public List<Favorite> getAllFavorites() {
        List<Favorite> favoriteList = new ArrayList<Favorite>();

        Cursor cursor = database.query("favorite", 
                        columns, null, null, null, null, null);

        // On an empty table moveToFirst fails and isAfterLast is already true, so an empty list is
        // returned. Each row costs two more queries in cursorToFavorite, so n favorites take 1 +
        // 2n queries.
        cursor.moveToFirst();
        while(!cursor.isAfterLast()){
            Favorite favorite = cursorToFavorite(cursor);
            favoriteList.add(favorite);
            cursor.moveToNext();
        }
        cursor.close();
        return favoriteList;
    }
//------------------------------------------------------------------------------------------------------------
    public List<Favorite> getAllFavoritesForCustomer(long customerId) {
        List<Favorite> favoriteList = new ArrayList<Favorite>();

        Cursor cursor = database.query("favorite", 
                        columns, WHERE_CUSTOMER_ID_IS, new String[]{Long.toString(customerId)}, null, null, null);

        // Same loop as getAllFavorites, limited to rows whose customer_id equals the given id.
        cursor.moveToFirst();
        while(!cursor.isAfterLast()){
            Favorite favorite = cursorToFavorite(cursor);
            favoriteList.add(favorite);
            cursor.moveToNext();
        }
        cursor.close();
        return favoriteList;
    }
    
//------------------------------------------------------------------------------------------------------------
    public Favorite getFavoriteWithStation(String evaNumber) {
        Favorite favorite = null;
        // Joins favorite to station through station_id and matches on the station's eva_number.
        // Only favorite columns are selected, so cursorToFavorite can read them by name. The first
        // match is returned, whatever its customer.
        String sql = "select favorite.* from favorite favorite,"
                        +"station station where favorite.station_id=station._id"
                        +" and station.eva_number=?";
        Cursor cursor = database.rawQuery(sql, new String[]{evaNumber});
        if(cursor.moveToFirst()){
            favorite = cursorToFavorite(cursor);
        }else{
            favorite = null;
        }
        cursor.close();
        return favorite;
    }
//------------------------------------------------------------------------------------------------------------
    public Favorite getFavorite(String evaNumber, long customerId) {
            Favorite favorite = null;
            // Like getFavoriteWithStation, but the match must also belong to the given customer;
            // null is returned when there is none.
            String sql = "select favorite.* from favorite favorite,"
                            +"station station where favorite.station_id=station._id"
                            +" and station.eva_number=? and favorite.customer_id='"+customerId+"'";
            Cursor cursor = database.rawQuery(sql, new String[]{evaNumber});
            if(cursor.moveToFirst()){
                favorite = cursorToFavorite(cursor);
            }else{
                favorite = null;
            }
            cursor.close();
            return favorite;
    }
    
    
//------------------------------------------------------------------------------------------------------------
    public int deleteEntry(Favorite favorite){
        // Returns the number of rows removed: 0 when no row has the favorite's id.
        return database.delete("favorite", WHERE_ID_IS, new String[]{Long.toString(favorite.getId())});
    }
//------------------------------------------------------------------------------------------------------------
    private Favorite cursorToFavorite(Cursor cursor) {
        // Builds a Favorite from the cursor's current row without moving the cursor. Customer and
        // station are each null when no row has the stored id.
        Favorite favorite = new Favorite();
        favorite.setId(cursor.getInt(cursor.getColumnIndex("_id")));
        favorite.setLastUse(new Date(cursor.getLong(cursor.getColumnIndex("last_use"))));
        favorite.setUseCount(cursor.getInt(cursor.getColumnIndex("use_count")));

        CustomerDao customerDao = new CustomerDao(database);
        Customer customer = customerDao.getCustomerById(cursor.getInt(cursor.getColumnIndex("customer_id")));
        favorite.setCustomer(customer);

        StationDao stationDao = new StationDao(database);
        Station station = stationDao.getStationById(cursor.getInt(cursor.getColumnIndex("station_id")));
        favorite.setStation(station);

        return favorite;
    }
}
