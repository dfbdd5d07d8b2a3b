package de.db.tnt.app.transferobjects.enums;

/**
 * The handset platform
 */
public enum HandsetPlatform {

    /**
     * ordinal() and compareTo follow this declaration order.
     */
    ANDROID,
    IOS,
    SYMBIAN

}
