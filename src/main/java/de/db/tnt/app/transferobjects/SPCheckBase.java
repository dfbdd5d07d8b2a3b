package de.db.tnt.app.transferobjects;

import java.io.Serializable;
import java.util.Date;

/**
 * This class is used to represent the check-in and check-out data in the journey stored on the mobile client.
 */
public class SPCheckBase implements Serializable {
    /**
     * Base of SPCheckIn and SPCheckOut. Each subclass declares its own serialVersionUID.
     */
    private static final long serialVersionUID = 2788692947793154889L;
    private String stationName;
    private Date date;

    /**
     * Gets the name of the station.
     * 
     * @return the station name
     */
    public String getStationName() {
        return stationName;
    }

    /**
     * Sets the name of the station.
     * 
     * @param stationName
     *            the station name
     */
    public void setStationName(final String stationName) {
        this.stationName = stationName;
    }

    /**
     * Gets the date.
     * 
     * @return the date
     */
    public Date getDate() {
        // The Date is mutable and is returned as stored, so changing it changes this object.
        return date;
    }

    /**
     * Sets the date.
     * 
     * @param date
     *            the date
     */
    public void setDate(final Date date) {
        this.date = date;
    }
}
