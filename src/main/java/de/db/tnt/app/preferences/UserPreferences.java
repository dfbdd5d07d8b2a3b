package de.db.tnt.app.preferences;

import android.content.SharedPreferences;

import de.db.tnt.app.util.CustomerType;

/**
 * This class handles shared preferences regarding the user.<br>
 * These can be set by the user on the <i>Settings</i> screen.
 */
public final class UserPreferences {

	/**
	 * <i>TAG</i> used for logging
	 */
	private static final String TAG = UserPreferences.class.getSimpleName();

	/**
	 * Default customer type used if none is stored in the shared preferences
	 */
	private static final int defaultCustomerTypeNumber = CustomerType.PRIVATE.getNumber(); 

	/**
	 * <i>SharedPreferences</i> e.g. nessecary to access the internal preference storage
	 */
	private SharedPreferences preferences = null;

	/**
	 * Default constructor for the {@link UserPreferences}
	 * 
	 * @param preferences e.g. nessecary to access the internal preference
	 * 	storage
	 */
	public UserPreferences(final SharedPreferences preferences) {
		super();
		this.preferences = preferences;
	}

	/**
	 * Clear all preferences from the underlying storage
	 */
	public final void clearPreferences() {
		// Clears every key in the backing preferences, including e-mail and PIN. Afterwards the
		// customer type reads as PRIVATE.
		this.preferences.edit().clear().apply();
	}

	/**
	 * Gets the e-mail address of the system user (e.g. private customer)<br>
	 * <br>
	 * 
	 * @return the e-mail address of the system user
	 */
	public final String getUserEmailAddress() {
		// Returns an empty string when nothing is stored. MigrationHelper writes this same key, so
		// the names must stay in step.
		return this.preferences.getString("user_email_address", "");
	}

	/**
	 * Sets the e-mail address of the system user (e.g. private customer)<br>
	 * <br>
	 * 
	 * @param userEmail the e-mail address of the system user
	 */
	public final void setUserEmailAddress(final String userEmail) {
		this.preferences.edit().putString("user_email_address", userEmail).apply();
	}

	/**
	 * Gets the PIN number of the system user (e.g. private customer)<br>
	 * <br>
	 * 
	 * @return the PIN number of the system user
	 */
	public final String getUserPIN() {
		// This is the same "user_pin" key MigrationHelper writes. It returns an empty string when
		// unset.
		return this.preferences.getString("user_pin", "");
	}

	/**
	 * Sets the PIN number of the system user (e.g. private customer)<br>
	 * <br>
	 * 
	 * @param userPin the PIN number of the system user
	 */
	public final void setUserPIN(final String userPin) {
		this.preferences.edit().putString("user_pin", userPin).apply();
	}

	/**
	 * Gets the type of the current customer
	 * <br><br>
	 * @return the type of the current customer
	 */
	public final CustomerType getCustomerType() {
		// Falls back to PRIVATE's number when "account_type" is absent. The stored int is mapped
		// back through getCustomerTypeByNumber, so customer type numbers must stay stable.
		return CustomerType.getCustomerTypeByNumber(this.preferences.getInt("account_type", defaultCustomerTypeNumber));
	}
	
	/**
	 * Sets the type of the current customer
	 * <br><br>
	 * @param customerType the type of the current customer
	 */
	public final void setCustomerType(final CustomerType customerType) {
		// customerType must be non-null. Its number, not its name, is what gets stored.
		preferences.edit().putInt("account_type", customerType.getNumber()).apply();
	}
}
