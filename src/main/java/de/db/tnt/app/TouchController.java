/*
 * Runs one check-in or check-out ("touch") at a station. touch() checks the SIM and location
 * settings and shows a confirmation dialog; onTouchConfirmed() then starts a CheckInTask, or, for
 * a checked-in user, a SubmitLocationTask plus a one-second timer that leads to
 * checkOutWithLocation(). The task responses come back to handleCheckInResponse and
 * handleCheckOutResponse, which on 204 or 408 poll the user status. handleGetStatusResponse
 * compares the old and new state flags to decide whether check-in or check-out succeeded, then
 * navigates and records the station locally. The listener, timer-task and receiver objects it
 * creates hold a reference to the controller and reach its private state through the static
 * accessors.
 */
package de.db.tnt.app;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.location.LocationRequest;

import de.db.tnt.app.db.CustomerDao;
import de.db.tnt.app.db.FavoriteDao;
import de.db.tnt.app.db.PlaceReminderDao;
import de.db.tnt.app.db.StationDao;
import de.db.tnt.app.db.TnTDatabase;
import de.db.tnt.app.db.types.Customer;
import de.db.tnt.app.db.types.Favorite;
import de.db.tnt.app.db.types.PlaceReminder;
import de.db.tnt.app.db.types.Station;
import de.db.tnt.app.locationtracking.FusedLocationProvider;
import de.db.tnt.app.locationtracking.GeoUtils;
import de.db.tnt.app.model.LocationSet;
import de.db.tnt.app.model.UserStatus;
import de.db.tnt.app.rest.RESTResponse;
import de.db.tnt.app.screens.TouchActivityNew;
import de.db.tnt.app.tasks.CheckInTask;
import de.db.tnt.app.tasks.CheckOutTask;
import de.db.tnt.app.tasks.SubmitLocationTask;
import de.db.tnt.app.tasks.TnTAsyncTaskListener;
import de.db.tnt.app.transferobjects.SPState;
import de.db.tnt.app.transferobjects.SPStation;
import de.db.tnt.app.transferobjects.enums.SPStateFlag;
import de.db.tnt.app.transferobjects.enums.SPStationLookup;
import de.db.tnt.app.transferobjects.enums.TravelClass;
import de.db.tnt.app.util.AlertDialogBuilder;
import de.db.tnt.app.util.ErrorHandler;
import de.db.tnt.app.util.JsonMapper;
import de.db.tnt.app.util.TnTProperty;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpStatus;

/**
 * Controller for touch process.
 */
public class TouchController {

	private static final String TAG = TouchController.class.getSimpleName();
	/**
	 * Read lazily from the app properties on the first status error, and then shared by every
	 * controller because the field is static.
	 */
	private static Integer maxGetStatusAttempts = null;
	private final Activity activity;
	private final TravelClass travelClass;

	/**
	 * Only created by touch() when the user is checked in and location is enabled, so it may still
	 * be null when checkOutWithLocation runs.
	 */
	private FusedLocationProvider locationProvider;
	private CheckInTask checkInTask = null;
	private CheckOutTask checkOutTask = null;
	private SubmitLocationTask submitLocationTask = null;
	private Dialog progressDialog = null;
	/**
	 * Counts status retries since the last successful status response; handleGetStatusResponse
	 * resets it to 0 on HTTP 200.
	 */
	private int getStatusAttempts = 0;
	/**
	 * stationLookup and station are set by touch() before the confirmation dialog opens, and the
	 * check-in and check-out tasks and saveStation read them later.
	 */
	private SPStationLookup stationLookup = null;
	private SPStation station = null;
	/**
	 * Set when a check-out is confirmed; other classes read it only through
	 * getCheckOutStartMillis.
	 */
	private long checkOutStartMillis = 0;
	private Timer timer = null;
	/**
	 * Filled by FusedLocationProviderReceiver once a location is received that is no older than
	 * one minute.
	 */
	private Location location = null;
	/**
	 * Blocks new touch() calls while a confirmation dialog is open; it is only cleared through
	 * clearTouchPending.
	 */
	private boolean touchPending = false;

	/**
	 * Always returns 0, the value just stored.
	 */
	public static int resetGetStatusAttempts(TouchController controller) {
		controller.getStatusAttempts = 0;
		return controller.getStatusAttempts;
	}

	public static String getTag() {
		return TAG;
	}

	public static Timer setTimer(TouchController controller, Timer timer) {
		controller.timer = timer;
		return timer;
	}

	/**
	 * Branches on the current user state: a checked-in user gets the check-out path and anyone
	 * else the check-in path. Each path first refuses to start a second task of its kind while one
	 * is still running and not cancelled, and then only logs.
	 */
	public static void onTouchConfirmed(TouchController controller, Activity activity) {

		UserStatus userStatus = MainApplication.getUserStatus();
		if (userStatus.getStateObject().getStateFlag() == SPStateFlag.CHECKIN) {
			// Checkout
			if (controller.checkOutTask != null
					&& controller.checkOutTask.getStatus() == AsyncTask.Status.RUNNING
					&& !controller.checkOutTask.isCancelled()) {
				Log.e(TAG, "touchOutConfirmed() - CheckOut bereits parallel aktiv!");
			} else {
				// The dialog is kept in progressDialog so that dismissProgressDialog can close it
				// once a response arrives; the final true makes it indeterminate.
				controller.progressDialog = ProgressDialog
						.show(activity, "",
								activity.getText(R.string.progress_check_out),
								true);
				// The task is only created here. checkOutWithLocation executes it, and only while
				// it is still PENDING.
				controller.submitLocationTask = new SubmitLocationTask();
				controller.submitLocationTask
						.setListener(new JourneyTaskListener(controller));

				controller.checkOutStartMillis = System.currentTimeMillis();

				controller.timer = new Timer();

				// The one-second delay is in milliseconds; the JourneyTimerTask runs once on the
				// timer's background thread.
				controller.timer.schedule(controller.createTimerTask(), 1000); // 1 Second
			}
		} else {
			
			// Check-in needs location to be enabled. Otherwise the dialog built below offers a
			// jump to the settings and no task starts.
			if(GeoUtils.isLocationProviderEnabled(controller.activity.getContentResolver())){
			//Checkin
			if (controller.checkInTask != null
					&& controller.checkInTask.getStatus() == AsyncTask.Status.RUNNING
					&& !controller.checkInTask.isCancelled()) {
				Log.e(TAG, "touchInConfirmed() - CheckIn bereits parallel aktiv!");
			} else {
				controller.progressDialog = ProgressDialog
						.show(activity, "",
								activity.getText(R.string.progress_check_in),
								true);
				controller.checkInTask = new CheckInTask();
				controller.checkInTask.setListener(new CheckInTaskListener(controller));
				// Needs station to have been set by touch(), because getEvaNumber() is called on
				// it directly.
				controller.checkInTask.execute(controller.stationLookup,
						controller.station.getEvaNumber(), controller.travelClass);
			}
		 }
		else
		{

				
			Dialog dialog = AlertDialogBuilder.createDialog(
					R.string.dialog_location_checkin_disabled_title,
					R.string.dialog_location_checkin_disabled_msg,
					R.string.dialog_location_checkin_disabled_confirm,
					R.string.dialog_location_checkin_disabled_cancel,
					MainApplication.getJumpToSettingsListener(activity), null);
			
			dialog.show();
			
		 }
		
		}

	}

	/**
	 * Ends location tracking, logs the given location if there is one, and creates a fresh
	 * CheckOutTask. If stored locations are waiting, the pending SubmitLocationTask is run instead
	 * of the check-out. In that case checkOutTask stays created but not executed here.
	 */
	public static void checkOutWithLocation(TouchController controller, Location locationAvailable) {
		if (controller.locationProvider != null) {
			controller.locationProvider.removeLocationUpdates();
		}

		if (locationAvailable != null) {
			// A null location is simply not logged; the check-out still continues.
			MainApplication.getDatabase().addLogData(locationAvailable);
		}

		controller.checkOutTask = new CheckOutTask();
		controller.checkOutTask.setListener(new CheckOutTaskListener(controller));

		LocationSet locationlist = MainApplication.getDatabase()
				.getLocationlist();
		if (locationlist.getPayload().size() > 0) {
			// The PENDING checks matter because an AsyncTask can only be executed once. A second
			// execute on a started task throws IllegalStateException.
			if (controller.submitLocationTask != null
					&& controller.submitLocationTask.getStatus() == AsyncTask.Status.PENDING) {
				controller.submitLocationTask.execute(locationlist);
			}
		} else {
			if (controller.checkOutTask != null
					&& controller.checkOutTask.getStatus() == AsyncTask.Status.PENDING) {
				controller.checkOutTask.execute(controller.stationLookup,
						controller.station.getEvaNumber());
			}
		}
	}

	public static Location setLocation(TouchController controller, Location location) {
		controller.location = location;
		return location;
	}

	/**
	 * Static accessors that read or write private fields of the given controller. Each returns the
	 * value it read or stored.
	 */
	public static TnTAsyncTaskListener getStatusListener(TouchController controller) {
		return controller.createStatusListener();
	}

	/**
	 * The assignment's value is returned, so this always returns false.
	 */
	public static boolean clearTouchPending(TouchController controller) {
		return controller.touchPending = false;
	}

	public static Activity getActivity(TouchController controller) {
		return controller.activity;
	}

	public static Location getLocation(TouchController controller) {
		return controller.location;
	}

	public static CheckOutTask getCheckOutTask(TouchController controller) {
		return controller.checkOutTask;
	}

	public static SPStationLookup getStationLookup(TouchController controller) {
		return controller.stationLookup;
	}

	public static SPStation getStation(TouchController controller) {
		return controller.station;
	}

	public static long getCheckOutStartMillis(TouchController controller) {
		return controller.checkOutStartMillis;
	}

	/**
	 * Builds a new JourneyTimerTask on every call rather than returning one that is stored.
	 */
	public static TimerTask getTimerTask(TouchController controller) {
		return controller.createTimerTask();
	}

	public static Timer getTimer(TouchController controller) {
		return controller.timer;
	}

	public static FusedLocationProvider getLocationProvider(TouchController controller) {
		return controller.locationProvider;
	}

	public TouchController(Activity activity, TravelClass travelClass) {
		this.travelClass = travelClass;
		this.activity = activity;
	}

	/**
	 * Checks the SIM and location state and, for a checked-in user, starts a fresh location
	 * request. It then shows the touch-in or touch-out confirmation dialog. Some failures end here
	 * with a dialog. The ones that do not still go on to the confirmation dialog.
	 */
	public void touch(final SPStationLookup stationLookup, final SPStation station,Activity touchActivity) {
		
		 
		
        
			
				// While a confirmation dialog is pending, further calls do nothing at all.
				if(!touchPending){
				
				TelephonyManager tMgr =  (TelephonyManager)touchActivity.getSystemService(touchActivity.TELEPHONY_SERVICE);
				// Any SIM state other than ABSENT unlocks the check methods, including states such
				// as locked or not ready.
				int simState = tMgr.getSimState();
				if(simState != TelephonyManager.SIM_STATE_ABSENT){
				MainApplication.unlockCheckMethods();
					}
				else{
                     MainApplication.lockCheckMethods();				
				Dialog simMissingDialog = AlertDialogBuilder.createDialog(
						R.string.dialog_sim_missing_title,
						R.string.dialog_sim_missing_msg,
						R.string.dialog_sim_missing_confirm, null ,touchActivity);
                              
				// If the dialog could not be built, the method does not return. It carries on as
				// if a SIM were present.
				if(simMissingDialog != null){
					simMissingDialog.show();
					return;
				
				}
				}
				
					// Stored before any dialog opens, because the confirm path and the later
					// responses read these fields.
					this.stationLookup = stationLookup;
					this.station = station;
					final SPStateFlag status = MainApplication.getUserStatus()
							.getStateObject().getStateFlag();

					if (status == SPStateFlag.CHECKIN) {
						// A checked-in user is about to check out, so already collected locations
						// are submitted first.
						MainApplication.submitLocations();
						if (GeoUtils.isLocationProviderEnabled(activity
								.getContentResolver())) {
							locationProvider = new FusedLocationProvider(
									activity);

							FusedLocationProviderReceiver receiver = new FusedLocationProviderReceiver(
									this);
							// The receiver only gets local broadcasts with this action. It then
							// unregisters itself after the first one.
							IntentFilter intentFilter = new IntentFilter();

							intentFilter
									.addAction("de.db.tnt.app.ACTION_LOCATION_READY");
							intentFilter
									.addCategory("de.db.tnt.app.CATEGORY_LOCATION_SERVICES");

							LocalBroadcastManager.getInstance(activity)
									.registerReceiver(receiver, intentFilter);
							// The receiver is registered before the request, so a broadcast sent
							// right after the request is not missed.
							locationProvider.requestCurrentLocation();
						} else {

							// Without location, a checked-in user only sees this notice. The
							// check-out confirmation still follows, and checkOutWithLocation then
							// finds locationProvider null.
							Dialog nonAlertDialog = AlertDialogBuilder
									.createDialog(
											R.string.dialog_location_unavailable_title,
											R.string.dialog_location_unavailable_msg,
											R.string.dialog_location_unavailable_confirm, null, null);
							nonAlertDialog.show();
						}
					} else {

						// For check-in a disabled location provider is fatal. The settings dialog
						// is shown and no confirmation follows.
						if (!GeoUtils.isLocationProviderEnabled(activity
								.getContentResolver())) {

							Dialog alertDialog = AlertDialogBuilder
									.createDialog(
											R.string.dialog_location_checkin_disabled_title,
											R.string.dialog_location_checkin_disabled_msg,
											R.string.dialog_location_checkin_disabled_confirm,
											R.string.dialog_location_checkin_disabled_cancel,
											MainApplication
													.getJumpToSettingsListener(touchActivity),
											null);
							alertDialog.show();
							return;
						}
					}

					String messageTemplate;
					String confirmLabel;

					// messageTemplate holds the message template and confirmLabel the label of the confirm
					// button.
					if (status == SPStateFlag.CHECKIN) {
						messageTemplate = touchActivity
								.getString(R.string.dialog_touch_out_message);
						confirmLabel = touchActivity
								.getString(R.string.dialog_touch_out_confirm);
					} else {
						messageTemplate = touchActivity
								.getString(R.string.dialog_touch_in_message);
						confirmLabel = touchActivity
								.getString(R.string.dialog_touch_in_confirm);
					}

					String travelClassText;
					if (travelClass == TravelClass.FIRST_CLASS) {
						travelClassText = touchActivity
								.getString(R.string.dialog_touch_message_first_class);
					} else {
						travelClassText = touchActivity
								.getString(R.string.dialog_touch_message_second_class);
					}

					// The placeholders are filled by plain text replacement. For example, the
					// template "Touch in %k at %b" with "2nd class" and station "X" becomes "Touch
					// in 2nd class at X"; a missing placeholder is simply left out.
					String message = messageTemplate.replace("%k", travelClassText)
							.replace("%b", station.getStationName());
					String title = "";
					String confirmButtonText = confirmLabel;
					String cancelButtonText = touchActivity
							.getString(R.string.dialog_touch_message_cancel);

					TouchConfirmedListener touchConfirmedListener = new TouchConfirmedListener(
							this,touchActivity);
					CancelDialogListener touchCancelledListener = new CancelDialogListener(
							this);

					AlertDialog alertDialog = AlertDialogBuilder
							.createDialog(message, title, confirmButtonText,
									cancelButtonText, touchConfirmedListener,
									touchCancelledListener);

					// Set just before the dialog opens so that a repeated touch cannot stack a
					// second dialog.
					touchPending = true;
					alertDialog.show();
		}
		

	}

	/**
	 * Opens its own database connection and deletes the reminder and favorite rows for the
	 * station's eva number, then the station row itself, and closes the connection again.
	 */
	private void removeStationFromDb() {
		TnTDatabase tnTDatabase = new TnTDatabase(activity);
		tnTDatabase.open();
		SQLiteDatabase db = tnTDatabase.getDatabase();

		PlaceReminderDao reminderDao = new PlaceReminderDao(db);
		PlaceReminder placeReminder = reminderDao
				.getReminderWithStation(station.getEvaNumber());
		// Delete the reminder if present.
		if (placeReminder != null) {
			reminderDao.deleteEntry(placeReminder);
		}

		FavoriteDao favoriteDao = new FavoriteDao(db);
		Favorite favorite = favoriteDao.getFavoriteWithStation(station
				.getEvaNumber());
		// Delete the favorite entry if present.
		if (favorite != null) {
			favoriteDao.deleteEntry(favorite);
		}

		StationDao stationDao = new StationDao(db);
		stationDao.deleteEntryByEvaNumber(station.getEvaNumber());

		tnTDatabase.close();
	}

	/**
	 * Updates the stored station row only when one exists and differs from the touched data; no
	 * station row is inserted here. It then adds a favorite for the current customer or marks the
	 * existing one as used.
	 */
	private void saveStation(String stationName) {
		TnTDatabase tnTDatabase = new TnTDatabase(activity);
		tnTDatabase.open();
		SQLiteDatabase db = tnTDatabase.getDatabase();
		StationDao stationDao = new StationDao(db);

		Station repositoryStation = stationDao.getStationByEvaNumber(station
				.getEvaNumber());

		Station touchedStation = new Station();
		touchedStation.setEvaNumber(station.getEvaNumber());
		touchedStation.setLatitude(station.getCoordinate().getLatitude());
		touchedStation.setLongitude(station.getCoordinate().getLongitude());
		touchedStation.setStationName(station.getStationName());
		// The second setter overwrites the first, so the stored name is the stationName argument
		// taken from the status response.
		touchedStation.setStationName(stationName);

		// The update keeps the existing row id so that it replaces that row rather than adding
		// one.
		if (repositoryStation != null
				&& !repositoryStation.equals(touchedStation)) {
			touchedStation.setId(repositoryStation.getId());

			stationDao.updateStation(touchedStation);
		}

		CustomerDao customerDao = new CustomerDao(db);
		// The customer is found by the e-mail address in the user preferences.
		Customer customer = customerDao.getCustomerByEmail(MainApplication
				.getUserPrefs().getUserEmailAddress());

		FavoriteDao favoriteDao = new FavoriteDao(db);
		Favorite favorite = favoriteDao.getFavorite(station.getEvaNumber(),
				customer.getId());

		if (favorite == null) {
			favorite = new Favorite();
			favorite.setCustomer(customer);
			favorite.setStation(touchedStation);
			favoriteDao.addEntry(favorite);
		} else {
			favoriteDao.updateUsedFavorite(favorite);
		}
		tnTDatabase.close();
	}

	public void handleCheckInResponse(final RESTResponse response) {
		// Both 204 and 408 lead to a status request, so the real outcome is learned from the
		// server state instead of from this response. The progress dialog stays open until
		// handleGetStatusResponse dismisses it.
		if (response.getStatusCode() == HttpStatus.SC_NO_CONTENT || response.getStatusCode() == HttpStatus.SC_REQUEST_TIMEOUT) {

			MainApplication.requestUserStatus(createStatusListener(), false);

		} else {

			Log.w(TAG, "Negative checkIn response : Status Code = "
					+ response.getStatusCode());
			dismissProgressDialog();

			// The error is identified by comparing the response body with localized resource
			// strings; an unmatched body goes to the default error handler.
			if (activity.getString(R.string.checkin_error_already_checked_in)
					.equals(response.getResult())) {
				// Customer already checked in
				Log.w(TAG, "Customer already checked in");
				Dialog dialog = AlertDialogBuilder
						.createDialog(
								R.string.dialog_already_checked_in_title,
								R.string.dialog_already_checked_in_msg,
								R.string.dialog_already_checked_in_confirm,
								new GoToActiveJourneyListener(this));
				dialog.show();
			} else if (activity.getString(R.string.already_checked_in_linked)
					.equals(response.getResult())) {
				// Customer blocked for new journey
				Log.w(TAG, "Customer blocked for new journey");
				Dialog dialog = AlertDialogBuilder
						.createDialog(
								R.string.dialog_blocked_for_new_journey_title,
								R.string.dialog_blocked_for_new_journey_msg,
								R.string.dialog_blocked_for_new_journey_confirm,
								R.string.dialog_blocked_for_new_journey_cancel,
								null, MainApplication
										.getCustomerCareCallCallback());
				dialog.show();
			} else if (activity.getString(R.string.checkin_error_linked)
					.equals(response.getResult())) {
				// Checkin error linked
				Log.w(TAG, "Open journey with linked customer account");
				Dialog dialog = AlertDialogBuilder.createDialog(
						R.string.dialog_journey_not_allowed_title,
						R.string.dialog_journey_not_allowed_msg,
						R.string.dialog_journey_not_allowed_confirm,
						null);
				dialog.show();
			} else if (activity.getString(
					R.string.error_unknown_station).equals(
					response.getResult())) {
				// Invalid station
				Log.w(TAG, "Station invalid");
				Dialog dialog = AlertDialogBuilder.createDialog(
						R.string.dialog_station_invalid_title,
						R.string.dialog_station_invalid_msg,
						R.string.dialog_station_invalid_confirm,
						null);
				dialog.show();
				// The server rejected the station, so it is removed from the local station,
				// favorite and reminder tables.
				removeStationFromDb();
			} else {
				ErrorHandler.defaultErrorHandler(response);
			}
		}
	}

	/**
	 * Follows handleCheckInResponse: 204 or 408 trigger a status poll, and any other code
	 * dismisses the progress dialog and picks an error dialog.
	 */
	public void handleCheckOutResponse(final RESTResponse response) {
		if (response.getStatusCode() == HttpStatus.SC_NO_CONTENT || response.getStatusCode() == HttpStatus.SC_REQUEST_TIMEOUT) {
			MainApplication.requestUserStatus(createStatusListener(), false);
		} else {
			Log.w(TAG, "Negative checkOut response : Status Code = "
					+ response.getStatusCode());
			// Unlike the check-in handler, the first case compares the numeric status code, as
			// text, with a resource string, not the response body.
			String responseCode = response.getStatusCode().toString();
			dismissProgressDialog();

			if (activity.getString(R.string.get_status_journeydata_not_set)
					.equals(responseCode)) {
				// Customer already checked out
				Log.w(TAG, "Customer already checked out");
				 // The server reports no active journey, so location tracking is stopped before
				 // the dialog is shown.
				 MainApplication.stopTrackingService();
				
				 
					Dialog dialog = AlertDialogBuilder.createDialog(
							R.string.dialog_already_checked_out_title,
							R.string.dialog_already_checked_out_msg,
							R.string.dialog_already_checked_out_confirm,
							new GoToStartJourneyListener(this));
					dialog.show();
			} else if (activity.getString(
					R.string.error_unknown_station).equals(
					response.getResult())) {
				// Checkout error invalid checkout station
				Log.w(TAG, "Station invalid");
				Dialog dialog = AlertDialogBuilder.createDialog(
						R.string.dialog_station_invalid_title,
						R.string.dialog_station_invalid_msg,
						R.string.dialog_station_invalid_confirm,
						null);
				dialog.show();
				removeStationFromDb();
			} else {
				ErrorHandler.defaultErrorHandler(response);
			}
		}
	}

	/**
	 * On HTTP 200 it maps the JSON to an SPState, stores it and updates the widget. It then
	 * decides by the state transition which outcome applies. Any other status code goes to the
	 * retry logic in handleGetStatusError.
	 */
	public void handleGetStatusResponse(RESTResponse response) {
		if (response.getStatusCode() == HttpStatus.SC_OK) {
			getStatusAttempts = 0;

			SPState state = JsonMapper.mapJSONStringToPojo(
					response.getResult(), SPState.class);
			// Read before updateStatus on purpose; reading afterwards would return the new flag
			// and no transition could be seen.
			final SPStateFlag oldStateFlag = MainApplication.getUserStatus()
					.getStateObject().getStateFlag();

			SPState spState = MainApplication
					.updateStatus(state);
			SPStateFlag stateFlag = spState.getStateFlag();
			MainApplication.informWidget(activity.getApplicationContext());
			// A change from CHECKIN to CHECKOUT or CHECKOUT_WITHOUT_PRICE means the check-out
			// succeeded.
			if (SPStateFlag.CHECKIN.equals(oldStateFlag)
					&& (SPStateFlag.CHECKOUT.equals(stateFlag) || SPStateFlag.CHECKOUT_WITHOUT_PRICE
							.equals(stateFlag))) {
				//Trackingservice aussstellen, wenn Checkout vorgenommen wurde
				MainApplication.stopTrackingService();
				
				// CheckOut was successful
				AlarmManager alarmManager = (AlarmManager) activity
						.getSystemService(Context.ALARM_SERVICE);
				// Cancels the pending reminder alarm and stores 0 as the pending reminder time.
				alarmManager.cancel(MainApplication
						.getPendingIntentForReminder());
				MainApplication.getDevicePrefs().setPendingReminderMillis(0);

				if (MainApplication.getDevicePrefs().isUseOldDeviceId()) {
					MainApplication.getDevicePrefs().setUseOldDeviceId(false);
				}

				dismissProgressDialog();
				goToStatus();
				// Saved after the navigation was started, using the check-out station name from
				// the server's travel data.
				saveStation(spState.getTravelData()
						.getCheckOut().getStationName());

			} else if (!SPStateFlag.CHECKIN.equals(oldStateFlag)
					&& SPStateFlag.CHECKIN.equals(stateFlag)) {
				// CheckIn was successful
				MainApplication.getUserStatus().setCheckedInMillis(
						System.currentTimeMillis());
				// The offset is device time minus the server timestamp. For a server time of
				// 1,000,000 ms and a device time of 1,005,000 ms it stores 5000.
				MainApplication
						.getUserStatus()
						.setCheckedInTimeDifferenceMillis(
								System.currentTimeMillis()
										- MainApplication.getUserStatus()
												.getStateObject()
												.getDateTime().getTime());
				dismissProgressDialog();

				goToActiveJourney(true, MainApplication.getDevicePrefs()
						.isReminderActive());

				saveStation(spState.getTravelData()
						.getCheckIn().getStationName());
			} else {
				// Any other combination, including no change of state, is treated as an unknown
				// error. The listener dismisses the progress dialog.
				Dialog unknownError = AlertDialogBuilder.createDialog(
						R.string.dialog_unknown_error_title,
						R.string.dialog_unknown_error_msg,
						R.string.dialog_unknown_error_confirm,
						new ProgressDialogDismissListener(this));
				unknownError.show();
			}
		} else {
			handleGetStatusError(response);
		}
	}

	/**
	 * Retries the status request until getStatusAttempts reaches the configured maximum. With a
	 * maximum of 3 the counter goes 0, 1, 2 and 3, so three more requests are sent, and the fourth
	 * error shows a dialog. A null response skips retrying and shows the dialog at once.
	 */
	public void handleGetStatusError(final RESTResponse response) {
		int attemptCount = getStatusAttempts;
		if (maxGetStatusAttempts == null) {
			maxGetStatusAttempts = Integer.valueOf(MainApplication
					.getProperty(TnTProperty.MAX_GET_STATUS_ATTEMPTS));
		}
		// Retry getStatus up to the configured maximum
		if ((attemptCount < maxGetStatusAttempts) && response != null) {
			getStatusAttempts++;
			MainApplication.requestUserStatus(createStatusListener(), false);
		} else {
			// The dialog text depends on the locally known state, because a checked-in user gets a
			// different message; both dialogs share one listener.
			RequestUserStatusListener listener = new RequestUserStatusListener(
					this);
			Dialog dialog;

			SPStateFlag stateFlag = MainApplication.getUserStatus()
					.getStateObject().getStateFlag();
			if (stateFlag == SPStateFlag.CHECKIN) {
				dialog = AlertDialogBuilder.createDialog(
						R.string.dialog_get_status_checked_in_title,
						R.string.dialog_get_status_checked_in_msg,
						R.string.dialog_get_status_checked_in_confirm,
						listener);
			} else {
				dialog = AlertDialogBuilder.createDialog(
						R.string.dialog_get_status_generic_title,
						R.string.dialog_get_status_generic_msg,
						R.string.dialog_get_status_generic_confirm,
						listener);
			}

			dialog.show();
		}
	}

	/**
	 * Safe to call repeatedly: the dialog is only dismissed while showing, and the field is
	 * cleared in any case.
	 */
	public void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

		progressDialog = null;
	}

	private TnTAsyncTaskListener createStatusListener() {
		return new GetStatusTaskListener(this);
	}

	private TimerTask createTimerTask() {
		return new JourneyTimerTask(this);
	}

	/**
	 * Restarts TouchActivityNew with the status fragment and the current station.
	 * FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing instance, and
	 * overridePendingTransition(0, 0) turns off the animation.
	 */
	public void goToStatus() {
		Bundle bundle = new Bundle();
		bundle.putString("EXTRA_SWITCH_TO_FRAGMENT",
				"FRAGMENT_STATUS");
		bundle.putSerializable("EXTRA_STATION", station);

		Intent intent = new Intent(activity, TouchActivityNew.class);

		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtras(bundle);
		activity.startActivity(intent);
		activity.overridePendingTransition(0, 0);
	}

	/**
	 * Opens the reminder fragment when switchToReminder is true, else the active-journey fragment;
	 * preventReload is passed through as the "prevent_reload" extra.
	 */
	public void goToActiveJourney(boolean preventReload, boolean switchToReminder) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("prevent_reload", preventReload);
		if (switchToReminder) {
			bundle.putString("EXTRA_SWITCH_TO_FRAGMENT",
					"FRAGMENT_REMINDER");
		} else {
			bundle.putString("EXTRA_SWITCH_TO_FRAGMENT",
					"FRAGMENT_ACTIVE_JOURNEY");
		}
		Intent intent = new Intent(activity, TouchActivityNew.class);

		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtras(bundle);
		activity.startActivity(intent);
		activity.overridePendingTransition(0, 0);
	}

	/**
	 * Same navigation pattern as goToStatus, targeting the start-journey fragment.
	 */
	public void goToStartJourney(boolean preventReload) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("prevent_reload", preventReload);
		bundle.putString("EXTRA_SWITCH_TO_FRAGMENT",
				"FRAGMENT_START_JOURNEY");
		Intent intent = new Intent(activity, TouchActivityNew.class);

		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtras(bundle);
		activity.startActivity(intent);
		activity.overridePendingTransition(0, 0);
	}

	/**
	 * Receives the single location broadcast requested in touch(). It stores the location on the
	 * controller, or asks for continuous high-accuracy updates when no usable location arrived.
	 */
	public static class FusedLocationProviderReceiver extends BroadcastReceiver {
		public final TouchController controller;

		public FusedLocationProviderReceiver(TouchController controller) {
			super();
			this.controller = controller;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// Unregisters on the first broadcast, so each registration handles at most one
			// location.
			LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
			if(TextUtils.equals(intent.getAction(), "de.db.tnt.app.ACTION_LOCATION_READY")) {
				Location receivedLocation = intent.getParcelableExtra("de.db.tnt.app.EXTRA_LOCATION");

				// Locations older than one minute are not used; request fresh updates instead
				if(receivedLocation == null || System.currentTimeMillis() - receivedLocation.getTime() > 60000) {
					// For example, a location with a timestamp 90,000 ms in the past is discarded,
					// and updates are requested with 5000 as the last argument.
					FusedLocationListener locationListener = new FusedLocationListener(this);
					TouchController.getLocationProvider(controller).requestLocationUpdates(locationListener, LocationRequest.PRIORITY_HIGH_ACCURACY, 5000);
					return;
				}

				// Only a location no more than 60,000 ms old reaches the controller here.
				TouchController.setLocation(controller, receivedLocation);
			}
		}
	}
}
