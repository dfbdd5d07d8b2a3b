package de.db.tnt.app.transferobjects.enums;

/**
 * The train class possibilities
 */
public enum TravelClass {

    /**
     * The strings "1" and "2" are what getTravelClassByNumber compares against.
     */
    FIRST_CLASS("1"),

    SECOND_CLASS("2");

    /**
     * The travelclass
     */
    private final String travelClass;

    /**
     * Constructor
     *
     * @param travelClass The human readable travelclass
     *                      (1-First Class or 2-Second Class)
     */
    TravelClass(String travelClass) {

        this.travelClass = travelClass;
    }

    /**
     * Returns the Enum that corresponds to the given number
     *
     * @param travelClass - travelclass number
     * @return Enum or SECOND_CLASS here as default value
     */
    public static TravelClass getTravelClassByNumber(String travelClass) {

        // A null argument throws NullPointerException. Matching is exact, so " 1" or "first" falls
        // back to SECOND_CLASS.
        if (travelClass.equals(FIRST_CLASS.getTravelClass())) {

            return FIRST_CLASS;

        } else if (travelClass.equals(SECOND_CLASS.getTravelClass())) {

            return SECOND_CLASS;
        }

        // default
        return SECOND_CLASS;
    }

    /**
     * Get the human readable travelclass
     *
     * @return The human readable travelclass
     */
    public final String getTravelClass() {

        return travelClass;
    }

}
