/*
 * Table and column names for customers; BaseColumns supplies the _ID key column.
 */
package de.db.tnt.app.db.tables;

import android.provider.BaseColumns;

public class CustomerTable implements BaseColumns {
    public static final String TABLE_NAME = "customer";
    public static final String COLUMN_NAME_EMAIL = "email";
}
