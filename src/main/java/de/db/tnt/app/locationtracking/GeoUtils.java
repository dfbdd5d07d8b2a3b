package de.db.tnt.app.locationtracking;

import android.content.ContentResolver;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;

/**
 * Constants and a convenience helper for handling location related tasks in the app.
 */
public class GeoUtils {

    /*
     Location broadcast actions, categories and extras
      */
    // Indicates that the defined action is a location report broadcast
    public static final String ACTION_LOCATION_READY =
            "de.db.tnt.app.ACTION_LOCATION_READY";
    // Indicates that the connection to the location client failed
    public static final String ACTION_CONNECTION_ERROR =
            "de.db.tnt.app.ACTION_CONNECTION_ERROR";
    // Indicates that the location client is now connected
    public static final String ACTION_CONNECTION_SUCCESS =
            "de.db.tnt.app.ACTION_CONNECTION_SUCCESS";
    // Action Category for location services
    public static final String CATEGORY_LOCATION_SERVICES =
            "de.db.tnt.app.CATEGORY_LOCATION_SERVICES";
    // Key for an extra that contains a location connection error code
    public static final String EXTRA_CONNECTION_ERROR_CODE =
            "de.db.tnt.app.EXTRA_CONNECTION_ERROR_CODE";
    // Key for an extra that contains a Location instance
    public static final String EXTRA_LOCATION =
            "de.db.tnt.app.EXTRA_LOCATION";

    /**
     * Request code passed to startResolutionForResult, so onActivityResult can tell this
     * resolution's result apart from others.
     */
    public static final int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;

    /**
     * Checks if the GPS or network location providers are enabled in this device
     * @param contentResolver Content Resolver to request the Location Settings
     * @return true if one of the location providers are enabled, false otherwise
     */
    public static boolean isLocationProviderEnabled(ContentResolver contentResolver) {
        // LOCATION_MODE exists only from API 19. Older versions expose the enabled providers as a
        // text list instead.
        int sdk = Build.VERSION.SDK_INT;
        boolean enabled = false;
        if (sdk < Build.VERSION_CODES.KITKAT) {
            //noinspection deprecation
            String providers = Settings.Secure.getString(contentResolver, Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            // A null or empty provider list counts as disabled. Only the network and GPS providers
            // are checked.
            enabled = providers != null && (providers.contains(LocationManager.NETWORK_PROVIDER) || providers.contains(LocationManager.GPS_PROVIDER));
        } else {
            int locationMode;
            // A missing setting falls back to LOCATION_MODE_OFF, so it reads as disabled.
            locationMode = Settings.Secure.getInt(contentResolver, Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
            // Any mode other than off counts as enabled, including device-only and battery-saving
            // modes.
            enabled = (locationMode != Settings.Secure.LOCATION_MODE_OFF);
        }
        return enabled;
    }
}
