package de.db.tnt.app.transferobjects.request;

import de.db.tnt.app.transferobjects.SPHandsetInfo;

/**
 * model for SPGetStatusRequest
 */
public class SPGetStatusRequestType {

	/**
	 * Handset data
	 */
	private SPHandsetInfo handsetInfo;

	/**
	 * the checksum
	 */
	private int hashCode;

	/**
	 * Get the handset info.
	 *
	 * @return the handsetInfo
	 */
	public SPHandsetInfo getHandsetInfo() {

		return handsetInfo;
	}

	/**
	 * Set the handset info.
	 *
	 * @param handsetInfo the handsetInfo to set
	 */
	public void setHandsetInfo(SPHandsetInfo handsetInfo) {

		this.handsetInfo = handsetInfo;
	}

	/**
	 * Get the hash code.
	 *
	 * @return the hashCode
	 */
	public int getHashCode() {

		// A plain field named hashCode. This getter does not override Object.hashCode, which the
		// class keeps.
		return hashCode;
	}

	/**
	 * Set the hash code.
	 *
	 * @param hashCode the hashCode to set
	 */
	public void setHashCode(int hashCode) {

		this.hashCode = hashCode;
	}
}
