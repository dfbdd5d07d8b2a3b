package de.db.tnt.app.transferobjects;

/**
 * This interface defines the functionality for a point of interest.
 */
public interface SPPointOfInterest {

    /**
     * Gets the name of a point of interest.
     * 
     * @return the name
     */
    String getName();

    /**
     * Gets the coordinate of a point of interest.
     * 
     * @return the coordinate
     */
    SPCoordinate getCoordinate();
}
