package de.db.tnt.app.util;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

import de.db.tnt.app.transferobjects.SPCoordinate;

/**
 * This class provided methods to operate with geo-coordinates in various data types.
 */
public class GeoCalculation {

    /**
     * Converts a micro degree value to a degree value.
     * @param microDegreeValue the micro degree value.
     * @return the degree value.
     */
    public static double longToDouble(long microDegreeValue) {
    	// For example, 52520000 micro degrees gives 52.52.
    	return microDegreeValue / 1e6;
    }

    /**
     * Converts a degree value to a micro degree value.
     * @param degreeValue the degree value.
     * @return the micro degree value.
     */
    public static long doubleToLong(double degreeValue) {
    	// The int cast truncates toward zero: 13.4049999 gives 13404999 and -0.0000019 gives -1.
    	// Valid coordinates are at most 180,000,000 micro degrees and fit an int. Larger inputs
    	// saturate at Integer.MAX_VALUE or MIN_VALUE.
    	return (int) (degreeValue * 1E6);
    }
    
    /**
     * Converts a SPCoordinate to a LatLng.
     * @param spCoordinate the SPCoordinate.
     * @return the converted LatLng.
     */
    public static LatLng convertCoordinateToLatLng(SPCoordinate spCoordinate){
    	// SPCoordinate holds micro degrees, so both values are scaled down here.
    	return new LatLng(longToDouble(spCoordinate.getLatitude()), longToDouble(spCoordinate.getLongitude()));
    }

	/**
	 * Creates a valid location String out of a given Coordinates (micro degree values).
	 * @param spCoordinate The given SP Coordinate technology object covering geo coordinates (micro degree values).
	 * @return latitude;longitude
	 */
	public static String generateLocationString(SPCoordinate spCoordinate) {
		return generateLocationString(spCoordinate.getLatitude(), spCoordinate.getLongitude());
	}

	/**
	 * Creates a valid location String out of a given Location (degree values).
	 * @param location The given android.location.Location object covering geo coordinates (degree values).
	 * @return latitude;longitude
	 */
	public static String generateLocationString(Location location) {
		return generateLocationString(location.getLatitude(), location.getLongitude());
	}

	/**
	 * Creates a valid location String out of a given LatLng (degree values).
	 * @param latLng The given Google Maps LatLng object covering geo coordinates (degree values).
	 * @return latitude;longitude
	 */
	public static String generateLocationString(LatLng latLng) {
		return generateLocationString(latLng.latitude, latLng.longitude);
	}

	/**
	 * Creates a valid location String out of the given degree values.
	 * @param latitude The given latitude value (degree).
	 * @param longitude The given longitude value (degree).
	 * @return latitude;longitude
	 */
	public static String generateLocationString(double latitude, double longitude) {
		// Degrees are first truncated to whole micro degrees, so 52.5200009 and 52.52 give the
		// same string.
		return generateLocationString(
				GeoCalculation.doubleToLong(latitude),
				GeoCalculation.doubleToLong(longitude));
	}

	/**
	 * Creates a valid location String out of the given micro degree values.
	 * @param latitude The given latitude value (micro degree).
	 * @param longitude The given longitude value (micro degree).
	 * @return latitude;longitude
	 */
	public static String generateLocationString(long latitude, long longitude) {
		// For example, 52520000 and -1 give "52520000;-1", with no padding and no decimal point.
		return "" + latitude + ";" + longitude;
	}
}
