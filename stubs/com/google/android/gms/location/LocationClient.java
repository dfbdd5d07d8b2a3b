// Stand-in for Google Play Services' com.google.android.gms.location.LocationClient. It hands on to
// the platform's LocationManager, so the positions are the ones the host or a test gives to its
// providers.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.GooglePlayServicesClient.ConnectionCallbacks;
import com.google.android.gms.common.GooglePlayServicesClient.OnConnectionFailedListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationClient {

    /** Extra under which an update sent to a PendingIntent carries the Location. */
    public static final String KEY_LOCATION_CHANGED = "com.google.android.location.LOCATION";

    private final Context context;
    private final LocationManager locationManager;
    private final ConnectionCallbacks connectionCallbacks;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** The platform listeners registered for each app listener or PendingIntent. */
    private final Map<Object, List<android.location.LocationListener>> registrations =
            new HashMap<Object, List<android.location.LocationListener>>();
    private boolean connecting;
    private boolean connected;

    /** Connecting to the platform cannot fail, so the failure listener is never called. */
    public LocationClient(Context context, ConnectionCallbacks connectionCallbacks,
            OnConnectionFailedListener connectionFailedListener) {
        this.context = context;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.connectionCallbacks = connectionCallbacks;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isConnecting() {
        return connecting;
    }

    /** Connects; onConnected follows on the main looper. */
    public void connect() {
        if (connected || connecting) {
            return;
        }
        connecting = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A disconnect in between cancels the connection.
                if (connecting) {
                    connecting = false;
                    connected = true;
                    connectionCallbacks.onConnected(null);
                }
            }
        });
    }

    /** Disconnects and ends every update registered through this client. */
    public void disconnect() {
        for (Object target : new ArrayList<Object>(registrations.keySet())) {
            unregister(target);
        }
        connecting = false;
        connected = false;
    }

    /**
     * The newest of the last known locations of the enabled providers, or null if none has one.
     * Like the service's client, it answers only once connected.
     */
    public Location getLastLocation() {
        if (!connected) {
            throw new IllegalStateException("getLastLocation before onConnected");
        }
        Location newest = null;
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return newest;
    }

    /**
     * This stub uses only the request's priority, interval and smallest displacement; the Play
     * Services client also honours the fastest interval, expiry and number of updates.
     */
    public void requestLocationUpdates(LocationRequest request, LocationListener listener) {
        register(listener, request, listener);
    }

    /** Each update is sent to the PendingIntent with the Location under KEY_LOCATION_CHANGED. */
    public void requestLocationUpdates(LocationRequest request, final PendingIntent callbackIntent) {
        register(callbackIntent, request, new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                try {
                    callbackIntent.send(context, 0, new Intent().putExtra(KEY_LOCATION_CHANGED, location));
                } catch (PendingIntent.CanceledException e) {
                    // A cancelled PendingIntent takes no more updates.
                    unregister(callbackIntent);
                }
            }
        });
    }

    public void removeLocationUpdates(LocationListener listener) {
        unregister(listener);
    }

    public void removeLocationUpdates(PendingIntent callbackIntent) {
        unregister(callbackIntent);
    }

    /**
     * Registers for the target the network provider and, for high accuracy, GPS, where the device
     * has them, with the request's interval and smallest displacement; each location goes to the
     * receiver. A new request for the same target replaces the earlier one.
     */
    private void register(Object target, LocationRequest request, LocationListener receiver) {
        unregister(target);
        List<String> providers = new ArrayList<String>();
        if (request.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        // Every priority except high accuracy gets only the network provider here, with raw
        // platform fixes; the Play Services client delivers fused positions.
        providers.add(LocationManager.NETWORK_PROVIDER);
        List<android.location.LocationListener> listeners = new ArrayList<android.location.LocationListener>();
        for (String provider : providers) {
            if (locationManager.getAllProviders().contains(provider)) {
                // One platform listener per provider, as the platform keeps one provider a listener.
                android.location.LocationListener platformListener = new Forwarder(receiver);
                locationManager.requestLocationUpdates(provider, request.getInterval(),
                        request.getSmallestDisplacement(), platformListener, Looper.getMainLooper());
                listeners.add(platformListener);
            }
        }
        registrations.put(target, listeners);
    }

    private void unregister(Object target) {
        List<android.location.LocationListener> listeners = registrations.remove(target);
        if (listeners != null) {
            for (android.location.LocationListener platformListener : listeners) {
                locationManager.removeUpdates(platformListener);
            }
        }
    }

    /** A platform listener that hands each location on. */
    private static class Forwarder implements android.location.LocationListener {
        private final LocationListener receiver;

        Forwarder(LocationListener receiver) {
            this.receiver = receiver;
        }

        @Override
        public void onLocationChanged(Location location) {
            receiver.onLocationChanged(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }
}
