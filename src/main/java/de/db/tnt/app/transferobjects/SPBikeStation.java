package de.db.tnt.app.transferobjects;

import java.io.Serializable;
import java.util.List;

/**
 * This class represents a bike station.
 */
public class SPBikeStation implements SPPointOfInterest, Serializable {
    private static final long serialVersionUID = -7564672316140946708L;
    private String name;
    private SPCoordinate coordinate;
    private List<SPBike> bikes;

    /**
     * Gets the name of this bike station.
     * 
     * @return the name of the station
     */
    @Override
    public String getName() {
        return name;
    }

    /**
     * Sets the name of this bike station.
     * 
     * @param name
     *            the name of the station
     */
    public void setName(final String name) {
        this.name = name;
    }

    /**
     * Gets the coordinate of this bike station.
     * 
     * @return the coordinate of the station
     */
    @Override
    public SPCoordinate getCoordinate() {
        return coordinate;
    }

    /**
     * Sets the coordinate of this bike station.
     * 
     * @param coordinate
     *            the coordinate of the station
     */
    public void setCoordinate(final SPCoordinate coordinate) {
        this.coordinate = coordinate;
    }

    /**
     * Gets the list of bikes in this station.
     * 
     * @return the bikes in the station
     */
    public List<SPBike> getBikes() {
        // The list is returned as stored and may be null.
        return bikes;
    }

    /**
     * Sets the list of bikes in this station.
     * 
     * @param bikes
     *            the bikes in the station
     */
    public void setBikes(final List<SPBike> bikes) {
        this.bikes = bikes;
    }

    /**
     * Only the coordinate decides equality. Name and bikes are ignored, so two stations at the
     * same coordinate are equal whatever bikes they hold.
     */
    @Override
    public boolean equals(final Object o) {
        boolean equal = true;
        if (this == o) {
            equal = true;
        } else if (!(o instanceof SPBikeStation)) {
            equal = false;
        } else {
            final SPBikeStation that = (SPBikeStation) o;
            if (coordinate != null ? !coordinate.equals(that.coordinate) : that.coordinate != null) {
                equal = false;
            }
        }
        return equal;
    }

    /**
     * Hashes the coordinate alone to stay consistent with equals. A null coordinate gives 0.
     */
    @Override
    public int hashCode() {
        return coordinate != null ? coordinate.hashCode() : 0;
    }
}
