package de.db.tnt.app.preferences;

import android.content.SharedPreferences;

/**
 * Moves the user's credentials from an older preference store into a new one.
 */
public class MigrationHelper {
	
	/**
	 * The e-mail address wins over the user number. When only the number exists, it is stored
	 * under the new "user_email_address" key. Empty strings are never copied.
	 */
	public static void migratePreferences(SharedPreferences preferences, SharedPreferences new_prefs){
			if(!getUserEmailAddress(preferences).equals("")){
				new_prefs.edit().putString("user_email_address",
						getUserEmailAddress(preferences)).apply();
			}else if(!getUserNumber(preferences).equals("")){
				new_prefs.edit().putString("user_email_address", getUserNumber(preferences) ).apply();
			}
			if(!getUserPin(preferences).equals("")){
				new_prefs.edit().putString("user_pin", getUserPin(preferences)).apply();
			}
			// Removal must follow the copies because the getters read these same keys. Once the
			// keys are removed, a later run copies nothing.
			preferences.edit().remove("user_email_address").apply();
			preferences.edit().remove("user_number").apply();
			preferences.edit().remove("user_pin").apply();
			preferences.edit().remove("FIRST_START").apply();
	}

	/**
	 * Gets the number of the pre-pay customer
	 * 
	 * @return the number of the pre-pay customer
	 */
	private static String getUserNumber(SharedPreferences preferences) {
		return preferences.getString(
				"user_number",
				"");
	}

	/**
	 * Gets the e-mail address of the pre-pay customer
	 * 
	 * @return the e-mail address of the pre-pay customer
	 */
	private static String getUserEmailAddress(SharedPreferences preferences) {
		return preferences.getString(
				"user_email_address",
				"");
	}

	/**
	 * Gets the PIN number of the system user (e.g. private customer)
	 * 
	 * @return the PIN number of the system user
	 */
	private static String getUserPin(SharedPreferences preferences) {
		return preferences.getString("user_pin",
				"");
	}

}
