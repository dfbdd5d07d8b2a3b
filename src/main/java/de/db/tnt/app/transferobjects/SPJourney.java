package de.db.tnt.app.transferobjects;

import java.io.Serializable;
import java.util.Arrays;

/**
 * This class is used to represent a journey which is stored on the mobile client.
 */
public class SPJourney implements Serializable {

    /**
     * Any of the three parts may be null.
     */
    private static final long serialVersionUID = -2452776035115179020L;
    private SPJourneyProfile journeyProfile;
    private SPCheckIn checkIn;
    private SPCheckOut checkOut;

    /**
     * Gets the journey profile.
     * 
     * @return the journeyProfile
     */
    public SPJourneyProfile getJourneyProfile() {
        return journeyProfile;
    }

    /**
     * Sets the journey profile.
     * 
     * @param journeyProfile
     *            the journeyProfile
     */
    public void setJourneyProfile(final SPJourneyProfile journeyProfile) {
        this.journeyProfile = journeyProfile;
    }

    /**
     * Gets the check-in data.
     * 
     * @return the checkIn
     */
    public SPCheckIn getCheckIn() {
        return checkIn;
    }

    /**
     * Sets the check-in data.
     * 
     * @param checkIn
     *            the checkIn
     */
    public void setCheckIn(final SPCheckIn checkIn) {
        this.checkIn = checkIn;
    }

    /**
     * Gets the check-out data.
     * 
     * @return the checkOut
     */
    public SPCheckOut getCheckOut() {
        return checkOut;
    }

    /**
     * Sets the check-out data.
     * 
     * @param checkOut
     *            the checkOut
     */
    public void setCheckOut(final SPCheckOut checkOut) {
        this.checkOut = checkOut;
    }

    @Override
    public boolean equals(final Object o) {
        boolean equal = false;
        if (o instanceof SPJourney) {
            final SPJourney journey = (SPJourney) o;
            equal = Arrays.asList(journeyProfile, checkIn, checkOut).equals(
                    Arrays.asList(journey.journeyProfile, journey.checkIn, journey.checkOut));
        }
        return equal;
    }

    @Override
    public int hashCode() {
        // Sums the hashes of the non-null parts. A journey with all three parts null hashes to 0.
        int result = 0;
        if (journeyProfile != null) {
            result += journeyProfile.hashCode();
        }
        if (checkIn != null) {
            result += checkIn.hashCode();
        }
        if (checkOut != null) {
            result += checkOut.hashCode();
        }
        return result;
    }

}
