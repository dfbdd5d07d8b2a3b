/*
 * Serializable holder for the list of SPBikeStation entries from a Callabike lookup. The setter
 * stores and the getter returns the same list reference, and the field stays null until it is set.
 */
package de.db.tnt.app.transferobjects.response;

import de.db.tnt.app.transferobjects.SPBikeStation;

import java.io.Serializable;
import java.util.List;

public class SPCallabikeLookupResponseType implements Serializable {
	
	private static final long serialVersionUID = 3496048107218026249L;

	private List<SPBikeStation> bikeStations;

	public List<SPBikeStation> getBikeStations() {
		return bikeStations;
	}

	public void setBikeStations(List<SPBikeStation> bikeStations) {
		this.bikeStations = bikeStations;
	}
	
	
	
}
