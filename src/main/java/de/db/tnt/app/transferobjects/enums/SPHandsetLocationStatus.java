package de.db.tnt.app.transferobjects.enums;

/**
 * The handset location status
 */
public enum SPHandsetLocationStatus {

    /**
     * Constants carry no code, so ordinal() follows this declaration order.
     */
    OK,
    LOCATION_PERMISSION_DENIED,
    DEVICE_RESET,
    AIRPLANE_MODE,
    INVALID

}
