/*
 * SQLiteOpenHelper for the separate tnt_tracelog.db file, which holds one tracelog table of row
 * ids and text log lines.
 */
package de.db.tnt.app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TracelogDatabase extends SQLiteOpenHelper {
    
    public static final String TABLE_TRACELOG = "tracelog";

    /**
     * The id column is autoincrement, so ids of deleted rows are not reused and ids held in a
     * LocationSet cannot come to name newer entries.
     */
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_LOGDATA = "logdata";
    private static final String DATABASE_NAME = "tnt_tracelog.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing databases.
     */
    private static final int DATABASE_VERSION = 1;

    // Database creation sql statement
    private static final String DATABASE_CREATE = "create table "
        + TABLE_TRACELOG + "( "
        + COLUMN_ID + " integer primary key autoincrement, "
        + COLUMN_LOGDATA + " text not null);";

    public TracelogDatabase(Context context) {
      super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
      database.execSQL(DATABASE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading drops the table, so every stored log entry is lost; onCreate then rebuilds the
        // table empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TRACELOG);
        onCreate(db);
    }
}
