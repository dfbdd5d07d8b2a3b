package de.db.tnt.app.transferobjects;

import java.io.Serializable;

/**
 * This class represents a bike.
 */
public class SPBike implements Serializable {
    /**
     * Changing this value stops previously serialized bikes from being read back.
     */
    private static final long serialVersionUID = -3846525084038774963L;
    private String bikeNumber;

    /**
     * Gets the number of the bike.
     * 
     * @return the bike number
     */
    public String getBikeNumber() {
        return bikeNumber;
    }

    /**
     * Sets the number of the bike.
     * 
     * @param bikeNumber
     *            the bike number
     */
    public void setBikeNumber(final String bikeNumber) {
        this.bikeNumber = bikeNumber;
    }
}
