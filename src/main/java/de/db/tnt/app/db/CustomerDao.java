/*
 * Reads and writes rows of the customer table through the database passed to the constructor,
 * copying each row's _id and email into a Customer. Both lookups return null when no row matches.
 */
package de.db.tnt.app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import de.db.tnt.app.db.types.Customer;

public class CustomerDao extends AbstractDao {

    private static final String TAG = CustomerDao.class.getSimpleName();
    public static final String WHERE_EMAIL_IS = "email=?";

    /**
     * Projection shared by both lookups; each lookup copies exactly these two columns into the
     * Customer.
     */
    private final String[] columns = {"_id", 
                                    "email"};
//------------------------------------------------------------------------------------------------------------
    public CustomerDao(SQLiteDatabase database){
        this.database = database;
    }
//------------------------------------------------------------------------------------------------------------
    public void addEntry(Customer customer){
        // Any exception, for example from a null customer, is printed and swallowed. The new row
        // id is not returned, so a caller that needs the id has to look the customer up again by
        // email.
        try{
            ContentValues values = new ContentValues();
            values.put("email", customer.getEmail());
            database.insert("customer", null, values);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
//------------------------------------------------------------------------------------------------------------
    public Customer getCustomerByEmail(String email){
        Customer customer = null;
        Cursor cursor = database.query("customer", columns, WHERE_EMAIL_IS, new String[]{email}, null, null, null);
        // If several rows share the email, only the first is used; if none match, customer stays
        // null.
        if(cursor.moveToFirst()){
            customer = new Customer();
            customer.setId(cursor.getInt(cursor.getColumnIndex("_id")));
            customer.setEmail(cursor.getString(cursor.getColumnIndex("email")));
        }
        cursor.close();
        return customer;
    }
//------------------------------------------------------------------------------------------------------------
    public Customer getCustomerById(long id){
        Customer customer = null;
        // The id is bound as a string argument for the _id=? placeholder, so 42 is passed as "42".
        Cursor cursor = database.query("customer", columns, WHERE_ID_IS, new String[] {Long.toString(id)}, null, null, null);
        if(cursor.moveToFirst()){
            customer = new Customer();
            customer.setId(cursor.getInt(cursor.getColumnIndex("_id")));
            customer.setEmail(cursor.getString(cursor.getColumnIndex("email")));
        }
        cursor.close();
        return customer;
    }
//------------------------------------------------------------------------------------------------------------
    public void updateEmail(long customerId, String newEMail) {
        ContentValues values = new ContentValues();
        values.put("email", newEMail);
        // If no row has this id, nothing changes and no error is raised.
        database.update("customer", values, WHERE_ID_IS, new String[]{Long.toString(customerId)});
    }
}
