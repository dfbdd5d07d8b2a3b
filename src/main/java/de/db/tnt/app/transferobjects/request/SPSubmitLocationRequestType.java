package de.db.tnt.app.transferobjects.request;

import java.util.Date;
import java.util.List;

/**
 * location request data
 */
public class SPSubmitLocationRequestType {

	/**
	 * the locations data
	 */
	private List<String> locations;

	/**
	 * the current datetime on the handset
	 */
	private Date handsetDateTime;

	/**
	 * Get the locations.
	 *
	 * @return the locations
	 */
	public List<String> getLocations() {

		return locations;
	}

	/**
	 * Set the locations.
	 *
	 * @param locations the locations to set
	 */
	public void setLocations(List<String> locations) {

		// The list reference is kept, not copied, so later changes by the caller show through this
		// object.
		this.locations = locations;
	}

	/**
	 * Get the handset datetime.
	 *
	 * @return the handsetDateTime
	 */
	public Date getHandsetDateTime() {

		return handsetDateTime;
	}

	/**
	 * Set the handset datetime.
	 *
	 * @param handsetDateTime the handsetDateTime to set
	 */
	public void setHandsetDateTime(Date handsetDateTime) {

		// Date is mutable and stored by reference, so later changes by the caller show here.
		this.handsetDateTime = handsetDateTime;
	}

}
