/*
 * Owns the helper for the app's main database and exposes the writable SQLiteDatabase that the
 * table classes take in their constructors. getDatabase returns null until open has run, and
 * isOpen reports the state of the handle kept by open.
 */
package de.db.tnt.app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class TnTDatabase {

    private static final String TAG = TnTDatabase.class.getSimpleName();

    private final TnTDatabaseHelper helper;
    private SQLiteDatabase database;
//------------------------------------------------------------------------------------------------------------
    public TnTDatabase(Context context){
        this.helper = new TnTDatabaseHelper(context);
    }

//------------------------------------------------------------------------------------------------------------
    public void open(){
        // Each call asks the helper again for the writable database and keeps the returned handle.
        this.database = helper.getWritableDatabase();
    }
//------------------------------------------------------------------------------------------------------------
    public boolean isOpen(){
        // False before open has run, and also once the kept handle is no longer open.
        return (database!=null && database.isOpen());
    }
//------------------------------------------------------------------------------------------------------------
    public void close(){
        helper.close();
    }
//------------------------------------------------------------------------------------------------------------
    public SQLiteDatabase getDatabase(){
        return this.database;
    }
}
