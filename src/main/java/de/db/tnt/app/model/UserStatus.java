/*
 * Serializable per-user state: the current SPState, a lock flag, an SPConfig and three millisecond
 * values, all behind plain accessors. The state has no setter and changes only through
 * updateStatus, so it stays null until an update whose flag is not NO_CHANGE arrives.
 */
package de.db.tnt.app.model;

import de.db.tnt.app.transferobjects.SPConfig;
import de.db.tnt.app.transferobjects.SPState;
import de.db.tnt.app.transferobjects.enums.SPStateFlag;

import java.io.Serializable;

public class UserStatus implements Serializable {

	private static final long serialVersionUID = -8409982596020699853L;

	private SPState stateObject;
	
	private boolean accountLocked = false;

	private SPConfig config;

	private long checkedInMillis;
	
	private long checkedInTimeDifferenceMillis;

	private long timeDifferenceMillis;

	/**
	 * A null argument leaves the state untouched. A NO_CHANGE update keeps the held object and
	 * copies over only its date-time, so it needs an earlier full update to exist; any other flag
	 * replaces the held object with the new one.
	 */
	public void updateStatus(SPState newStateObject){
		if(newStateObject != null){
			if(newStateObject.getStateFlag() == SPStateFlag.NO_CHANGE){
				this.stateObject.setDateTime(newStateObject.getDateTime());
			} else{
				this.stateObject = newStateObject;
			}
		}
	}
	
	public SPState getStateObject() {
		return stateObject;
	}

	/**
	 * @return the accountLocked
	 */
	public boolean isAccountLocked() {
		return accountLocked;
	}

	/**
	 * @param accountLocked
	 *            the accountLocked to set
	 */
	public void setAccountLocked(boolean accountLocked) {
		this.accountLocked = accountLocked;
	}

	public SPConfig getConfig() {
		return config;
	}

	public void setConfig(final SPConfig config) {
		this.config = config;
	}

	public long getCheckedInMillis() {
		return checkedInMillis;
	}

	public void setCheckedInMillis(final long checkedInMillis) {
		this.checkedInMillis = checkedInMillis;
	}

	public long getCheckedInTimeDifferenceMillis() {
		return checkedInTimeDifferenceMillis;
	}

	public void setCheckedInTimeDifferenceMillis(final long checkedInTimeDifferenceMillis) {
		this.checkedInTimeDifferenceMillis = checkedInTimeDifferenceMillis;
	}

	public long getTimeDifferenceMillis() {
		return timeDifferenceMillis;
	}

	public void setTimeDifferenceMillis(final long timeDifferenceMillis) {
		this.timeDifferenceMillis = timeDifferenceMillis;
	}

}
