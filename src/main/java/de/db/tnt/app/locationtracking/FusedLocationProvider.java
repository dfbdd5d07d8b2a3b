package de.db.tnt.app.locationtracking;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient.ConnectionCallbacks;
import com.google.android.gms.common.GooglePlayServicesClient.OnConnectionFailedListener;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;

/**
 * A wrapper class for the GooglePlay FusedLocationProvider Api. Provides methods for requesting a location and
 * automatically dispatching all needed connection procedures with it.
 *
 * A single location request creates the following chain of function calls:
 *
 * - requestConnection -> getLocationClient::connect
 * - onConnected
 *   - (-> startLocationUpdates -> getLocationClient::requestLocationUpdates)
 *   - -> locationClient::getLastLocation -> broadcastLocation
 * - requestDisconnection -> getLocationClient::disconnect
 */
public class FusedLocationProvider implements
        ConnectionCallbacks,
        OnConnectionFailedListener{

    private static final String TAG = FusedLocationProvider.class.getSimpleName();
    private final Context context;
    private LocationClient locationClient;
    private LocationListener listener;
    private PendingIntent pendingIntent;
    /**
     * Only the overload that takes a float changes smallestDisplacement. Later calls keep the last
     * value, and the default of 0 means no distance filter.
     */
    private int priority;
    private int intervalMillis;
    private float smallestDisplacement = 0.0f;

    /**
     * Constructs a FusedLocationProvider to request and manage the location. The purpose is to provide a
     * convenience API for these functions.
     * @param context Context to connect the Google PlayServices with.
     */
    public FusedLocationProvider(Context context) {
        this.context = context;
        locationClient = null;
        listener = null;
        pendingIntent = null;
        priority = 0;
    }

    /**
     * Requests location updates from the FusedLocationProvider. This is done by establishing a connection and
     * registering a {@code LocationListener}.
     * @param listener Interface to request the current location.
     * @param priority  The priority of the request. This is a substitution for all accuracy parameters in the Android SDK
     * @param intervalMillis Desired interval for active updates, in milliseconds.
     */
    public void requestLocationUpdates(LocationListener listener, int priority, int intervalMillis){
        // A pending intent stored by an earlier call is not cleared here. When both are set, the
        // listener takes precedence in startLocationUpdates and in removeLocationUpdates.
        this.listener = listener;
        requestLocationUpdates(priority, intervalMillis);
    }

    /**
     * Requests location updates from the FusedLocationProvider. This is done by establishing a connection and
     * registering a {@code PendingIntent}
     * @param pendingIntent The Intent to be sent for each location request. Cannot be null.
     * @param priority The priority of the request. This is a substitution for all accuracy parameters in the standard Android
     * @param intervalMillis Desired interval for active updates, in milliseconds.
     * @param smallestDisplacement Minimum distance between location updates, in meters
     */
    public void requestLocationUpdates(PendingIntent pendingIntent, int priority, int intervalMillis, float smallestDisplacement){
        // The value persists for all later requests made through this provider.
        this.smallestDisplacement = smallestDisplacement;
        requestLocationUpdates(pendingIntent, priority, intervalMillis);
    }

    /**
     * Requests location updates from the FusedLocationProvider. This is done by establishing a connection and
     * registering a {@code PendingIntent}
     * @param pendingIntent The Intent to be sent for each location request. Cannot be null.
     * @param priority The priority of the request. This is a substitution for all accuracy parameters in the standard for the Android SDK
     * @param intervalMillis Desired interval for active updates, in milliseconds.
     */
    public void requestLocationUpdates(PendingIntent pendingIntent, int priority, int intervalMillis){
        this.pendingIntent = pendingIntent;
        requestLocationUpdates(priority, intervalMillis);
    }

    /**
     *  Requests location updates from the FusedLocationProvider.
     * @param priority The priority of the request. This is a substitution for all accuracy parameters in the standard Android SDK.
     * @param intervalMillis Desired interval for active updates, in milliseconds.
     */
    public void requestLocationUpdates(int priority, int intervalMillis){
        // The options are stored first so that onConnected can build the request once a pending
        // connection completes.
        this.priority = priority;
        this.intervalMillis = intervalMillis;
        // If already connected, register now. If a connection is in progress, onConnected
        // registers later. A second connect is only issued when neither is true.
        if (getLocationClient().isConnected()){
            startLocationUpdates();
        } else if (!getLocationClient().isConnecting()){
            requestConnection();
        }
    }

    /**
     * Builds the location request from the stored options and registers
     * the listener or the pending intent for updates.
     */
    private void startLocationUpdates(){
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setPriority(priority);
        locationRequest.setInterval(intervalMillis);
        locationRequest.setSmallestDisplacement(smallestDisplacement);

        // After onDisconnected has cleared the client, nothing is registered until a new client
        // connects and onConnected runs.
        if (locationClient != null){
            if (listener != null){
                getLocationClient().requestLocationUpdates(locationRequest,listener);
            } else if (pendingIntent != null){
                getLocationClient().requestLocationUpdates(locationRequest, pendingIntent);
            }
        }
    }

    /**
     * Removes location updates.
     */
    public void removeLocationUpdates(){
        // Removes only the target that startLocationUpdates would have registered. Clearing it
        // stops onConnected from registering it again on the next connection.
        if (locationClient != null){
            if (listener != null){
                getLocationClient().removeLocationUpdates(listener);
                listener = null;
            } else if (pendingIntent != null){
                getLocationClient().removeLocationUpdates(pendingIntent);
                pendingIntent = null;
            }
        }
    }

    /**
     * Requests the user's current location from the FusedLocationProvider
     */
    public void requestCurrentLocation(){
        // Connect first; onConnected broadcasts the last location.
        if (!getLocationClient().isConnected() && !getLocationClient().isConnecting()) {
            // getLastLocation is only valid on a connected client, so onConnected sends the
            // broadcast once connected; a connection in progress does so too.
            getLocationClient().connect();
        } else if (getLocationClient().isConnected()) {
            // getLastLocation may return null when no fix is known, so receivers of the broadcast
            // must accept a null location extra.
            broadcastLocation(locationClient.getLastLocation());
        }
    }

    /**
     * Starts the connection to the LocationClient. onConnect will be called if the connection
     * could be established.
     */
    public void requestConnection(){
        getLocationClient().connect();
    }

    /**
     * Returns the locationClient; if the locationClient is not set yet, a new
     * LocationClient will be created, but not connected!
     */
    private LocationClient getLocationClient() {
        if (locationClient == null) {
            // This object serves as both the connection and the failure callback. The new client
            // is not connected here.
            locationClient = new LocationClient(context, this, this);
        }
        return locationClient;
    }

    /**
     * Closes the connection to the LocationClient. No more data can be requested until the next
     * connection is established.
     */
    public void requestDisconnection(){
        // Calls getLocationClient, so if no client exists, a new one is created just to be
        // disconnected. locationClient stays set afterwards, because only onDisconnected clears
        // it.
        getLocationClient().disconnect();
    }

    /**
     * Called by Location Services when the request to connect the
     * client finishes successfully. At this point, you can
     * request the current location or start periodic updates
     */
    @Override
    public void onConnected(Bundle bundle) {
        // Stored targets survive a reconnect, so updates are registered again after every
        // successful connection.
        if (listener != null || pendingIntent != null) {
            startLocationUpdates();
        }
        // Every connection produces one location broadcast, whether or not updates are registered.
        broadcastLocation(locationClient.getLastLocation());
    }

    private void broadcastLocation(Location loc) {

        Intent intent = new Intent();
        // LocalBroadcastManager delivers only inside this process, to receivers that match this
        // action and category.
        intent.setAction(GeoUtils.ACTION_LOCATION_READY)
                .addCategory(GeoUtils.CATEGORY_LOCATION_SERVICES)
                .putExtra(GeoUtils.EXTRA_LOCATION, loc);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Called by Location Services if the connection to the
     * location client drops because of an error.
     */
    @Override
    public void onDisconnected() {
        // Dropping the client makes the next getLocationClient call build a fresh one.
        locationClient = null;
    }


    /**
     * Called by Location Services if the attempt to connect to
     * Location Services fails.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        /*
         * Google Play services can resolve some errors it detects. If the
         * error has a resolution, try sending an Intent to start a Google
         * Play services activity that can resolve error.
         */
        if (connectionResult.hasResolution()) {
            // The context must be an Activity, or the cast throws ClassCastException. The result
            // comes back to that Activity with request code CONNECTION_FAILURE_RESOLUTION_REQUEST.
            try {
                // Start an Activity that tries to resolve the error
                connectionResult.startResolutionForResult(
                        (Activity) context, GeoUtils.CONNECTION_FAILURE_RESOLUTION_REQUEST);
                /*
                 * Thrown if Google Play services canceled the original PendingIntent
                 */
            } catch (IntentSender.SendIntentException e) {
                // Log the error
                e.printStackTrace();
            }
        } else {
            // Broadcast the connection result Intent
            Intent intent = new Intent(GeoUtils.ACTION_CONNECTION_ERROR);
            // Receivers read the int error code from EXTRA_CONNECTION_ERROR_CODE.
            intent.addCategory(GeoUtils.CATEGORY_LOCATION_SERVICES)
                    .putExtra(GeoUtils.EXTRA_CONNECTION_ERROR_CODE, connectionResult.getErrorCode());
            // Send the Intent
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

}
