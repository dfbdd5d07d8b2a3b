/*
 * Holds one place reminder: the customer who owns it, the station it refers to, its name, and two
 * flags, active and entered. The class has no logic of its own; every field is read and written
 * only through its plain accessors.
 */
package de.db.tnt.app.db.types;

public class PlaceReminder {
    private long id;

    private Customer customer;

    private Station station;

    private String reminderName;

    private boolean active;

    private boolean entered;


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Customer getCustomer() {
        return customer;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    public Station getStation() {
        return station;
    }

    public void setStation(Station station) {
        this.station = station;
    }

    public String getReminderName() {
        return reminderName;
    }

    public void setReminderName(String reminderName) {
        this.reminderName = reminderName;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isEntered() {
        return entered;
    }

    public void setEntered(boolean entered) {
        this.entered = entered;
    }

}
