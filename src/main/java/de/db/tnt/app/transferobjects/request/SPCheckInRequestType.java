package de.db.tnt.app.transferobjects.request;

import de.db.tnt.app.transferobjects.SPHandsetInfo;
import de.db.tnt.app.transferobjects.enums.SPStationLookup;
import de.db.tnt.app.transferobjects.enums.TravelClass;

/**
 * A checkin request
 */
public class SPCheckInRequestType {
   
    /**
     * the handset data
     */
    private SPHandsetInfo handsetInfo;

    /**
     * the touchpoint type
     */
    private SPStationLookup touchpointType;

    /**
     * the eva nr. of the station
     */
    private String stationEvaNr;

    /**
     * the traveling class
     */
    private TravelClass travelClass;

    /**
     * Get the handsetinfo.
     *
     * @return the handsetInfo
     */
    public SPHandsetInfo getHandsetInfo() {

        // Returned as set, possibly null. Nothing here checks that it was filled in.
        return handsetInfo;
    }

    /**
     * Set the handsetInfo.
     *
     * @param handsetInfo the handsetInfo to set
     */
    public void setHandsetInfo(SPHandsetInfo handsetInfo) {

        this.handsetInfo = handsetInfo;
    }

    /**
     * Get the touchpointtype.
     *
     * @return Returns touchpointtype (station name, barcode, nfc-uid, ...)
     */
    public SPStationLookup getTouchpointType() {

        return touchpointType;
    }

    /**
     * Set touchpointtype (station name, barcode, nfc-uid, ...)
     *
     * @param touchpointType touchpointtype: Station name | barcode | nfc-uid | ...
     */
    public void setTouchpointType(SPStationLookup touchpointType) {

        // No check ties this lookup type to the content of stationEvaNr.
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
     * @param stationEvaNr the stationEvaNr to set
     */
    public void setStationEvaNr(String stationEvaNr) {

        // Kept as a String, so leading zeros and non-digit characters stay unchanged.
        this.stationEvaNr = stationEvaNr;
    }

    /**
     * Get the travelClass.
     *
     * @return Returns the travelClass.
     */
    public TravelClass getTravelClass() {

        return travelClass;
    }

    /**
     * Set the travelClass.
     *
     * @param travelClass The travelClass to set.
     */
    public void setTravelClass(TravelClass travelClass) {

        // Null is accepted. getTravelClassByNumber gives SECOND_CLASS when only an unmatched
        // string is at hand.
        this.travelClass = travelClass;
    }
}
