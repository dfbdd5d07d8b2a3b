package de.db.tnt.app;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import de.db.tnt.app.db.CustomerDao;
import de.db.tnt.app.db.TnTDatabase;
import de.db.tnt.app.db.TracelogData;
import de.db.tnt.app.db.types.Customer;
import de.db.tnt.app.locationtracking.TrackingService;
import de.db.tnt.app.model.UserStatus;
import de.db.tnt.app.preferences.DevicePreferences;
import de.db.tnt.app.preferences.MigrationHelper;
import de.db.tnt.app.preferences.UserPreferences;
import de.db.tnt.app.tasks.GetStatusTask;
import de.db.tnt.app.tasks.TnTAsyncTaskListener;
import de.db.tnt.app.transferobjects.SPState;
import de.db.tnt.app.transferobjects.enums.SPLocationMethod;
import de.db.tnt.app.transferobjects.enums.SPStateFlag;
import de.db.tnt.app.util.AlertDialogBuilder;
import de.db.tnt.app.util.Constants;
import de.db.tnt.app.util.Decryption;
import de.db.tnt.app.util.ReminderReceiver;
import de.db.tnt.app.util.ServerAdapter;
import de.db.tnt.app.util.TnTEnvProperty;
import de.db.tnt.app.util.TnTProperty;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The main {@link Application} for the Touch&Travel Android application.
 * <p>
 * It holds the current {@link UserStatus} for the user ({@code userStatus})
 * along with other constants and global resources used by
 * {@link Activity activities} within the application.
 * </p>
 * 
 */
public class MainApplication extends Application {

  /**
   * The tag for this class used for logging.
   */
  private static final String TAG = MainApplication.class.getSimpleName();

  /**
   * Messenger for communication between {@link TrackingService} and this
   * {@link MainApplication}.
   */
  private static final Messenger incomingMessenger =
      new Messenger(new MessageFilterHandler());

  /**
   * Messenger for communication between {@link TrackingService} and this
   * {@link MainApplication}.
   */
  private static Messenger serviceMessenger = null;

  /**
   * Database object for this application.
   */
  private static TracelogData tracelogDatabase;

  /**
   * PendingIntent for the reminder notification
   */
  private static PendingIntent reminderPendingIntent;

  /**
   * The current {@link UserStatus} from the server.
   */
  private static UserStatus userStatus;

  /**
   * This flag is used to prevent the check-in and check-out operation while the
   * request of a check-in or check-out is still processing in an
   * {@link AsyncTask}.
   */
  private static boolean lockedForTouchAndTravel = false;

  /**
   * Flag which denotes if the last status request was successful or not.
   */
  private static boolean statusRequestSuccess = false;

  /**
   * The application properties loaded from the raw resource
   * {@code properties}.
   */
  private static Properties properties;

  /**
   * The application hidden properties loaded from the raw resource
   * {@code env}.
   */
  private static Properties envProperties;

  /**
   * The serializer used to persist and read the persisted user status.
   */
  private static UserStatusSerializer userStatusSerializer;

  /**
   * The server adapter used to communicate with the Touch&Travel server.
   */
  private static ServerAdapter serverAdapter;

  /**
   * The service connection for bind the {@link TrackingService} to the
   * {@link MainApplication}.
   */
  private static final ServiceConnection trackingConnection =
      new MessengerServiceConnection();

  /**
   * The status flag that indicates if this application is bound to the
   * {@link TrackingService}.
   */
  private static boolean trackingServiceBound;

  /**
   * The user preferences for the active profile of the user.
   */
  private static UserPreferences userPrefs;

  /**
   * The user preferences for the inactive profile of the user.
   */
  private static UserPreferences inactiveUserPrefs;

  /**
   * The device preferences for the device this application is currently running
   * on.
   */
  private static DevicePreferences devicePrefs;

  /**
   * The Context instance.
   */
  private static Context context;

  /**
   * The activity that is in foreground. Used for showing the alarm dialog.
   */
  private static Activity mainActivity;

  /**
   * Keeps track if the activity is currently visible or not.
   */
  private static boolean activityVisible;

  /**
   * The last time for a reminder in milliseconds.
   */
  private static long reminderMillis;

  /**
   * Set the service messenger.
   * 
   * @param serviceMessenger
   *          the messenger to use
   * @return the service messenger
   */
  public static Messenger setServiceMessenger(Messenger serviceMessenger) {
    // Returning the assigned value lets callers store and use the messenger in one expression.
    // Null is accepted, and the submit and stop methods check for null before sending.
    return MainApplication.serviceMessenger = serviceMessenger;
  }

  /**
   * Get the tag for logging.
   * 
   * @return the log tag
   */
  public static String getTag() {
    return TAG;
  }

  /**
   * Getter for the incoming messenger.
   * 
   * @return the incoming messenger
   */
  public static Messenger getIncomingMessenger() {
    return incomingMessenger;
  }

  /**
   * Getter for the service messenger.
   * 
   * @return the service messenger
   */
  public static Messenger getServiceMessenger() {
    return serviceMessenger;
  }

  /**
   * This returns an database instance for the tracelog database used by this
   * application. The returned database is always open.
   * 
   * @return an tracelog database
   */
  public static TracelogData getDatabase() {
    // The instance is created lazily and needs the context from onCreate. It is reopened whenever
    // it is found closed, so a call after closeDatabase gets an open database again.
    if (tracelogDatabase == null) {
      tracelogDatabase = new TracelogData(MainApplication.context);
    }
    if (!tracelogDatabase.isOpen()) {
      tracelogDatabase.open();
    }
    return tracelogDatabase;
  }

  /**
   * This method closes the database if it was opened.
   */
  public static void closeDatabase() {
    // Assumes getDatabase has run at least once, because the field is only created there.
    tracelogDatabase.close();
  }

  /**
   * Returns if the user has provided the credentials or not.
   * 
   * @return true if the user credentials are set
   */
  public static boolean userCredentialsSet() {
    // Credentials count as set only when both the e-mail address and the PIN are non-empty
    // strings.
    return userPrefs.getUserEmailAddress().equals("") ? false : (userPrefs
        .getUserPIN().equals("")) ? false : true;
  }

  /**
   * Resets the whole application locally.
   */
  public static void resetApplication() {
    // Deleting the status file also reloads userStatus from the same path, so the in-memory status
    // is replaced before the preferences are cleared.
    deleteUserStatus();
    devicePrefs.clearPreferences();
    userPrefs.clearPreferences();
    inactiveUserPrefs.clearPreferences();
  }

  /**
   * Convenience method for persisting the {@link UserStatus} file. This should
   * be called when the application stops.
   */
  public static void persistUserStatus() {
    // The file name comes from the properties loaded in onCreate, so this must not run before
    // onCreate.
    userStatusSerializer.persistUserStatus(userStatus,
        MainApplication.getProperty(TnTProperty.USER_DATA_FILE), context);
  }

  /**
   * Convenience method for deleting the {@link UserStatus} file and reloading
   * the user status afterwards.
   */
  public static void deleteUserStatus() {
    userStatusSerializer.deleteUserStatus(
        MainApplication.getProperty(TnTProperty.USER_DATA_FILE), context);
    // Reloading straight after the delete keeps userStatus non-null for callers that dereference
    // it without checks.
    userStatus =
        userStatusSerializer.loadUserStatus(
            MainApplication.getProperty(TnTProperty.USER_DATA_FILE), context);
  }

  /**
   * Updates the Touch&Travel widget so it reflects the current user status
   * 
   * @param context
   *          the context on which this widget should run
   */
  public static void informWidget(Context context) {
    /* Notify the widget */
    final Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
    // The broadcast carries no widget ids. TnTWidget starts its update service for any intent it
    // receives.
    context.sendBroadcast(intent);
  }

  /**
   * Request the user status from the server. If no SIM card is present, the
   * check methods are locked and an error dialog is shown.
   * 
   * @param listener
   *          the listener for feedback of the state
   * @param unattended
   *          {@code true} to request the status without sending the checksum
   *          of the current state
   * @return the task handling this request
   */
  public static GetStatusTask requestUserStatus(TnTAsyncTaskListener listener,
      boolean unattended) {

    // Reset first, so the flag stays false until updateStatus reports a server answer.
    MainApplication.setStatusRequestSuccess(false);

    final TelephonyManager tMgr =
        (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    // Every SIM state other than absent, including unknown or locked, unlocks check-in and
    // check-out.
    if (tMgr.getSimState() != TelephonyManager.SIM_STATE_ABSENT) {
      MainApplication.unlockCheckMethods();
    } else {
      MainApplication.lockCheckMethods();
      Dialog dialog =
          AlertDialogBuilder.createDialog(R.string.error_no_sim_inserted,
              R.string.error_no_sim_message, R.string.dialog_button_ok, null,
              MainApplication.getMainActivity());
      // The dialog builder may return null, and then no dialog is shown.
      if (dialog != null) {
        dialog.show();
      }
    }

    // Zero is sent when the request is unattended or no state has been stored yet.
    int checksum = 0;
    if ((!unattended) && (userStatus.getStateObject() != null)) {
      checksum = userStatus.getStateObject().getCheckSum();
    }

    // The status request is still sent when no SIM is present. The lock only blocks check-in and
    // check-out.
    GetStatusTask request = new GetStatusTask();
    request.setListener(listener);
    request.execute(Integer.valueOf(checksum));
    return request;
  }

  /**
   * Returns the {@link OnClickListener} which lets the user jump directly to
   * the location setting menu where he can turn on the location reporting.
   * 
   * @return {@link OnClickListener} to the settings for GPS
   */
  public static DialogInterface.OnClickListener getJumpToSettingsListener(Context context) {
    return new LocationSettingsListener(context);
  }

  /**
   * Returns a requested property defined in the raw resource
   * {@code properties}.
   * 
   * @param property
   *          the given property that is requested
   * @return the requested value as a string
   */
  public static String getProperty(TnTProperty property) {
    // Properties returns null when the key is missing, for example when loading the raw resource
    // failed in onCreate.
    return properties.getProperty(property.toString());
  }

  /**
   * Returns a requested property defined in the raw resource {@code env}.
   * Encrypted properties are decrypted before they are returned.
   * 
   * @param property
   *          the given property that is requested
   * @return the requested value as a string
   */
  public static String getProperty(TnTEnvProperty property) {
    // Stays empty when decryption fails. For an unencrypted key that is missing, null is returned
    // instead.
    String result = "";
    if (TnTEnvProperty.isEncrypted(property)) {
      try {
        byte[] rawValue =
            Decryption.getInstance().decrypt(
                envProperties.getProperty(property.toString()));
        // The bytes are decoded with the platform default charset, and trim drops surrounding
        // whitespace and control characters.
        result = new String(rawValue).trim();
      } catch (Exception e) {
        // Any decryption error is only logged, and the caller receives the empty string.
        Log.e(TAG, "getProperty() - Decryption failed: " + e.getMessage());
      }
    } else {
      result = envProperties.getProperty(property.toString());
    }
    return result;
  }

  /**
   * Updates the user status with the data from the server and activates
   * Tracking if asked by the backend for an active Trip
   * 
   * @param loadedStatus
   *          the status from the server
   * @return the updated SPState for the UI
   */
  public static SPState updateStatus(SPState loadedStatus) {
    // Success is recorded even when the server returned no state.
    MainApplication.setStatusRequestSuccess(true);

    if (loadedStatus != null) {
      // Offset from server time to local time, e.g. local 10:00:05.000 against server 10:00:00.000
      // gives 5000 ms.
      MainApplication.userStatus.setTimeDifferenceMillis(System
          .currentTimeMillis() - loadedStatus.getDateTime().getTime());
    }

    // Applied and persisted even for a null state.
    userStatus.updateStatus(loadedStatus);
    MainApplication.persistUserStatus();

    // Only a CHECKIN flag triggers anything here. Other changed flags just update the stored
    // state.
    if ((loadedStatus != null)
        && (loadedStatus.getStateFlag() != SPStateFlag.NO_CHANGE)) {
      if (loadedStatus.getStateFlag() == SPStateFlag.CHECKIN) {
        // The old trace log is removed before tracking starts, so locations from an earlier trip
        // are not kept with the new one.
        MainApplication.getDatabase().deleteTracelog();
        if (loadedStatus.getLocationSetup().getLocationMethod() != SPLocationMethod.NO_LOCATION) {
          // startTrackingService reads the location setup from userStatus, which is why the status
          // must be updated first.
          MainApplication.startTrackingService();
        } else {
          Log.w(MainApplication.TAG,
              "Position tracking service not activated by backend");
        }
      }
    }

    return userStatus.getStateObject();
  }

  /**
   * To ensure that the check-in and check-out processes are not started twice,
   * the locked for touch&travel flag is set true.
   */
  public static void lockCheckMethods() {
    MainApplication.lockedForTouchAndTravel = true;
  }

  /**
   * This method unlocks the check-in and check-out processes.
   */
  public static void unlockCheckMethods() {
    MainApplication.lockedForTouchAndTravel = false;
  }

  /**
   * Returns the {@link OnClickListener} which is responsible for handling the
   * phone call to the professional support team.
   * 
   * @return {@code PhoneCallListener} for the professional support team
   */
  public static DialogInterface.OnClickListener getCustomerCareCallCallback() {
    return new CustomerCareCallListener();
  }

  /**
   * This method decides whether the callback is responsible for starting the
   * login activity or not.
   * 
   * @param isFromLoginActivity
   *          {@code true} indicates that the login activity should be started,
   *          otherwise it is only closed.
   * @return the listener for handle this
   */
  public static DialogInterface.OnClickListener
      getCredentialsCallback(boolean isFromLoginActivity) {
    return new RestartAppListener(isFromLoginActivity);
  }

  /**
   * This method starts the tracking service and binds it to this
   * {@link #context}.
   */
  public static void startTrackingService() {
    // Needs a state object with a location setup. The database gets the public key before the
    // service is bound or started.
    MainApplication.getDatabase().setEncryption(
        userStatus.getStateObject().getLocationSetup().getPublicKey());
    MainApplication.context.bindService(new Intent(MainApplication.context,
        TrackingService.class), trackingConnection, Context.BIND_AUTO_CREATE);
    // Set right after the bind request. Until the connection delivers serviceMessenger, the submit
    // and stop methods send nothing.
    trackingServiceBound = true;
    // Persisted so that onCreate restarts tracking after the process has been killed.
    MainApplication.devicePrefs.setTrackingServiceActive(true);
    final Intent startIntent = new Intent("de.db.tnt.app.LOCATION_TRACKING");
    startIntent.setClass(MainApplication.context, TrackingService.class);

    if (MainApplication.context.startService(startIntent) != null) {
      Log.w(TAG, "startTrackingService() service already running");
    }
  }

  /**
   * This method unbinds the tracking service from this {@link #context}. This
   * does only work if the service got not stopped before.
   */
  private static void unbindTrackingService() {
    // Guards against unbinding twice. unbindService throws IllegalArgumentException for a
    // connection that is not bound.
    if (MainApplication.trackingServiceBound) {
      if (MainApplication.serviceMessenger != null) {
        try {
          // unregister from the service
          final Message search = Message.obtain(null, TrackingService.MSG_UNREGISTER_CLIENT);
          // replyTo identifies this client to the service.
          search.replyTo = MainApplication.incomingMessenger;
          MainApplication.serviceMessenger.send(search);
        } catch (RemoteException e) {
          Log.e(MainApplication.TAG, "Service Exception: " + e.getMessage());
        }
      }
      // Unbinds even when no messenger is known or sending failed.
      context.unbindService(trackingConnection);
      trackingServiceBound = false;
    }
  }

  /**
   * This asks the tracking service to send the collected locations to the
   * server and to stop, then unbinds it.
   */
  public static void submitLocationsAndStopTrackingService() {
    // Cleared before messaging, so a process restart does not resume tracking even if the message
    // cannot be sent.
    MainApplication.devicePrefs.setTrackingServiceActive(false);
    if (MainApplication.trackingServiceBound
        && (MainApplication.serviceMessenger != null)) {
      try {
        // send locations and stop
        Message search =
            Message.obtain(null, TrackingService.MSG_SUBMIT_AND_STOP_SERVICE);
        // The request only goes out when bound and the messenger is known. Otherwise nothing is
        // submitted, but unbinding still happens.
        search.replyTo = MainApplication.incomingMessenger;
        MainApplication.serviceMessenger.send(search);
      } catch (RemoteException e) {
      }
    }
    // The service was also started with startService, so unbinding alone does not end it. The
    // message above asks it to stop.
    unbindTrackingService();
  }

  /**
   * This only asks the tracking service to send the locations without
   * stopping the tracking.
   */
  public static void submitLocations() {
    if (MainApplication.trackingServiceBound
        && (MainApplication.serviceMessenger != null)) {
      try {
        // send locations
        final Message search = Message.obtain(null, TrackingService.MSG_SUBMIT);
        search.replyTo = MainApplication.incomingMessenger;
        MainApplication.serviceMessenger.send(search);
      } catch (RemoteException e) {
      }
    }
  }

  /**
   * This stops the tracking service.
   */
  public static void stopTrackingService() {
    MainApplication.devicePrefs.setTrackingServiceActive(false);
    if (MainApplication.trackingServiceBound
        && (MainApplication.serviceMessenger != null)) {
      try {
        // stop the service
        Message search = Message.obtain(null, TrackingService.MSG_STOP_SERVICE);
        MainApplication.serviceMessenger.send(search);
      } catch (RemoteException e) {
      }
    }
    unbindTrackingService();
  }

  /** Switches from the active profile to the inactive profile */
  public static void switchProfiles() {
    // switch IDs
    int activeUserId = getDevicePrefs().getActiveUserId();
    // Profiles are only 0 and 1. Any other stored id maps to 0.
    int newUserId = (activeUserId == DevicePreferences.USER_ID_0) ? DevicePreferences.USER_ID_1 : DevicePreferences.USER_ID_0;
    getDevicePrefs().setActiveUserId(newUserId);

    // switch pointer for prefs to depicted user
    UserPreferences tempActiveUserPrefs = getUserPrefs();
    // Only the references are swapped. Each UserPreferences keeps writing to its own PREFS_USER_n
    // container.
    setUserPrefs(getInactiveUserPrefs());
    setInactiveUserPrefs(tempActiveUserPrefs);

    // clear pointer for user status
    setUserStatus(new UserStatus());
  }

  /** Deletes the customer and PIN in the active and inactive profile */
  public static void deleteCustomerCredentials() {
    // Both profiles lose their credentials, and all other preferences are kept.
    userPrefs.setUserEmailAddress("");
    userPrefs.setUserPIN("");
    inactiveUserPrefs.setUserEmailAddress("");
    inactiveUserPrefs.setUserPIN("");
  }

  /**
   * Returns the check-in/check-out process indicator.
   * 
   * @return if the check process is running
   */
  public static boolean isLockedForTouchAndTravel() {
    return MainApplication.lockedForTouchAndTravel;
  }

  /**
   * Returns the server adapter used to perform server calls.
   * 
   * @return the server adapter
   */
  public static ServerAdapter getServerAdapter() {
    return serverAdapter;
  }

  /**
   * Getter for main activity
   * 
   * @return the main activity of this application if there is a foreground
   *         activity
   */
  public static Activity getMainActivity() {
    return mainActivity;
  }

  /**
   * Setter for mainActivity
   * 
   * @param mainActivity
   *          the new main activity
   */
  public static void setMainActivity(Activity mainActivity) {
    MainApplication.mainActivity = mainActivity;
  }

  public static PendingIntent getPendingIntentForReminder() {
    return MainApplication.reminderPendingIntent;
  }

  public static void setUserStatus(UserStatus userStatus) {
    MainApplication.userStatus = userStatus;
  }

  public static UserStatus getUserStatus() {
    return userStatus;
  }

  public static UserPreferences getUserPrefs() {
    return userPrefs;
  }

  public static void setUserPrefs(UserPreferences userPrefs) {
    MainApplication.userPrefs = userPrefs;
  }

  public static boolean isStatusRequestSuccess() {
    return MainApplication.statusRequestSuccess;
  }

  public static void setStatusRequestSuccess(boolean statusRequestSuccess) {
    MainApplication.statusRequestSuccess = statusRequestSuccess;
  }

  public static DevicePreferences getDevicePrefs() {
    return devicePrefs;
  }

  public static UserPreferences getInactiveUserPrefs() {
    return inactiveUserPrefs;
  }

  public static void setInactiveUserPrefs(UserPreferences inactiveUserPrefs) {
    MainApplication.inactiveUserPrefs = inactiveUserPrefs;
  }

  /** Gets the application context */
  public static Context getContext() {
    return context;
  }

  /**
   * Returns if the {@code MainActivity} is currently showing or not.
   * 
   * @return {@code true} if there is a visible activity of the
   *         {@code MainActivity}, {@code false} if the activity is not
   *         currently visible.
   */
  public static boolean isActivityVisible() {
    return activityVisible;
  }

  /**
   * Method for setting the activity visible.
   */
  public static void activityResumed() {
    activityVisible = true;
  }

  /**
   * Method for setting the activity not visible.
   */
  public static void activityPaused() {
    activityVisible = false;
  }

  /**
   * Returns the time when the last notification from the reminder service
   * occurred.
   * 
   * @return The time of the last notification as a long in milliseconds
   */
  public static long getReminderMillis() {
    return reminderMillis;
  }

  /**
   * Sets the time when the last notification from the reminder service
   * occurred.
   * 
   * @param reminderTime
   *          The time of the last notification as a long in milliseconds
   */
  public static void setReminderMillis(long reminderTime) {
    MainApplication.reminderMillis = reminderTime;
  }

  @Override
  public void onCreate() {
    super.onCreate();

    // Must be set first, because getDatabase, getProperty and the status serializer use this
    // static context.
    context = getApplicationContext();

    // Initialize the {@code PendingIntent} for the reminder alarm.
    Intent intent = new Intent(getApplicationContext(), ReminderReceiver.class);
    // FLAG_UPDATE_CURRENT reuses a matching PendingIntent with this request code and only replaces
    // its extras.
    reminderPendingIntent =
        PendingIntent.getBroadcast(getApplicationContext(),
            Constants.REMINDER_REQUEST_CODE, intent,
            PendingIntent.FLAG_UPDATE_CURRENT);

    // Retrieve user preferences.
    SharedPreferences prefs =
        PreferenceManager.getDefaultSharedPreferences(this);
    // restore device prefs
    devicePrefs = new DevicePreferences(prefs);
    // restore prefs for active user
    SharedPreferences activeUserPreferencesContainer =
        getSharedPreferences("PREFS_USER_" + getDevicePrefs().getActiveUserId(),
            Context.MODE_PRIVATE);
    // Container names follow the active id, e.g. active id 1 uses PREFS_USER_1 and the inactive
    // profile uses PREFS_USER_0.
    userPrefs = new UserPreferences(activeUserPreferencesContainer);
    // restore prefs for inactive user
    SharedPreferences inactiveUserPreferencesContainer =
        getSharedPreferences("PREFS_USER_"
            + ((getDevicePrefs().getActiveUserId() == DevicePreferences.USER_ID_0) ? DevicePreferences.USER_ID_1 : DevicePreferences.USER_ID_0), Context.MODE_PRIVATE);
    inactiveUserPrefs = new UserPreferences(inactiveUserPreferencesContainer);

    // migration from 1 to 2 profiles
    final DevicePreferences devicePrefs = getDevicePrefs();
    // The migration runs once. The flag is switched off only after the old default preferences
    // have been copied into the active container.
    if (devicePrefs.isFirstStart136()) {
      // move old default prefs into the active preferences
      MigrationHelper.migratePreferences(prefs, activeUserPreferencesContainer);
      // switch off flag
      getDevicePrefs().setFirstStart136False();
    }

    // Load the application properties and the environment properties.
    properties = new Properties();
    envProperties = new Properties();
    // Both files are read in one try block, so if the first fails, env stays empty and its lookups
    // return null.
    try {
      InputStream rawResource =
          this.getApplicationContext().getResources()
              .openRawResource(R.raw.properties);
      properties.load(rawResource);

      rawResource =
          this.getApplicationContext().getResources()
              .openRawResource(R.raw.env);
      envProperties.load(rawResource);
    } catch (FileNotFoundException e) {
      e.printStackTrace();
      Log.e(TAG, "loadProperties.FileNotFoundException");
    } catch (IOException e) {
      Log.e(TAG, "loadProperties.IOException");
      e.printStackTrace();
    }

    // The status is loaded only after the properties, because its file name is one of them.
    userStatusSerializer = new UserStatusSerializer();

    userStatus =
        userStatusSerializer.loadUserStatus(
            MainApplication.getProperty(TnTProperty.USER_DATA_FILE), context);

    serverAdapter = new ServerAdapter(getApplicationContext());

    // if this is first launch after update and we have an active session,
    // flag it so the app sends the old device id
    if ((userStatus.getStateObject() != null)
        && (userStatus.getStateObject().getStateFlag() == SPStateFlag.CHECKIN)
        && getDevicePrefs().isFirstStart140()) {
      // This must run before the first-start-140 flag is cleared further down.
      getDevicePrefs().setUseOldDeviceId(true);
    }

    // Restart the tracking service if available.
    if (devicePrefs.isTrackingServiceActive()
        && (userStatus.getStateObject() != null)
        && (userStatus.getStateObject().getLocationSetup() != null)) {
      // The guard ensures startTrackingService finds the location setup it dereferences.
      startTrackingService();
    }

    // turn off specific start flag
    if (getDevicePrefs().isFirstStart140()) {
      // Cleared only after the old-device-id check above has read it.
      getDevicePrefs().setFirstStart140False();
    }

    // if user was already known before update, store the customer
    if (getDevicePrefs().isFirstStart2()) {
      // The flag is cleared whether or not credentials exist, so this import runs at most once.
      if (userCredentialsSet()) {
        final TnTDatabase tntDatabase =
            new TnTDatabase(getApplicationContext());
        tntDatabase.open();
        CustomerDao customerDao = new CustomerDao(tntDatabase.getDatabase());
        Customer customer = new Customer();
        customer.setEmail(getUserPrefs().getUserEmailAddress());
        // Only the e-mail address is stored in the customer table. The PIN stays in the
        // preferences.
        customerDao.addEntry(customer);
        tntDatabase.close();
      }
      getDevicePrefs().setFirstStart2False();
    }
  }

}
