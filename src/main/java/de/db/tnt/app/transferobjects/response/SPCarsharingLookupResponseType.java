/*
 * Serializable holder for the SPVehicle list from a carsharing lookup. The list reference passes
 * in and out unchanged, and the field is null until set.
 */
package de.db.tnt.app.transferobjects.response;

import de.db.tnt.app.transferobjects.SPVehicle;

import java.io.Serializable;
import java.util.List;

public class SPCarsharingLookupResponseType implements Serializable {
	
	private static final long serialVersionUID = -2708545532697239916L;
	
	
	private List<SPVehicle> vehicles;


	public List<SPVehicle> getVehicles() {
		return vehicles;
	}

	public void setVehicles(List<SPVehicle> vehicles) {
		this.vehicles = vehicles;
	}
	

}
