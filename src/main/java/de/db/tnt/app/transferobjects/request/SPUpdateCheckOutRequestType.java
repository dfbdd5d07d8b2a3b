package de.db.tnt.app.transferobjects.request;

import java.util.Date;

/**
 * Checkout request
 */
public class SPUpdateCheckOutRequestType {

    /**
     * the checkout date
     */
    private Date checkOutDate;

    /**
     * the eva nr. of the station
     */
    private String stationEvaNr;

    /**
     * Get the checkout date.
     * 
     * @return the checkOutDate
     */
    public Date getCheckOutDate() {

        return checkOutDate;
    }

    /**
     * Set the checkout date.
     * 
     * @param checkOutDate the checkOutDate to set
     */
    public void setCheckOutDate(Date checkOutDate) {

        // Date is mutable and stored by reference, so later changes by the caller show here.
        this.checkOutDate = checkOutDate;
    }

    /**
     * Get the station eva nr.
     * 
     * @return the stationEvaNr
     */
    public String getStationEvaNr() {

        return stationEvaNr;
    }

    /**
     * Set the station eva nr.
     * 
     * @param stationEvaNr the stationEvaNr to set
     */
    public void setStationEvaNr(String stationEvaNr) {

        // Kept as a String, so leading zeros and non-digit characters stay unchanged.
        this.stationEvaNr = stationEvaNr;
    }
}
