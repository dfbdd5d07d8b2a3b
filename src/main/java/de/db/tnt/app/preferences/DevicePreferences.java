package de.db.tnt.app.preferences;

import android.content.SharedPreferences;

import de.db.tnt.app.util.Constants;

/**
 * This class handles shared preferences regarding the device.<br>
 * These can be set by the user on the <i>Settings</i> screen.
 */
public final class DevicePreferences {

	/**
	 * pre/defined IDs for users
	 */
	public final static int USER_ID_0 = 0;
	/**
	 * The id is stored under "active_user", and getActiveUserId falls back to USER_ID_0 when none
	 * has been saved.
	 */
	public final static int USER_ID_1 = 1;
	
	/**
	 * <i>TAG</i> used for logging
	 */
	private static final String TAG = DevicePreferences.class.getSimpleName();

	/**
	 * <i>SharedPreferences</i> e.g. nessecary to access the internal preference storage
	 */
	private SharedPreferences preferences = null;

	/**
	 * Default constructor for the {@link DevicePreferences}
	 * 
	 * @param preferences e.g. nessecary to access the internal preference
	 * 	storage
	 */
	public DevicePreferences(final SharedPreferences preferences) {
		// Every write below uses apply. It updates the in-memory values at once and persists them
		// asynchronously, so readers in this process see new values immediately.
		super();
		this.preferences = preferences;
	}

	/**
	 * Clear all preferences from the underlying storage
	 */
	public final void clearPreferences() {
		// Removes every key in the backing SharedPreferences, not only those defined here.
		// Afterwards the first-start flags read true again.
		this.preferences.edit().clear().apply();
	}
	
	/**
	 * checks if app version 1.3.6 was installed for the first time
	 * 
	 * @return
	 */
	public final boolean isFirstStart136() {
		// Key strings are the stored format, so renaming one makes existing installs read the
		// default. The default true means an absent key counts as a first start until the setter
		// writes false.
		return this.preferences.getBoolean("FIRST_START_1_3_6", true);
	}

	/**
	 * set first start for app version 1.3.6 to false/nil
	 */
	public final void setFirstStart136False() {
		this.preferences.edit().putBoolean("FIRST_START_1_3_6", false).apply();
	}
	
	/**
	 * checks if app version 1.4.0 was installed for the first time
	 * 
	 * @return
	 */
	public final boolean isFirstStart140() {
		return this.preferences.getBoolean("FIRST_START_1_4_0", true);
	}

	/**
	 * set first start for app version 1.4.0 to false/nil
	 */
	public final void setFirstStart140False() {
		this.preferences.edit().putBoolean("FIRST_START_1_4_0", false).apply();
	}
	
	/**
	 * Has the app been started first versoin 2
	 */
	public final boolean isFirstStart2(){
		return this.preferences.getBoolean("FIRST_START_2", true);
	}
	
	/**
	 * Save that the app has been started first version 2
	 */
	public final void setFirstStart2False(){
		this.preferences.edit().putBoolean("FIRST_START_2", false).apply();
	}
	
	/**
	 * Returns the id of the user that is currently active
	 */
	public final int getActiveUserId() {
		return this.preferences.getInt("active_user", USER_ID_0);
	}

	/**
	 * Sets the id of the user active.
	 * @param userId the id of the user. use(USER_ID_0 or USER_ID_1)
	 */
	public final void setActiveUserId(final int userId) {
		this.preferences.edit().putInt("active_user", userId).apply();
	}

	/**
	 * Gets the information if the disclaimer was denied<br><br>
	 * 
	 * @return the flag if we have checked on first time start that the disclaimer was denied 
	 */
	public final boolean hasDisclaimerBeenShown() {
		// Default false, so a fresh install reports the disclaimer as not yet shown.
		return this.preferences.getBoolean("FIRST_TIME_DISCLAIMER", false);
	}

	/**
	 * Sets the information if the disclaimer was denied on first time start<br><br>
	 * 
	 * @param firstTimeDisclaimer the flag if we have checked on first time start that the disclaimer was denied 
	 */
	public final void setDisclaimerBeenShown(final boolean firstTimeDisclaimer) {
		this.preferences.edit().putBoolean("FIRST_TIME_DISCLAIMER", firstTimeDisclaimer)
			.apply();
	}

	/**
	 * Gets the information if the disclaimer was denied on first time start on places screen<br><br>
	 * 
	 * @return the flag if we have checked on first time start location that the disclaimer was denied 
	 */
	public final boolean hasPlacesDisclaimerBeenShown() {
		// Kept separately from "FIRST_TIME_DISCLAIMER", so each screen's disclaimer is tracked on
		// its own.
		return this.preferences.getBoolean("FIRST_TIME_PLACES_DISCLAIMER", false);
	}

	/**
	 * Sets the information if the disclaimer was denied on first time start location<br><br>
	 * 
	 * @param firstTimeDisclaimer the flag if we have checked on location screen that the disclaimer was denied 
	 */
	public final void setPlacesDisclaimerBeenShown(final boolean firstTimeDisclaimer) {
		this.preferences.edit().putBoolean("FIRST_TIME_PLACES_DISCLAIMER", firstTimeDisclaimer)
			.apply();
	}

	
	/**
	 * Reminder active, beep and vibration all default to true when never set.
	 */
	public final boolean isReminderActive() {
		return this.preferences.getBoolean("reminder_state", true);
	}

	public final void setReminderActive(final boolean reminderState) {
		this.preferences.edit().putBoolean("reminder_state", reminderState).apply();
	}

	public final boolean hasReminderBeep() {
		return this.preferences.getBoolean("reminder_beep", true);
	}

	public final void setReminderBeep(final boolean reminderBeep) {
		this.preferences.edit().putBoolean("reminder_beep", reminderBeep).apply();
	}

	public final boolean hasReminderVibration() {
		return this.preferences.getBoolean("reminder_vibration", true);
	}

	public final void setReminderVibrate(final boolean reminderVibration) {
		this.preferences.edit().putBoolean("reminder_vibration", reminderVibration)
			.apply();
	}
	
	/**
	 * Defaults to 0. The setter's parameter name does not change what is stored.
	 */
	public final int getReminderVariant() {
		return this.preferences.getInt("reminder_variant", Constants.REMINDER_VARIANT_COUNTDOWN);
	}
	
	public final void setReminderVariant(final int reminderVariant) {
		this.preferences.edit().putInt("reminder_variant", reminderVariant)
			.apply();
	}

	/**
	 * With both defaults, an unset reminder time reads as hour 0, minute 5.
	 */
	public final int getReminderTimeHour() {
		return this.preferences.getInt("reminder_time_hour", 0);
	}

	public final void setReminderTimeHour(final int time) {
		this.preferences.edit().putInt("reminder_time_hour", time).apply();
	}

	public final int getReminderTimeMinute() {
		return this.preferences.getInt("reminder_time_minute", 5);
	}

	public final void setReminderTimeMinute(final int time) {
		this.preferences.edit().putInt("reminder_time_minute", time).apply();
	}

	public final void setRemainingTimerInterval(final long value) {
		this.preferences.edit().putLong("SUBMIT_TRIGGER_INTERVAL", value).apply();
	}

	/**
	 * The int default widens to long and is returned only when the key is absent, for example
	 * after resetRemainingTimerInterval.
	 */
	public final long getRemainingTimerInterval(final int defaultValue) {
		return this.preferences.getLong("SUBMIT_TRIGGER_INTERVAL", defaultValue);
	}

	public final void resetRemainingTimerInterval() {
		this.preferences.edit().remove("SUBMIT_TRIGGER_INTERVAL").apply();
	}

	public final boolean isPlacesBikesEnabled() {
		return this.preferences.getBoolean("PLACES_BIKES", true);
	}

	public final void setPlacesBikesEnabled(final boolean isEnabled) {
		this.preferences.edit().putBoolean("PLACES_BIKES", isEnabled).apply();
	}

	public final boolean isPlacesVehiclesEnabled() {
		return this.preferences.getBoolean("PLACES_VEHICLES", true);
	}

	public final void setPlacesVehiclesEnabled(final boolean isEnabled) {
		this.preferences.edit().putBoolean("PLACES_VEHICLES", isEnabled).apply();
	}
	
	public final void setTrackingServiceActive(final boolean isActive) {
		this.preferences.edit().putBoolean("LOCATION_SERVICE_ACTIVE", isActive).apply();
	}

	/**
	 * Defaults to false, so a fresh install reports the tracking service as inactive.
	 */
	public final boolean isTrackingServiceActive() {
		return this.preferences.getBoolean("LOCATION_SERVICE_ACTIVE", false);
	}
	
	public final void setPendingReminderMillis(final long value) {
		this.preferences.edit().putLong("pending_reminder_time", value).apply();
	}

	/**
	 * 0 means no pending reminder time has been stored.
	 */
	public final long getPendingReminderMillis() {
		return this.preferences.getLong("pending_reminder_time", 0l);
	}
	
	/**
	 * An absent key reads true. resetFirstCellId removes the key, which restores that default
	 * rather than writing false.
	 */
	public final boolean isFirstCellId(){
		return this.preferences.getBoolean("IS_FIRST_CELL_ID", true);
	}
	
	public final void setFirstCellId(final boolean value){
		this.preferences.edit().putBoolean("IS_FIRST_CELL_ID", value).apply();
	}
	
	public final void resetFirstCellId(){
		this.preferences.edit().remove("IS_FIRST_CELL_ID").apply();
	}
	
	/**
	 * Removing the key makes getCellCounter return 0 again.
	 */
	public final void resetCellCounter(){
		this.preferences.edit().remove("EVENT_CELL_COUNTER").apply();
	}
	
	public final int getCellCounter(){
		return this.preferences.getInt("EVENT_CELL_COUNTER", 0);
	}
	
	/**
	 * apply updates the in-memory map at once, so the re-read returns the new value. For example,
	 * a counter at 3 is written as 4 and 4 is returned.
	 */
	public final int increaseCellCounter(){
		this.preferences.edit().putInt("EVENT_CELL_COUNTER", this.getCellCounter()+1).apply();
		return this.getCellCounter();
	}
	
	/**
	 * Defaults to false when never set.
	 */
	public final boolean isUseOldDeviceId(){
		return this.preferences.getBoolean("USE_OLD_DEVICE_ID", false);
	}
	
	public final void setUseOldDeviceId(final boolean value){
		this.preferences.edit().putBoolean("USE_OLD_DEVICE_ID", value).apply();
	}
	
	/**
	 * Gets the app version number when the <i>a reminding to rate this app</i> has been triggered for the last time.<br><br>
	 * 
	 * @return the app version number when the app rating has been triggered for the last time 
	 */
	public final int getRatingAppVersion(){
		// 0 means no rating reminder version has been stored yet.
		return this.preferences.getInt("RATING_APP_VERSION", 0);
	}
	
	/**
	 * Sets the app version number when the <i>a reminding to rate this app</i> has been triggered for the last time.<br><br>
	 * 
	 * @param appVersion the app version number when the <i>a reminding to rate this app</i> has been triggered for the last time
	 */
	public final void setRatingAppVersion(final int appVersion){
		this.preferences.edit().putInt("RATING_APP_VERSION", appVersion).apply();
	}	
	
	/**
	 * Gets the time when the <i>a reminding to rate this app</i> had been shown
	 * 
	 * @return the time in <i>ms</i> since <i>epoch</i> when the remind to rate
	 * 	the app dialog had been shown for the last time
	 */
	public final long getRatingLastShowed() {
		// 0 means the rating dialog has never been shown.
		return preferences.getLong("RATING_LAST_SHOWED", 0l);
	}

	/**
	 * Sets the time when the <i>a reminding to rate this app</i> has been shown
	 * 
	 * @param dateTime the time in <i>ms</i> since <i>epoch</i> when the remind to
	 * 	rate the app dialog had been shown for the last time
	 */
	public final void setRatingLastShowed(final long dateTime) {
		preferences.edit().putLong("RATING_LAST_SHOWED", dateTime).apply();
	}

	/**
	 * Gets the information if the rating dialog should be shown<br><br>
	 * 
	 * @return the flag if we have checked on first time start the <i>a reminding to rate this app</i> should be shown again
	 */
	public final boolean shouldShowRatingDialog() {
		// Defaults to true, so the rating dialog is offered until it is explicitly turned off.
		return preferences.getBoolean("RATING_SHOW_DIALOG", true);
	}

	/**
	 * Sets the information if the rating dialog should be shown<br><br>
	 * 
	 * @param showRatingDialog the flag if the <i>a reminding to rate this app</i> should be shown again 
	 */
	public final void setShowRatingDialog(final boolean showRatingDialog) {
		preferences.edit().putBoolean("RATING_SHOW_DIALOG", showRatingDialog).apply();
	}
}
