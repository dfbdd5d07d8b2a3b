package de.db.tnt.app.transferobjects.enums;

/**
 * the location method
 * 
 */
public enum SPLocationMethod {

    /**
     * NO_LOCATION lets the absence of a method be given without null.
     */
    EVENT, DISTANCE, TIMER, NO_LOCATION
}
