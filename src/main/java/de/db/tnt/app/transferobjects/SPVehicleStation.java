/*
 * A station exposed as a point of interest: an id, a name and a coordinate, serializable, with
 * value equality over all three fields.
 */
package de.db.tnt.app.transferobjects;

import java.io.Serializable;

public class SPVehicleStation implements SPPointOfInterest, Serializable {

	private static final long serialVersionUID = -8705761224114079351L;

	private long stationId;

	private String name;

	private SPCoordinate coordinate;

	public long getStationId() {
		return stationId;
	}

	public void setStationId(long stationId) {
		this.stationId = stationId;
	}

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public SPCoordinate getCoordinate() {
		return coordinate;
	}

	public void setCoordinate(SPCoordinate coordinate) {
		this.coordinate = coordinate;
	}

	@Override
	public boolean equals(Object o) {
		boolean result = true;
		if (this != o) {
			if (!(o instanceof SPVehicleStation)) {
				result = false;
			} else {
				SPVehicleStation that = (SPVehicleStation) o;
				// The primitive id is compared first. The coordinate comparison delegates to
				// SPCoordinate.equals, so it is by value only if that class defines it so.
				if (stationId != that.stationId) {
					result = false;
				} else if (coordinate != null ? !coordinate.equals(that.coordinate) : that.coordinate != null) {
					result = false;
				} else if (name != null ? !name.equals(that.name) : that.name != null) {
					result = false;
				}
			}
		}
		return result;
	}

	@Override
	public int hashCode() {
		// Folds the 64-bit id into 32 bits by XOR of its high and low halves. Example: id 5 gives
		// 5, and then the name and the coordinate are mixed in with factor 31.
		int result = (int) (stationId ^ (stationId >>> 32));
		result = 31 * result + (name != null ? name.hashCode() : 0);
		result = 31 * result + (coordinate != null ? coordinate.hashCode() : 0);
		return result;
	}

}
