package de.db.tnt.app.transferobjects;

import java.io.Serializable;

/**
 * This class is a wrapper class for various application configurations parameters that are persisted on the mobile Device.
 */
public class SPConfig implements Serializable {

    /**
     * Default homezone radius.
     */
    public static final int DEFAULT_HOMEZONE_RADIUS = 500;

    private static final long serialVersionUID = 8038636304555797269L;

    /**
     * Starts at 0. DEFAULT_HOMEZONE_RADIUS is not applied here, so the radius must be set
     * explicitly.
     */
    private int homezoneRadius;

    /**
     * Returns the homezone radius.
     * 
     * @return the homezone radius
     */
    public int getHomezoneRadius() {
        return homezoneRadius;
    }

    /**
     * Sets the homezone radius.
     * 
     * @param homezoneRadius
     *            the homezone radius
     */
    public void setHomezoneRadius(final int homezoneRadius) {
        this.homezoneRadius = homezoneRadius;
    }

    /**
     * For a radius of 500 the hash is 31 * 1 + 500 = 531.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + homezoneRadius;
        return result;
    }

    /**
     * Uses getClass(), so an instance of a subclass never equals a plain SPConfig.
     */
    @Override
    public boolean equals(final Object obj) {
        boolean equal = true;
        if (this == obj) {
            equal = true;
        } else if (obj == null) {
            equal = false;
        } else if (getClass() != obj.getClass()) {
            equal = false;
        } else {
            final SPConfig other = (SPConfig) obj;
            if (homezoneRadius != other.homezoneRadius) {
                equal = false;
            }
        }
        return equal;
    }

}
