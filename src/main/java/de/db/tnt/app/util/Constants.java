/*
 * Holds app-wide string keys and integer codes as static final constants in a final class, so each
 * value is defined once and referenced by name. The two reminder variants are told apart only by 0
 * and 1.
 */
package de.db.tnt.app.util;

public final class Constants {
	
	public static final String APP_START = "app_start";
	
	public static final String STATE_COMPARISON_SUCCESS = "state_comparision_success";
	
	/** Constant for an empty string */
	public static final String BLANK = "";
	
	/** Countdown reminder variant. */
	public static final int REMINDER_VARIANT_COUNTDOWN = 0;
	
	/** Date time reminder variant. */
	public static final int REMINDER_VARIANT_DATETIME = 1;
	
	public static final int REMINDER_REQUEST_CODE = 1337;
	
	/** Intent constant to set restart of app */
	public static final String SET_RESTART = "intent_set_restart";
	
	public static final String PREVENT_RELOAD = "prevent_reload";
	
	public static final String MANUAL_TOUCHOUT = "manual_touchout";
	
	public static final String ACO_UPDATED = "aco_updated";
}
