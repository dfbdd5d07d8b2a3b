package de.db.tnt.app.transferobjects.request;

import de.db.tnt.app.transferobjects.enums.SPStationLookup;

/**
 * Checkout request with only a lookup type and station number. Unlike check-in, it has no handset
 * info or travel class.
 */
public class SPCheckOutRequestType {

    /**
     * the type of stationdata to do a lookup on
     */
    private SPStationLookup touchpointType;

    /**
     * the evanr. of the station
     */
    private String stationEvaNr;

    /**
     * Get the stationtype.
     * 
     * @return Returns the touchpointType
     */
    public SPStationLookup getTouchpointType() {

        return touchpointType;
    }

    /**
     * Set stationtype.
     * 
     * @param touchpointType - the touchpointType to set
     */
    public void setTouchpointType(SPStationLookup touchpointType) {

        this.touchpointType = touchpointType;
    }

    /**
     * Get the stationevanr.
     * 
     * @return stationEvaNr
     */
    public String getStationEvaNr() {

        return stationEvaNr;
    }

    /**
     * Set the stationevanr.
     * 
     * @param stationEvaNr - the stationEvaNr to set
     */
    public void setStationEvaNr(String stationEvaNr) {
        // No validation is done, so null or empty values are stored as given.
        this.stationEvaNr = stationEvaNr;
    }
}
