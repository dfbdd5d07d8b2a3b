package de.db.tnt.app.transferobjects;

import java.io.Serializable;

/**
 * This class wraps a nearby station to be displayed by the mobile client as a possible check-in location.
 */
public class SPStation implements Serializable, Comparable<SPStation> {
    private static final long serialVersionUID = 5363277941901372319L;
    private String stationName;
    private String evaNumber;
    /**
     * Whole meters. This is the only value compareTo looks at.
     */
    private int distanceInMeters;
    private SPCoordinate coordinate;

    /**
     * Gets the station name.
     * 
     * @return the name of the station
     */
    public String getStationName() {
        return stationName;
    }

    /**
     * Sets the station name.
     * 
     * @param stationName
     *            the name of station
     */
    public void setStationName(final String stationName) {
        this.stationName = stationName;
    }

    /**
     * Gets the EVA number of the station.
     * 
     * @return the EVA number
     */
    public String getEvaNumber() {
        return evaNumber;
    }

    /**
     * Sets the EVA number of the station.
     * 
     * @param evaNumber
     *            the EVA number
     */
    public void setEvaNumber(final String evaNumber) {
        this.evaNumber = evaNumber;
    }

    /**
     * Gets the distance of this station to the device location in meters.
     * 
     * @return the distance in meters
     */
    public int getDistanceInMeters() {
        return distanceInMeters;
    }

    /**
     * Sets the distance of this station to the device location in meters.
     * 
     * @param distanceInMeters
     *            the distance in meters
     */
    public void setDistanceInMeters(final int distanceInMeters) {
        this.distanceInMeters = distanceInMeters;
    }

    /**
     * Gets the station position as a coordinate object.
     * 
     * @return the station position
     */
    public SPCoordinate getCoordinate() {
        return coordinate;
    }

    /**
     * Sets the station position as a coordinate object.
     * 
     * @param coordinate
     *            the station position
     */
    public void setCoordinate(final SPCoordinate coordinate) {
        this.coordinate = coordinate;
    }

    /**
     * Orders by distance only, so sorting puts the nearest station first. Stations at the same
     * distance compare as 0 even when their names differ. Passing null throws
     * NullPointerException. Comparing boxed values avoids the overflow that subtracting two
     * extreme ints would cause.
     */
    @Override
    public int compareTo(final SPStation station) {
        return Integer.valueOf(distanceInMeters).compareTo(Integer.valueOf(station.getDistanceInMeters()));
    }

    /**
     * Equality uses coordinate, EVA number and name but not distance. The same station seen from
     * two device positions is therefore still equal.
     */
    @Override
    public boolean equals(final Object o) {
        boolean equal = true;
        if (this == o) {
            equal = true;
        } else if (!(o instanceof SPStation)) {
            equal = false;
        } else {
            final SPStation station = (SPStation) o;
            if (coordinate != null ? !coordinate.equals(station.coordinate) : station.coordinate != null) {
                equal = false;
            } else if (evaNumber != null ? !evaNumber.equals(station.evaNumber) : station.evaNumber != null) {
                equal = false;
            } else if (stationName != null ? !stationName.equals(station.stationName) : station.stationName != null) {
                equal = false;
            }
        }
        return equal;
    }

    /**
     * Combines the same three fields as equals with the factor 31, so equal stations share a hash.
     */
    @Override
    public int hashCode() {
        int result = stationName != null ? stationName.hashCode() : 0;
        result = 31 * result + (evaNumber != null ? evaNumber.hashCode() : 0);
        result = 31 * result + (coordinate != null ? coordinate.hashCode() : 0);
        return result;
    }
}
