/*
 * Pairs a vehicle id with a vehicle pool id as boxed Longs, either of which may be null. Equality
 * and hash cover both.
 */
package de.db.tnt.app.transferobjects;

import java.io.Serializable;

public class SPVehicleIdentifier implements Serializable {

	private static final long serialVersionUID = -6483076933234734238L;

	private Long vehicleId;

	private Long vehiclePoolId;

	public Long getVehicleId() {
		return vehicleId;
	}

	public void setVehicleId(Long vehicleId) {
		this.vehicleId = vehicleId;
	}

	public Long getVehiclePoolId() {
		return vehiclePoolId;
	}

	public void setVehiclePoolId(Long vehiclePoolId) {
		this.vehiclePoolId = vehiclePoolId;
	}

	@Override
	public boolean equals(Object o) {
		boolean result = true;
		if (this != o) {
			if (!(o instanceof SPVehicleIdentifier)) {
				result = false;
			} else {
				SPVehicleIdentifier identifier = (SPVehicleIdentifier) o;
				// Long.equals compares values, so separately boxed equal ids match; null is equal
				// only to null.
				if (vehicleId != null ? !vehicleId.equals(identifier.vehicleId) : identifier.vehicleId != null) {
					result = false;
				} else if (vehiclePoolId != null ? !vehiclePoolId.equals(identifier.vehiclePoolId)
						: identifier.vehiclePoolId != null) {
					result = false;
				}
			}
		}
		return result;
	}

	@Override
	public int hashCode() {
		// Null ids hash to 0. For example, both null gives 0, and vehicleId 1 with a null pool id
		// gives 31.
		int result = vehicleId != null ? vehicleId.hashCode() : 0;
		result = 31 * result + (vehiclePoolId != null ? vehiclePoolId.hashCode() : 0);
		return result;
	}

}
