package de.db.tnt.app.transferobjects;

import de.db.tnt.app.transferobjects.enums.SPStateFlag;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Date;

/**
 * This class wraps the state information of the server.
 */
public class SPState implements Serializable {

    /**
     * Instances are serialized, so changing this value makes previously stored states unreadable.
     */
    private static final long serialVersionUID = 4624242251224843701L;
    private SPStateFlag stateFlag;
    private SPCustomerData customerData;
    private SPJourney travelData;
    private Date dateTime;
    /**
     * Starts false, so manual station input stays off until set.
     */
    private boolean allowStationInput;
    /**
     * Stored exactly as given. This class neither computes nor verifies it.
     */
    private int checkSum;
    private SPLocationSetup locationSetup;

    /**
     * Gets the current tracking state.
     * 
     * @return the stateFlag
     */
    public SPStateFlag getStateFlag() {
        return stateFlag;
    }

    /**
     * Sets the current tracking state.
     * 
     * @param stateFlag
     *            the stateFlag
     */
    public void setStateFlag(final SPStateFlag stateFlag) {
        this.stateFlag = stateFlag;
    }

    /**
     * Gets the current customer data.
     * 
     * @return the customerData
     */
    public SPCustomerData getCustomerData() {
        return customerData;
    }

    /**
     * Sets the current customer data.
     * 
     * @param customerData
     *            the customerData
     */
    public void setCustomerData(final SPCustomerData customerData) {
        this.customerData = customerData;
    }

    /**
     * Gets the current travel data.
     * 
     * @return the travelData
     */
    public SPJourney getTravelData() {
        return travelData;
    }

    /**
     * Sets the travel data.
     * 
     * @param travelData
     *            the travelData
     */
    public void setTravelData(final SPJourney travelData) {
        this.travelData = travelData;
    }

    /**
     * Gets the date and time.
     * 
     * @return the dateTime
     */
    public Date getDateTime() {
        return dateTime;
    }

    /**
     * Sets the date and time.
     * 
     * @param dateTime
     *            the dateTime
     */
    public void setDateTime(final Date dateTime) {
        this.dateTime = dateTime;
    }

    /**
     * Returns whether the user can manually enter a station (eva number).
     * 
     * @return the allowStationInput
     */
    public boolean isAllowStationInput() {
        return allowStationInput;
    }

    /**
     * Sets if the user can manually enter a station (eva number).
     * 
     * @param allowStationInput
     *            the allowStationInput value
     */
    public void setAllowStationInput(final boolean allowStationInput) {
        this.allowStationInput = allowStationInput;
    }

    /**
     * Gets the checksum of the state.
     * 
     * @return the checkSum of the state
     */
    public int getCheckSum() {
        return checkSum;
    }

    /**
     * Sets the checksum of the state.
     * 
     * @param checkSum
     *            the checkSum to set
     */
    public void setCheckSum(final int checkSum) {
        this.checkSum = checkSum;
    }

    /**
     * Gets the parameters to use for location capturing.
     * 
     * @return the location setup
     */
    public SPLocationSetup getLocationSetup() {
        return locationSetup;
    }

    /**
     * Sets the parameters to use for location capturing.
     * 
     * @param locationSetup
     *            the location setup
     */
    public void setLocationSetup(final SPLocationSetup locationSetup) {
        this.locationSetup = locationSetup;
    }

    @Override
    public boolean equals(final Object o) {
        boolean equal = false;
        if (o instanceof SPState) {
            final SPState state = (SPState) o;
            equal = Arrays.asList(stateFlag, customerData, travelData, allowStationInput, locationSetup).equals(
                    Arrays.asList(state.stateFlag, state.customerData, state.travelData, state.allowStationInput, state.locationSetup));
        }
        return equal;
    }

    /**
     * dateTime and checkSum are left out, so two states that differ only in those two fields hash
     * the same. allowStationInput always contributes: Boolean.hashCode is 1231 for true and 1237
     * for false.
     */
    @Override
    public int hashCode() {
        int result = 0;
        if (stateFlag != null) {
            // Uses the hash of the enum's toString() text rather than its identity hash, so the
            // value is stable across runs.
            result += stateFlag.toString().hashCode();
        }
        if (customerData != null) {
            result += customerData.hashCode();
        }
        if (travelData != null) {
            result += travelData.hashCode();
        }
        result += Boolean.valueOf(allowStationInput).hashCode();
        if (locationSetup != null) {
            result += locationSetup.hashCode();
        }
        return result;
    }
}
