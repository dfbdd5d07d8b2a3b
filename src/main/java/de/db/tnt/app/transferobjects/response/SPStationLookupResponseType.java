/*
 * Holds the SPStation list from a station lookup and passes the same reference in and out. Unlike
 * the other response types, it does not implement Serializable.
 */
package de.db.tnt.app.transferobjects.response;

import de.db.tnt.app.transferobjects.SPStation;

import java.util.List;

public class SPStationLookupResponseType {
	
	private List<SPStation> stations;

	public List<SPStation> getStations() {
		return stations;
	}

	public void setStations(List<SPStation> stations) {
		this.stations = stations;
	}
}
