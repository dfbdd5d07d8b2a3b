package de.db.tnt.app.transferobjects;

import java.io.Serializable;

/**
 * Represents the coordinates of a geographical position.
 */
public class SPCoordinate implements Serializable {
    private static final long serialVersionUID = -5029996187185220481L;

    /**
     * Both values are stored as long. The no-arg constructor leaves them at 0.
     */
    private long latitude;
    private long longitude;

    /**
     * Creates a new Coordinate.
     */
    public SPCoordinate() {
        // Nothing to do
    }

    /**
     * Creates a new Coordinate.
     * 
     * @param latitude
     *            the latitude
     * @param longitude
     *            the longitude
     */
    public SPCoordinate(final long latitude, final long longitude) {
        // Declaring this constructor removes Java's implicit no-arg one. The empty constructor
        // above is what still allows creating an instance without arguments.
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Gets the latitude.
     * 
     * @return the latitude
     */
    public long getLatitude() {
        return latitude;
    }

    /**
     * Sets the latitude.
     * 
     * @param latitude
     *            the latitude
     */
    public void setLatitude(final long latitude) {
        this.latitude = latitude;
    }

    /**
     * Gets the longitude.
     * 
     * @return the longitude
     */
    public long getLongitude() {
        return longitude;
    }

    /**
     * Sets the longitude.
     * 
     * @param longitude
     *            the longitude
     */
    public void setLongitude(final long longitude) {
        this.longitude = longitude;
    }

    /**
     * Coordinates are equal when latitude and longitude are, so stations, bike stations and
     * vehicles that compare their coordinates compare by value.
     */
    @Override
    public boolean equals(final Object o) {
        boolean equal = true;
        if (this == o) {
            equal = true;
        } else if (!(o instanceof SPCoordinate)) {
            equal = false;
        } else {
            final SPCoordinate coordinate = (SPCoordinate) o;
            equal = latitude == coordinate.latitude && longitude == coordinate.longitude;
        }
        return equal;
    }

    @Override
    public int hashCode() {
        return 31 * (int) (latitude ^ (latitude >>> 32)) + (int) (longitude ^ (longitude >>> 32));
    }
}
