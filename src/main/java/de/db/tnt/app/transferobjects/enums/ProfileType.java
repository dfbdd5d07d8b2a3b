package de.db.tnt.app.transferobjects.enums;

/**
 * The profile type
 */
public enum ProfileType {

    /**
     * Each number is set explicitly, so reordering constants leaves it unchanged.
     */
    PERSONAL(0),

    CLIENT(1);

    /**
     * The profile type as number
     */
    private final int number;

    /**
     * Constructor
     * @param number
     *  The profile type as number
     */
    private ProfileType(int number) {

        this.number = number;
    }
}
