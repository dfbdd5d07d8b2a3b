/*
 * Five constants whose declaration order fixes their ordinals, from 0 to 4.
 */
package de.db.tnt.app.transferobjects.enums;

/**
 * The state flag
 */
public enum SPStateFlag {

    NO_CHANGE, 
    NO_JOURNEY,
    CHECKIN,
    CHECKOUT_WITHOUT_PRICE,
    CHECKOUT

}
