package de.db.tnt.app.locationtracking;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.android.gms.location.LocationRequest;

import de.db.tnt.app.MainApplication;
import de.db.tnt.app.R;
import de.db.tnt.app.locationtracking.geofence.GeofenceUtils;
import de.db.tnt.app.model.LocationSet;
import de.db.tnt.app.rest.RESTResponse;
import de.db.tnt.app.tasks.SubmitLocationTask;
import de.db.tnt.app.tasks.TnTAsyncTaskListener;
import de.db.tnt.app.transferobjects.SPLocationSetup;
import de.db.tnt.app.util.NotificationBuilder;

import java.util.ArrayList;

public class TrackingService extends Service implements TnTAsyncTaskListener {

    private static final String TAG = TrackingService.class.getSimpleName();

    /**
     * Each completion code is its request code plus 100: 110 becomes 210 and 120 becomes 220.
     */
    public static final int MSG_REGISTER_CLIENT = 1;
    public static final int MSG_UNREGISTER_CLIENT = 2;

    public static final int MSG_SUBMIT_AND_STOP_SERVICE = 110;
    public static final int MSG_STOP_SERVICE = 120;
    public static final int MSG_SUBMIT = 130;

    public static final int MSG_SUBMIT_AND_STOP_SERVICE_COMPLETED = 210;
    public static final int MSG_STOP_SERVICE_COMPLETED = 220;

    /** Intent mit dem dieser Dienst gestartet wird **/
    public static final String TRACKING_INTENT = "de.db.tnt.app.LOCATION_TRACKING";

    private CountDownTimer submitTimer;

    private FusedLocationProvider fusedProvider;
    private PendingIntent pendingIntent;

    private TelephonyManager telephonyManager;
    private LocationManager locationManager;
    private SPLocationSetup locationSetup;
    private LocationSet locationSet;

    /**
     * Messengers of bound clients. Unreachable ones are removed while iterating backwards.
     */
    private final ArrayList<Messenger> clients = new ArrayList<>();

    /** Target for clients to send messages to a trackingServiceHandler */
    final Messenger messenger = new Messenger(new TrackingServiceHandler(this));

    private final LocationListener locationListener = new ProviderStatusListener(this);
    private final PhoneStateListener phoneStateListener = new CellChangeListener(this);


    public static String getTag() {
        return TAG;
    }

    /**
     * Liest die gespeicherten Standorte aus der Datenbank und sendet sie, falls vorhanden.
     */
    public static void submitLocations(TrackingService service) {
        // Kept in a field so that handleAsyncTaskResult deletes exactly the set that was
        // submitted.
        service.locationSet = MainApplication.getDatabase().getLocationlist();
        // With an empty list no task starts, so no result callback follows.
        if (service.locationSet.getPayload().size() > 0) {
            new SubmitLocationTask(service).execute(service.locationSet);
        }
    }

    public static void startSubmitTimer(TrackingService service, long millis) {
        service.startSubmitTimer(millis);
    }

    public static SPLocationSetup getLocationSetup(TrackingService service) {
        return service.locationSetup;
    }

    public static void stopAllUpdates(TrackingService service) {
        service.stopAllUpdates();
    }

    /**
     * Meldet allen registrierten Clients, dass der Dienst gestoppt wurde; nicht erreichbare Clients werden entfernt.
     */
    public static void notifyStopServiceCompleted(TrackingService service) {
        // Iterating backwards means removing index i does not shift entries that are still to be
        // visited.
        for (int i = service.clients.size() - 1; i >= 0; i--) {
            try {
                service.clients.get(i).send(Message.obtain(null, MSG_STOP_SERVICE_COMPLETED));
            } catch (RemoteException e) {
                service.clients.remove(i);
            }
        }
    }

    public static ArrayList getClients(TrackingService service) {
        return service.clients;
    }

    public static void startDefaultLocationUpdates(TrackingService service) {
        // 10000 ms update interval and 10 m smallest displacement.
        service.startLocationUpdates(10000, 10);
    }

    /**
     * When binding to the service, we return an interface to our messenger
     * for sending messages to the service.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    @Override
    public void onDestroy() {
        // Listener Deregistrieren
        stopAllUpdates();
        // Temp-Datensaetze aus Datenbank loeschen
        MainApplication.getDatabase().deleteTracelog();
        // Clears the stored timer and cell state, so a later start does not resume from this run's
        // values.
        MainApplication.getDevicePrefs().resetRemainingTimerInterval();
        MainApplication.getDevicePrefs().resetCellCounter();
        MainApplication.getDevicePrefs().resetFirstCellId();
        //Datenbank freigeben
        MainApplication.closeDatabase();
        // Called last, after the listeners are removed and the database is closed.
        super.onDestroy();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // get a reference to the telephone manager
        this.telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // get a reference to the location manager
        this.locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);


        // Only created here. The connection is made on the first location request.
        fusedProvider = new FusedLocationProvider(this);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Dienst nur starten wenn der Intent "LOCATION_TRACKING" ist.
        if (intent.getAction() != null && TRACKING_INTENT.equals(intent.getAction())) {
            // Everything below runs only for the tracking action. Any other intent just returns
            // the restart mode.
            MainApplication.setReminderMillis(System.currentTimeMillis());
            // Initialisiere die LocationSetup
            locationSetup = MainApplication.getUserStatus().getStateObject().getLocationSetup();
            // Als Vordergrundprozess ausführen
            startForeground(R.string.notification_location_services, NotificationBuilder.getNotification(getApplicationContext()));
            // Prüfe LocationSetup
            // Stelle zeitbasierten SubmitTrigger ein

            // SubmitTimer mit dem verbleibenden Intervall starten
            startSubmitTimer(MainApplication.getDevicePrefs().getRemainingTimerInterval(locationSetup.getSubmitInterval() * 1000));

            // Stelle standortbasierten Abfragetrigger ein
            switch (locationSetup.getLocationMethod()) {
                // EVENT registers no position updates here; it only reacts to cell location
                // changes.
                case EVENT:
                    // Auf Änderungen der Funkzelle horchen (Cell Trigger)
                    telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CELL_LOCATION);
                    break;
                case DISTANCE:
                    // DISTANCE: the parameter is the smallest displacement in meters, with a fixed
                    // 10 s interval.
                    startLocationUpdates(10000, locationSetup.getLocationMethodParam());
                    break;
                case TIMER:
                    // TIMER: the parameter is in seconds, so 60 becomes a 60000 ms interval, with
                    // a fixed 10 m displacement.
                    startLocationUpdates(locationSetup.getLocationMethodParam() * 1000, 10);
                    break;
                default:
                    break;
            }

            // Geofencing starts only when reminders are enabled in the device preferences.
            if (MainApplication.getDevicePrefs().isReminderActive()) {
                GeofenceUtils.startGeofencing(getApplicationContext());
            }

        }

        // If the process is killed, the system restarts the service and delivers the last intent
        // again, so this setup runs again.
        return Service.START_REDELIVER_INTENT;
    }

    /**
     * Starte den SubmitTimer
     **/
    private void startSubmitTimer(long millis) {
        // Starte den SubmitIntervalTimer; a timer of an earlier start ends first
        if (submitTimer != null) {
            submitTimer.cancel();
        }
        submitTimer = new SubmitIntervalTimer(this, millis).start();
    }

    @Override
    public void handleAsyncTaskResult(RESTResponse responseData) {
        // Only status 204 counts as success. Any other status goes to the error handler and leaves
        // the stored locations for the next submit.
        if (responseData.getStatusCode().equals(204)) {
            // Deletes only the set captured in submitLocations. Locations stored after that
            // remain.
            MainApplication.getDatabase().deleteLocationList(locationSet);
        }
         else {
             this.handleAsyncTaskResultError(responseData);
        }
    }

    @Override
    public void handleAsyncTaskResultError(RESTResponse responseData) {
        //Bei dieser Fehlerantwort wird die Datenbank leer geräumt und der Trackingservice beendet
        if (getString(R.string.fehler_api_key).equals(responseData.getResult()))
        {
            // Only the API key error clears the log and stops tracking. Other errors keep the
            // data.
            MainApplication.getDatabase().deleteTracelog();
            MainApplication.stopTrackingService();
        }
    }

    /**
     * Registriert Standortupdates beim fusedProvider und beim besten aktiven LocationManager-Provider.
     */
    private void startLocationUpdates(int intervalMillis, int smallestDisplacement) {
        //PendingIntent erzeugen
        if (this.pendingIntent != null) {
            // intervalMillis is used as the update interval in milliseconds and smallestDisplacement as
            // the smallest displacement in meters.
            pendingIntent = this.pendingIntent;
        } else {
            Context context = getApplicationContext();
            assert context != null;
            // Request code 0 with FLAG_UPDATE_CURRENT yields an equal PendingIntent on each call,
            // with its extras refreshed.
            Intent serviceIntent = new Intent(context, LocationUpdateService.class);
            pendingIntent = PendingIntent.getService(context, 0, serviceIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }

        // fusedProvider neu bespielen
        fusedProvider.requestLocationUpdates(pendingIntent, LocationRequest.PRIORITY_HIGH_ACCURACY, intervalMillis, smallestDisplacement);

        // Criteria erstellen
        Criteria criteria = new Criteria();
        // Coarse, low power and no cost steer getBestProvider away from costly providers. Passing
        // true limits the result to enabled providers, and it returns null if none match.
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(false);
        criteria.setPowerRequirement(Criteria.POWER_LOW);

        // Aktiven Provider heraussuchen
        String provider = locationManager.getBestProvider(criteria, true);

        // Registriere LocationUpdate beim gefundenen Provider
        if (provider == null) {
            // Fused updates are already registered above, so tracking continues without this
            // provider.
            Log.w(TAG, "No active location provider found!");
        } else {
            // Fixed at 10 s and 10 m, regardless of the location method parameters.
            locationManager.requestLocationUpdates(provider, 10000L, (float) 10, locationListener);
        }
    }

    /**
     * Raeumt alle LocationListener auf.
     */
    private void stopAllUpdates(){
        // Unregisters every source that onStartCommand may have started: geofences, cell listener,
        // provider listener and fused updates.
        GeofenceUtils.stopGeofencing(getApplicationContext());
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        locationManager.removeUpdates(locationListener);
        fusedProvider.removeLocationUpdates();
        // submitTimer stays null if no tracking intent was ever handled.
        if(submitTimer!=null) {
            submitTimer.cancel();
        }
    }
}
