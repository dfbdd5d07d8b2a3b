/*
 * Creates and migrates the local SQLite schema at version 2, with customer, station,
 * place_reminder and favorite tables. The last two reference customer and station through foreign
 * keys. Downgrades go through the same path as upgrades. That path migrates 1 to 2 in place and
 * rebuilds all tables in every other case.
 */
package de.db.tnt.app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final public class TnTDatabaseHelper
  extends SQLiteOpenHelper
{
  public TnTDatabaseHelper(Context context)
  {
    // Version 2 is the schema onCreate builds. Databases stored with a different version are
    // routed to onUpgrade or onDowngrade on open.
    super(context, "TnT.db", null, 2);
  }
  
  public void onCreate(SQLiteDatabase db)
  {
    db.execSQL("CREATE TABLE customer (_id INTEGER PRIMARY KEY," + "email TEXT )");
    db.execSQL("CREATE TABLE station (_id INTEGER PRIMARY KEY," + "station_name TEXT," + "eva_number TEXT," + "latitude INTEGER," + "longitude INTEGER )");
    db.execSQL("CREATE TABLE place_reminder (_id INTEGER PRIMARY KEY," + "customer_id INTEGER," + "station_id INTEGER," + "reminder_name TEXT," + "active INTEGER," + "entered INTEGER, " + "FOREIGN KEY(customer_id) REFERENCES customer(_id), " + "FOREIGN KEY(station_id) REFERENCES station(_id) )");
    db.execSQL("CREATE TABLE favorite (_id INTEGER PRIMARY KEY," + "customer_id INTEGER," + "station_id INTEGER," + "last_use INTEGER," + "use_count INTEGER, " + "FOREIGN KEY(customer_id) REFERENCES customer(_id), " + "FOREIGN KEY(station_id) REFERENCES station(_id) )");
  }
  
  public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion)
  {
    onUpgrade(db, oldVersion, newVersion);
  }
  
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
  {
    // Only the 1 to 2 step keeps data: it adds the favorite table and the entered column that
    // onCreate already includes. Any other pair, for example a downgrade from 3 to 2, drops every
    // table and loses all rows.
    if ((newVersion == 2) && (oldVersion == 1))
    {
      db.execSQL("CREATE TABLE favorite (_id INTEGER PRIMARY KEY," + "customer_id INTEGER," + "station_id INTEGER," + "last_use INTEGER," + "use_count INTEGER, " + "FOREIGN KEY(customer_id) REFERENCES customer(_id), " + "FOREIGN KEY(station_id) REFERENCES station(_id) )");
      db.execSQL("ALTER TABLE place_reminder ADD COLUMN entered INTEGER");
      return;
    }
    // Tables are dropped child first: favorite and place_reminder go before the customer and
    // station tables they reference.
    db.execSQL("DROP TABLE IF EXISTS favorite");
    db.execSQL("DROP TABLE IF EXISTS place_reminder");
    db.execSQL("DROP TABLE IF EXISTS station");
    db.execSQL("DROP TABLE IF EXISTS customer");
    onCreate(db);
  }
}
