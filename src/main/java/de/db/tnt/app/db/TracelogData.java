/*
 * Keeps an encrypted trace log in a database of its own. Each entry is one text line holding
 * either a location fix or a handset status plus a timestamp, encrypted with the key passed to
 * setEncryption before it is stored. The expected order is open, then setEncryption, then
 * addLogData calls. getLocationlist reads every stored line with its id into a LocationSet, and
 * deleteLocationList later removes exactly those ids, so entries added in between remain.
 */
package de.db.tnt.app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;

import de.db.tnt.app.model.LocationSet;
import de.db.tnt.app.transferobjects.enums.SPHandsetLocationStatus;
import de.db.tnt.app.util.DateUtil;
import de.db.tnt.app.util.RsaEncryption;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TracelogData {

    private static final String TAG = TracelogData.class.getSimpleName();

    private SQLiteDatabase database;
    private final String[] columns = {TracelogDatabase.COLUMN_ID,
                                        TracelogDatabase.COLUMN_LOGDATA};

    private final TracelogDatabase tracelogDatabase;
    
    /**
     * Set by setEncryption. While it is null, every addLogData call fails inside its try block and
     * nothing is stored.
     */
    private RsaEncryption encryption;

    public TracelogData(Context context){
        this.tracelogDatabase = new TracelogDatabase(context);
    }
//------------------------------------------------------------------------------------------------------------
    public void open(){
        this.database = tracelogDatabase.getWritableDatabase();
    }
//------------------------------------------------------------------------------------------------------------
    public boolean isOpen(){
        return (database!=null && database.isOpen());
    }
//------------------------------------------------------------------------------------------------------------
    public void close(){
        tracelogDatabase.close();
    }
//------------------------------------------------------------------------------------------------------------
    public void setEncryption(byte[] publicEncryptionKey){
        encryption = new RsaEncryption(publicEncryptionKey);
    }
//------------------------------------------------------------------------------------------------------------
    public int deleteTracelog(){
        // The where clause "1" matches every row and makes the delete report how many rows were
        // removed.
        return database.delete(TracelogDatabase.TABLE_TRACELOG, "1", null);
    }
//------------------------------------------------------------------------------------------------------------
    public void addLogData(SPHandsetLocationStatus status){
        ContentValues values = new ContentValues();
        // Line format: the status, a semicolon, then the current time formatted by DateUtil.
        String logdata = status+";"+DateUtil.convertToRestTransferDate(new Date());
        try{
            // Only the ciphertext is stored; on any failure the exception is printed and the entry
            // is dropped.
            values.put(TracelogDatabase.COLUMN_LOGDATA, encryption.encrypt(logdata));
            database.insert(TracelogDatabase.TABLE_TRACELOG, null, values);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
//------------------------------------------------------------------------------------------------------------
    public void addLogData(Location location){
        // Coordinates are scaled by one million and truncated to int, so latitude 52.5 becomes
        // 52500000. Accuracy is truncated to whole meters, and the timestamp is the fix's own
        // time, not the current time.
        String logdata = (int)(location.getLatitude()*1E6)+";"
                        +(int)(location.getLongitude()*1E6)+";"
                        +(int)(location.getAccuracy())+";"
                        +DateUtil.convertToRestTransferDate(new Date(location.getTime()));
        try{
            ContentValues values = new ContentValues();
            values.put(TracelogDatabase.COLUMN_LOGDATA, encryption.encrypt(logdata));
            database.insert(TracelogDatabase.TABLE_TRACELOG, null, values);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
//------------------------------------------------------------------------------------------------------------
    public LocationSet getLocationlist(){
        ArrayList<String> logdatas = new ArrayList<String>();
        ArrayList<Long> ids = new ArrayList<Long>();

        Cursor cursor = database.query(TracelogDatabase.TABLE_TRACELOG,
                        columns, null, null, null, null, null);

        // On an empty table the loop is skipped and the LocationSet gets two empty lists.
        cursor.moveToFirst();
        int idColIndex = cursor.getColumnIndex(TracelogDatabase.COLUMN_ID);
        int logDataColIndex = cursor.getColumnIndex(TracelogDatabase.COLUMN_LOGDATA);
        while(!cursor.isAfterLast()){
            String logdata = cursor.getString(logDataColIndex);
            logdatas.add(logdata);
            // ids are collected in the same order as logdatas, so index i in one list belongs to
            // index i in the other.
            ids.add(cursor.getLong(idColIndex));
            cursor.moveToNext();
        }
        cursor.close();
        LocationSet locationSet = new LocationSet(logdatas);
        locationSet.setIds(ids);
        return locationSet;
    }
//------------------------------------------------------------------------------------------------------------
    public int deleteLocationList(LocationSet locationSet){
        int deletedEntries = 0;
        ArrayList<Long> ids = locationSet.getIds();
        // SQLite takes at most 999 bound arguments and an expression depth of 1000 in one
        // statement, so the ids are deleted 500 at a time.
        for(int from=0;from<ids.size();from+=500){
            // For example, 1200 ids give batches 0–499, 500–999 and 1000–1199. Each batch deletes
            // with a where clause like _id=? OR _id=? bound to that batch's ids. An empty id list
            // deletes nothing and returns 0.
            List<Long> part = ids.subList(from, Math.min(from+500, ids.size()));
            String[] args = new String[part.size()];
            StringBuilder where = new StringBuilder();
            for(int i=0;i<part.size();i++){
                args[i] = part.get(i).toString();
                if(where.length() != 0){
                    where.append(" OR ");
                }
                where.append(TracelogDatabase.COLUMN_ID + "=?");
            }
            deletedEntries += database.delete(TracelogDatabase.TABLE_TRACELOG, where.toString(), args);
        }

        // Sum over all batches; ids that are no longer present add nothing.
        return deletedEntries;
    }
}
