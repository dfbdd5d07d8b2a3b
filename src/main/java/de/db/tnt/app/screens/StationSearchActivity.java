/*
 * Runs the Android screen that finds stations by current location, barcode scan, NFC tag or typed
 * name, and passes a chosen station with its lookup kind to a TouchController built for the
 * resolved travel class. In onResume a pending NFC tag wins over a pending barcode, and a location
 * search starts only while no station adapter exists yet. startLocationSearch registers the
 * receiver, asks for a fix and arms a timeout; the receiver checks the fix's age and calls
 * handleLocation, which stops the timer and issues a geoposition lookup. requestStations runs at
 * most one lookup task at a time. Static accessors let the separate listener, receiver and task
 * classes of this screen reach its private state, and onPause tears down location updates, the
 * receiver and all tasks.
 */
package de.db.tnt.app.screens;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.location.LocationRequest;

import de.db.tnt.app.MainApplication;
import de.db.tnt.app.R;
import de.db.tnt.app.TouchController;
import de.db.tnt.app.db.types.Station;
import de.db.tnt.app.locationtracking.FusedLocationProvider;
import de.db.tnt.app.locationtracking.GeoUtils;
import de.db.tnt.app.tasks.SearchStationsTask;
import de.db.tnt.app.tasks.StationLookupTask;
import de.db.tnt.app.tasks.TnTAsyncTaskListener;
import de.db.tnt.app.transferobjects.SPCoordinate;
import de.db.tnt.app.transferobjects.SPState;
import de.db.tnt.app.transferobjects.SPStation;
import de.db.tnt.app.transferobjects.enums.SPStateFlag;
import de.db.tnt.app.transferobjects.enums.SPStationLookup;
import de.db.tnt.app.transferobjects.enums.TravelClass;
import de.db.tnt.app.util.AlertDialogBuilder;
import de.db.tnt.app.util.GeoCalculation;
import de.db.tnt.app.util.NFCUtil;
import de.db.tnt.app.util.TnTProperty;
import de.db.tnt.app.zxing.CaptureActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * This searches for stations either by location, scanning of a barcode or nfc
 * or by entering a search term in a search field.
 *
 */
public class StationSearchActivity extends BasicStationSearchActivity implements TnTAsyncTaskListener {

    /**
     * Intent extra holding the travel class as a number string, resolved in onCreate through
     * TravelClass.getTravelClassByNumber.
     */
    public static final String EXTRA_TRAVEL_CLASS = "EXTRA_TRAVEL_CLASS";
    private static final String TAG = StationSearchActivity.class.getSimpleName();

    public static final int MAX_FAVORITES = 10;

    private TouchController touchController;
    private List<SPStation> stations;
    private FusedLocationProvider locationProvider;
    FusedLocationProviderReceiver locationReceiver;
    private IntentFilter locationReadyFilter;
    /**
     * Last location handed to handleLocation; it adds a geoposition to name searches and is the
     * reference point for sortByDistance.
     */
    private Location location;
    /**
     * Non-null only while a timeout is armed; startLocationSearch arms a new one only when this is
     * null, so repeated searches keep a single pending timeout.
     */
    private Timer locationTimer;
    // controls if the locationtimer is triggered the first time or not
    private boolean timerExpired = false;
    /**
     * Scan result from the capture screen, kept until onResume sends it as a BARCODE lookup.
     */
    private String barcode = null;
    /**
     * Set in onActivityResult and cleared in onResume before the lookup, so each scan is sent
     * once.
     */
    private boolean barcodeScanned = false;
    /**
     * Decides whether handleLocation turns a fix into a geoposition lookup; cancelAllTasks clears
     * it and in this class only the "this station" menu item sets it again.
     */
    private boolean autoLocate = true;

    private TimerTask locationTimeoutTask = null;

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // travel class from the intent, else the preferred one of the user state, else second class
        final String travelClassNumber = getIntent().getStringExtra(EXTRA_TRAVEL_CLASS);
        
        // The order is intent extra first, then the preferred class from the customer data of the
        // user state, then SECOND_CLASS when the state, its customer data or its preference is
        // null.
        final TravelClass travelClass;
        
        if ( travelClassNumber != null ) {
        	travelClass = TravelClass.getTravelClassByNumber(travelClassNumber);
        } else {
        	SPState state = MainApplication.getUserStatus().getStateObject();
        	if ( state != null && state.getCustomerData() != null && state.getCustomerData().getPreferredTravelClass() != null ) {
        		travelClass = state.getCustomerData().getPreferredTravelClass();
        	} else {
        		travelClass = TravelClass.SECOND_CLASS;
        	}
        }
        touchController = new TouchController(StationSearchActivity.this, travelClass);
        // Runs before the location objects are built, so an NFC tag that launched the screen is
        // already stored on the intent when onResume first runs.
        handleNfcIntent(getIntent());
        locationProvider = new FusedLocationProvider(StationSearchActivity.this);
        locationReceiver = new FusedLocationProviderReceiver(StationSearchActivity.this);
        locationReadyFilter = new IntentFilter();
        // The receiver only sees local broadcasts with this exact action and category pair.
        locationReadyFilter.addAction("de.db.tnt.app.ACTION_LOCATION_READY");
        locationReadyFilter.addCategory("de.db.tnt.app.CATEGORY_LOCATION_SERVICES");
        stations = new ArrayList<SPStation>();

        // initialize station search field
        EditText stationSearchText = (EditText) findViewById(R.id.edittext_station_search);
        stationSearchText.addTextChangedListener(new StationSearchFavoritesTextWatcher(this));
        stationSearchText.setOnClickListener(new StationSearchFavoritesClickListener(this));
    }

    @Override
    public void onNewIntent(final Intent intent) {
        // The tag is copied onto the activity's original intent, not the new one, because onResume
        // reads getIntent().
        handleNfcIntent(intent);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onPause() {
        super.onPause();
        locationProvider.removeLocationUpdates();
        locationProvider.requestDisconnection();
        // startLocationSearch registers it again on resume.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(locationReceiver);
        // Also clears autoLocate, so a fix that arrives after the pause does not start a
        // geoposition lookup.
        cancelAllTasks();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onResume() {
        super.onResume();

        // A tag is only processed while Touch and Travel is not locked; while locked the extra
        // stays on the intent and neither the barcode nor the location branch runs.
        if (getIntent().hasExtra(NfcAdapter.EXTRA_TAG) && !MainApplication.isLockedForTouchAndTravel()) {
            // Get NFC feedback to user by vibration
            final Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            // Vibrates for 186 milliseconds as feedback that the tag was read.
            vibrator.vibrate(186L);

            showProgressDialog();
            final Tag feedbackTag = getIntent().getParcelableExtra(NfcAdapter.EXTRA_TAG);
            // The tag UID is turned into its decimal string form and sent as an NFCUID lookup.
            requestStations(SPStationLookup.NFCUID, NFCUtil.getDecimalNfcTagUid(feedbackTag));
            // remove the handled NFC extra
            getIntent().removeExtra(NfcAdapter.EXTRA_TAG);
        } else if (barcodeScanned) {
            showProgressDialog();
            barcodeScanned = false;
            requestStations(SPStationLookup.BARCODE, barcode);
        } else {
            // A location search starts only when no adapter is set yet; once results are shown,
            // returning to the screen keeps them.
            if (stationAdapter == null) {
                startLocationSearch();
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.station_search_activity_actions, menu);

        // Remove NFC if device does not support NFC
        final PackageManager pm = getPackageManager();
        // Hides the NFC item when the package manager is missing or the device lacks the NFC
        // feature.
        if (pm == null || !pm.hasSystemFeature(PackageManager.FEATURE_NFC)) {
            menu.removeItem(R.id.action_NFC);
        }

        restoreActionBar();
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int id = item.getItemId();

        if (id == R.id.action_scan_qr_code) {
            // Request code 45 is the code onActivityResult checks to take the scan result.
            startActivityForResult(new Intent(StationSearchActivity.this, CaptureActivity.class),
                    45);
        } else if (id == R.id.action_NFC) {
            // Check whether phone has NFC adapter
            final NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(this);

            // If phone has NFC hardware and it is enabled
            if (nfcAdapter != null && nfcAdapter.isEnabled()) {
                // The NFC item only shows a dialog: instructions when NFC is present and on, else
                // an error dialog whose button opens the wireless settings.
                infoDialog = AlertDialogBuilder.createDialog(R.string.dialog_title_nfc,
                        R.string.dialog_message_nfc_info, R.string.dialog_button_nfc_ok, null);
            } else {
                infoDialog = AlertDialogBuilder.createDialog(R.string.dialog_title_error, R.string.dialog_message_error_nfc,
                        R.string.dialog_alternative_error_nfc, R.string.dialog_button_error_nfc_wireless_settings, null,
                        new WirelessSettingsClickListener(this));
            }
            infoDialog.show();
        } else if (id == R.id.action_this_station) {
            // search for stations close to current location
            autoLocate = true;
            startLocationSearch();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case 45:
            if (resultCode == RESULT_OK) {
                // remember the scan result, the stations are requested in onResume()
                barcodeScanned = true;
                // onResume runs after onActivityResult when the capture screen closes, so the
                // lookup is started there.
                barcode = data.getStringExtra("SCAN_RESULT");
            }
            break;
        default:
            // do nothing
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected DialogInterface.OnCancelListener getOnCanceledListener() {
        // Each call returns a new StationSearchLocationCancelListener bound to this activity.
        return new StationSearchLocationCancelListener(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void handleOnStationClick(final SPStation station, final SPStationLookup lookupBy) {
        if (station != null) {
            // A null station is ignored; otherwise the lookup kind travels with it so the
            // controller knows how the station was found.
            touchController.touch(lookupBy, station, StationSearchActivity.this);
        }
    }

    @Override
    public void cancelAllTasks() {
        // Besides the base class tasks, this stops the location timeout, which Timer.cancel does
        // by dropping its scheduled task.
        super.cancelAllTasks();
        if (null != locationTimeoutTask) {
            locationTimeoutTask.cancel();
            locationTimeoutTask = null;
        }
        if (null != locationTimer) {
            locationTimer.cancel();
            locationTimer = null;
        }
        autoLocate = false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void requestStations(final SPStationLookup lookupBy, final String searchPattern) {
        // While a lookup task is set, any new request is dropped, not queued, so only one lookup
        // runs at a time.
        if (getStationLookupTask() == null) {
            saveLastRequestParameters(lookupBy, searchPattern);

            // A null lookup kind is handled like a name search; if a location is known it goes
            // along as a geoposition string, else null is passed.
            if ((lookupBy == null) || (lookupBy.equals(SPStationLookup.STATIONNAME))) {
                final String geoposition;
                if (location != null) {
                    geoposition = GeoCalculation.generateLocationString(location);
                } else {
                    geoposition = null;
                }

                // special search only for name
                setStationLookupTask(new SearchStationsTask(StationSearchActivity.this));
                getStationLookupTask().execute(searchPattern, geoposition);
            } else {
                // Use other ways for finding stations
                setStationLookupTask(new StationLookupTask(StationSearchActivity.this));
                // Other lookups (GEOPOSITION, BARCODE, NFCUID) pass the lookup kind and raw
                // pattern to a StationLookupTask.
                getStationLookupTask().execute(lookupBy, searchPattern);
            }

        }
    }

    public void restoreActionBar() {
        final ActionBar ab = getSupportActionBar();
        ab.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        ab.setDisplayShowTitleEnabled(true);
        ab.setTitle(R.string.title_activity_station_search);
    }

    private void handleNfcIntent(final Intent intent) {

        final String action = intent.getAction();

        // Only NDEF or tech discovered intents are handled, and the tag is stored only when a SIM
        // is present; without one the intent is ignored.
        if (action != null
                && (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action) || NfcAdapter.ACTION_TECH_DISCOVERED
                        .equals(action))) {
            final TelephonyManager manager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            final boolean noSim = TelephonyManager.SIM_STATE_ABSENT == manager.getSimState();

            if (!noSim) {
                final Tag feedbackTag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
                getIntent().putExtra(NfcAdapter.EXTRA_TAG, feedbackTag);
            }
        }
    }

    private void startLocationSearch() {
       // With a location provider on, a progress dialog shows until results or the timeout;
       // otherwise a settings dialog is shown and no search starts.
       if(GeoUtils.isLocationProviderEnabled(getContentResolver())) {
           showProgressDialog();
           LocalBroadcastManager.getInstance(StationSearchActivity.this).registerReceiver(locationReceiver,
                   locationReadyFilter);
           locationProvider.requestCurrentLocation();
           if (locationTimer == null) {
               locationTimeoutTask = new StationSearchLocationTimeoutTask(this);
               locationTimer = new Timer();
               // The delay property is parsed with Integer.valueOf and passed to Timer.schedule as
               // milliseconds; a non-numeric value throws NumberFormatException.
               locationTimer.schedule(locationTimeoutTask,
                       Integer.valueOf(MainApplication.getProperty(TnTProperty.STATION_BY_LOCATION_DELAY)));
           }
       } else {
           // if there are no positioning services enabled
           final SPState state = MainApplication.getUserStatus().getStateObject();
           // Users who are not checked in (or have no state) get the check-in by location dialog;
           // checked-in users get the plain no location provider error.
           if (state == null || SPStateFlag.CHECKIN != state.getStateFlag()) {
            infoDialog = AlertDialogBuilder.createDialog(R.string.dialog_title_checkin_by_location,
                    R.string.dialog_message_checkin_by_location_bad_location,
                    R.string.dialog_alternative_negative_checkin_by_location,
                    R.string.dialog_alternative_positive_location_settings,
                    MainApplication.getJumpToSettingsListener(StationSearchActivity.this), null);
           }else {
            infoDialog = AlertDialogBuilder.createDialog(R.string.dialog_title_error_no_location_provider,
                    R.string.dialog_message_error_no_location_provider, R.string.dialog_alternative_negative,
                    R.string.dialog_button_error_no_location_provider_positive,
                    MainApplication.getJumpToSettingsListener(StationSearchActivity.this), null);
           }
           infoDialog.show();
       }
    }

    // Accessors used by the listener, receiver and task classes of this screen.

    public static List<SPStation> getStations(final StationSearchActivity activity) {
        return activity.stations;
    }

    public static String getTag() {
        return TAG;
    }

    public static boolean isTimerExpired(final StationSearchActivity activity) {
        return activity.timerExpired;
    }

    /**
     * Always returns true after setting the flag.
     */
    public static boolean markTimerExpired(final StationSearchActivity activity) {
        activity.timerExpired = true;
        return true;
    }

    public static FusedLocationProvider getLocationProvider(final StationSearchActivity activity) {
        return activity.locationProvider;
    }

    /**
     * Stopping the timer here means the timeout task cannot run once a fix arrived in time.
     */
    public static void handleLocation(final StationSearchActivity activity, final Location location) {
        activity.location = location;
        if (activity.locationTimer != null) {
            activity.locationTimer.cancel();
            activity.locationTimer = null;
        }

        if (activity.autoLocate) {
            activity.requestStations(SPStationLookup.GEOPOSITION, GeoCalculation.generateLocationString(location));
        }
    }

    public static void sortByDistance(final StationSearchActivity activity, final List<SPStation> stations) {
        // Without a known location the list is left unsorted. Otherwise each station's stored long
        // coordinates are converted to degrees and the distance to the fix is computed.
        if (activity.location != null) {
            for (SPStation station : stations) {
                final float[] distance = new float[3];
                Location.distanceBetween(GeoCalculation.longToDouble(station.getCoordinate().getLatitude()),
                        GeoCalculation.longToDouble(station.getCoordinate().getLongitude()), activity.location.getLatitude(),
                        activity.location.getLongitude(), distance);
                // distance[0] holds the distance in meters; the cast cuts off the fraction, so
                // 152.8 m becomes 152.
                station.setDistanceInMeters((int) distance[0]);
            }
            // Sorts by SPStation's own natural ordering, after every distance is set.
            Collections.sort(stations);
        }
    }

    /**
     * Copies name, EVA number and coordinates of each favorite into a new SPStation; the distance
     * is not set, and an empty list gives an empty list.
     */
    public static List<SPStation> convertStations(final List<Station> favorites) {
        final List<SPStation> stations = new ArrayList<SPStation>();

        for (Station favorite : favorites) {
            final SPStation station = new SPStation();
            station.setStationName(favorite.getStationName());
            station.setEvaNumber(favorite.getEvaNumber());
            final SPCoordinate coords = new SPCoordinate();
            coords.setLatitude(favorite.getLatitude());
            coords.setLongitude(favorite.getLongitude());

            station.setCoordinate(coords);
            stations.add(station);
        }

        return stations;
    }

    public static void runOnUiSafely(final StationSearchActivity activity) {
        try {
            // Posts a StationSearchProgressRunnable to the UI thread; BadTokenException and other
            // runtime exceptions from the post are swallowed so the caller carries on.
            activity.runOnUiThread(new StationSearchProgressRunnable(activity));
        } catch (final WindowManager.BadTokenException e) { // NOPMD - ignore BadTokenException
        } catch (final RuntimeException e) { // NOPMD - ignore
                                             // RuntimeException
        }
    }

    public static void showLocationSettingsDialog(final StationSearchActivity activity) {
        // dialog takes system version number into account
        // Pre API level 19 and post level 19 require different handling.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            final String providers = android.provider.Settings.Secure.getString(activity.getContentResolver(),
                    android.provider.Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            // Example: a null string or one with neither provider gives the no-provider dialog,
            // one holding both "network" and "gps" gives the GPS info dialog, and one holding only
            // one of them gives the network dialog.
            if (providers == null || !(providers.contains(LocationManager.NETWORK_PROVIDER) || providers
                    .contains(LocationManager.GPS_PROVIDER))) {
                activity.infoDialog = AlertDialogBuilder.createDialog(R.string.dialog_title_error_no_location_provider,
                        R.string.dialog_message_error_no_location_provider, R.string.dialog_alternative_negative,
                        R.string.dialog_button_error_no_location_provider_positive,
                        MainApplication.getJumpToSettingsListener(activity), null);
            } else if (providers.contains(LocationManager.NETWORK_PROVIDER) && providers.contains(LocationManager.GPS_PROVIDER)) {
                activity.infoDialog = AlertDialogBuilder.createDialog(R.string.dialog_title_error_no_location_provider_gps,
                        R.string.dialog_alternative_error_no_location_provider, R.string.dialog_button_location_provider_gps_ok, null);
            } else {
                activity.infoDialog = AlertDialogBuilder.createDialog(R.string.dialog_title_error_no_location_provider_network,
                        R.string.dialog_message_error_no_location_provider_network,
                        R.string.dialog_alternative_error_no_location_provider_network,
                        R.string.dialog_button_error_no_location_provider_network, MainApplication.getJumpToSettingsListener(activity),
                        null);
            }
            activity.infoDialog.show();
        } else {
            final int locationMode = android.provider.Settings.Secure.getInt(activity.getContentResolver(),
                    android.provider.Settings.Secure.LOCATION_MODE, android.provider.Settings.Secure.LOCATION_MODE_OFF);
            switch (locationMode) {
            // Battery saving and sensors-only modes both show the same location mode dialog; the
            // remaining mode (high accuracy) falls to the default GPS info dialog.
            case android.provider.Settings.Secure.LOCATION_MODE_OFF:
                activity.infoDialog = AlertDialogBuilder.createDialog(R.string.dialog_title_error_no_location_provider,
                        R.string.dialog_message_error_no_location_provider, R.string.dialog_alternative_negative,
                        R.string.dialog_button_error_no_location_provider_positive,
                        MainApplication.getJumpToSettingsListener(activity), null);
                break;
            case android.provider.Settings.Secure.LOCATION_MODE_BATTERY_SAVING:
                activity.infoDialog = AlertDialogBuilder.createDialog(R.string.dialog_title_error_location_mode,
                        R.string.dialog_message_error_location_mode, R.string.dialog_alternative_negative_location_mode,
                        R.string.dialog_button_error_location_mode, MainApplication.getJumpToSettingsListener(activity),
                        null);
                break;
            case android.provider.Settings.Secure.LOCATION_MODE_SENSORS_ONLY:
                activity.infoDialog = AlertDialogBuilder.createDialog(R.string.dialog_title_error_location_mode,
                        R.string.dialog_message_error_location_mode, R.string.dialog_alternative_negative_location_mode,
                        R.string.dialog_button_error_location_mode, MainApplication.getJumpToSettingsListener(activity),
                        null);
                break;
            default:
                activity.infoDialog = AlertDialogBuilder.createDialog(R.string.dialog_title_error_no_location_provider_gps,
                        R.string.dialog_alternative_error_no_location_provider, R.string.dialog_button_location_provider_gps_ok, null);
                break;
            }
            activity.infoDialog.show();
        }
    }

    /**
     * Receives the location-ready broadcast and decides whether the delivered fix is fresh enough
     * to use.
     */
    public static class FusedLocationProviderReceiver extends BroadcastReceiver {

        public final StationSearchActivity activity;

        public FusedLocationProviderReceiver(StationSearchActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Unregisters first, so each registration in startLocationSearch handles one
            // broadcast.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(activity.locationReceiver);

            final String action = intent.getAction();

            if (TextUtils.equals(action, "de.db.tnt.app.ACTION_LOCATION_READY")) {
                final Location location = intent.getParcelableExtra("de.db.tnt.app.EXTRA_LOCATION");

                // The default of 61000 puts a null location over the 60000 ms limit, so both cases
                // take the update path.
                long locationAge = 61000;
                if (location != null) {
                    locationAge = System.currentTimeMillis() - location.getTime();
                }

                // Example: a fix taken 30 s ago has an age of 30000, at most 60000, and is used at
                // once; one 90 s old asks for new updates.
                if (location != null && locationAge <= 60000L) {
                    StationSearchActivity.handleLocation(activity, location);
                } else {
                    // location is null or too old, force update!
                    final StationSearchLocationListener locationListener = new StationSearchLocationListener(this);
                    // Asks for high accuracy updates with an interval argument of 5000, delivered
                    // to a StationSearchLocationListener holding this receiver.
                    StationSearchActivity.getLocationProvider(activity).requestLocationUpdates(locationListener,
                            LocationRequest.PRIORITY_HIGH_ACCURACY, 5000);
                }
            } else {
                // Any other action is logged as an unknown intent and the user gets a location
                // failure toast.
                Log.e(StationSearchActivity.getTag(),
                        activity.getString(R.string.exception_fused_location_received_unknown_intent, action));
                Toast.makeText(context, R.string.toast_text_location_failure, Toast.LENGTH_LONG).show();
            }
        }
    }
}
