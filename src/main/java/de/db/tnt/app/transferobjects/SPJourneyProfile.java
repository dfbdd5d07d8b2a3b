package de.db.tnt.app.transferobjects;

import de.db.tnt.app.transferobjects.enums.TravelClass;

import java.io.Serializable;

/**
 * This class is used to represent a journey profile which is stored in the journey on the mobile client.
 */
public class SPJourneyProfile implements Serializable {
    private static final long serialVersionUID = -1233729351611277502L;
    private String discountCardType;
    private TravelClass travelClass;

    /**
     * Sets the discount card type.
     * 
     * @param discountCardType
     *            the description of the discount card
     */
    public void setDiscountCardType(final String discountCardType) {
        this.discountCardType = discountCardType;
    }

    /**
     * Gets the discount card type.
     * 
     * @return the discount card type description
     */
    public String getDiscountCardType() {
        return discountCardType;
    }

    /**
     * Gets the travel class of this profile
     * 
     * @return the travelClass
     */
    public TravelClass getTravelClass() {
        return travelClass;
    }

    /**
     * Sets the travel class for this profile.
     * 
     * @param travelClass
     *            the travelClass
     */
    public void setTravelClass(final TravelClass travelClass) {
        this.travelClass = travelClass;
    }

    @Override
    public boolean equals(final Object o) {
        boolean equal = false;
        if (o instanceof SPJourneyProfile) {
            final SPJourneyProfile profile = (SPJourneyProfile) o;
            equal = travelClass == profile.travelClass && (discountCardType == null ? profile.discountCardType == null
                    : discountCardType.equals(profile.discountCardType));
        }
        return equal;
    }

    @Override
    public int hashCode() {
        // Sums the discount card hash and the travel class text hash. A profile with both fields
        // null hashes to 0.
        int result = 0;
        if (discountCardType != null) {
            result += discountCardType.hashCode();
        }
        if (travelClass != null) {
            // Uses the hash of toString() text rather than the enum's identity hash, so the same
            // travel class gives the same value in every run.
            result += travelClass.toString().hashCode();
        }
        return result;
    }
}
