package de.db.tnt.app.transferobjects.enums;

/**
 * The search radius
 * 
 */
public enum SPSearchRadius {

    /**
     * Neither constant carries a distance value.
     */
    NEAR,
    FAR

}
