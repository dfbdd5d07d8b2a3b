package de.db.tnt.app.transferobjects;

import java.io.Serializable;

/**
 * This class is used to represent a check-out which is stored in a journey on the mobile client.
 */
public class SPCheckOut extends SPCheckBase implements Serializable {

    private static final long serialVersionUID = 8070832433862526784L;

    /**
     * Held as an int, so fractional amounts cannot be stored. A new check-out starts at 0.
     */
    private int travelPrice;
    /**
     * Both flags start false, so a new check-out is neither updatable nor summarized until set.
     */
    private boolean updatable = false;
    private boolean summarized = false;

    /**
     * Gets the travel price.
     * 
     * @return the travel price
     */
    public int getTravelPrice() {
        return travelPrice;
    }

    /**
     * Sets the travel price.
     * 
     * @param travelPrice
     *            the travel price
     */
    public void setTravelPrice(final int travelPrice) {
        this.travelPrice = travelPrice;
    }

    /**
     * Indicates whether this checkout can be updated.
     * 
     * @return the updateable flag
     */
    public boolean isUpdatable() {
        return updatable;
    }

    /**
     * Sets the updateable flag.
     * 
     * @param updatable
     *            the updateable flag
     */
    public void setUpdatable(final boolean updatable) {
        this.updatable = updatable;
    }

    /**
     * Indicates whether this checkout is summarized.
     * 
     * @return the summarized flag
     */
    public boolean isSummarized() {
        return summarized;
    }

    /**
     * Sets the summarized flag.
     * 
     * @param summarized
     *            the summarized flag
     */
    public void setSummarized(final boolean summarized) {
        this.summarized = summarized;
    }

}
