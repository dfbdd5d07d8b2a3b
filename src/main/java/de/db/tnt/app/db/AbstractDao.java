/*
 * Base class for the table classes. It holds the SQLiteDatabase that the subclasses shown assign
 * in their constructors, and a one-argument id filter they all share.
 */
package de.db.tnt.app.db;

import android.database.sqlite.SQLiteDatabase;

public abstract class AbstractDao {

    public static final String WHERE_ID_IS = "_id=?";
    
    protected SQLiteDatabase database;
//------------------------------------------------------------------------------------------------------------
    public boolean isDBOpen(){
        return database.isOpen();
    }
}
