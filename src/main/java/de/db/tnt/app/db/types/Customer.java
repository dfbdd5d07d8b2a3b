/*
 * Plain holder for one customer: its database id and email address, set and read through
 * accessors.
 */
package de.db.tnt.app.db.types;

public class Customer {
    private long id;

    private String email;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
