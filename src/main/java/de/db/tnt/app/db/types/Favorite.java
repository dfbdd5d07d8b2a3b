/*
 * Holds one favorite: a customer, a station, the time it was last used and how often it has been
 * used. Its natural order sorts by use count, highest first, so sorting a list of favorites puts
 * the most used stations on top.
 */
package de.db.tnt.app.db.types;

import java.util.Date;

public class Favorite implements Comparable<Favorite> {
    private long id;

    private Customer customer;

    private Station station;

    private Date lastUse;

    private int useCount;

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

    public Date getLastUse() {
        return lastUse;
    }

    public void setLastUse(Date lastUse) {
        this.lastUse = lastUse;
    }

    public int getUseCount() {
        return useCount;
    }

    public void setUseCount(int useCount) {
        this.useCount = useCount;
    }

    /**
     * The operands are swapped to reverse the order: with this count 2 and another's count 5,
     * comparing 5 to 2 is positive, so this sorts after another.
     */
    @Override
    public int compareTo(Favorite another) {
        // Haeufig benutzte eine Station stehen an erster Stelle
        return Integer.valueOf(another.getUseCount()).compareTo(this.useCount);
    }
}
