package de.db.tnt.app.transferobjects.enums;

/**
 * The type of stationdata to do a lookup on
 * 
 */
public enum SPStationLookup {

    TOUCHPOINTNUMBER(1), // the touchpoint number
    BARCODE(2), // the barcode
    NFCUID(3), // the nfcuid
    GEOPOSITION(4), // the latitude and longitude
    STATIONNAME(5), // the stationname
    FAVORITE(6); // the favoured station

    private final int number;

    /**
     * Numbers 1 to 6 are set per constant and do not depend on ordinal.
     */
    SPStationLookup(int number) {

        this.number = number;
    }

    public final int getNumber() {

        return number;
    }

    /**
     * Returns the Enum that corresponds to the given number
     *
     * @param number - number
     * @return Enum or STATIONNAME here as default value
     */
    public static SPStationLookup getLookupByNumber(int number) {

        // 1 to 4 and 6 map to their own constants. 5 and any other number, including 0 or
        // negatives, return STATIONNAME.
        if (number == TOUCHPOINTNUMBER.getNumber()) {

            return TOUCHPOINTNUMBER;

        } else if (number == BARCODE.getNumber()) {

            return BARCODE;

        } else if (number == NFCUID.getNumber()) {

            return NFCUID;

        } else if (number == GEOPOSITION.getNumber()) {

            return GEOPOSITION;

        } else if (number == FAVORITE.getNumber()) {

            return FAVORITE;

        } else {

            return STATIONNAME;
        }
    }
}
