/*
 * Holds six serializable vehicle attributes (seats, doors, colour, fuel type, charge level and
 * hourly rate) behind plain getters and setters. Equals and hashCode both use exactly these six
 * fields, so two instances with the same values are interchangeable as map keys or set members.
 */
package de.db.tnt.app.transferobjects;

import java.io.Serializable;

public class SPVehicleAdditionalInfo implements Serializable {

    /**
     * Fixed serial version, so serialized forms stay compatible across builds; changing it makes
     * earlier serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = -4310918679248633502L;

    private int seats;

    private int doors;

    private String colour;

    private String fuelType;

    private int chargeLevel;

    private int hourlyRate;

    public int getSeats() {
        return seats;
    }

    public void setSeats(int seats) {
        this.seats = seats;
    }

    public int getDoors() {
        return doors;
    }

    public void setDoors(int doors) {
        this.doors = doors;
    }

    public String getColour() {
        return colour;
    }

    public void setColour(String colour) {
        this.colour = colour;
    }

    public String getFuelType() {
        return fuelType;
    }

    public void setFuelType(String fuelType) {
        this.fuelType = fuelType;
    }

    public int getChargeLevel() {
        return chargeLevel;
    }

    public void setChargeLevel(int chargeLevel) {
        this.chargeLevel = chargeLevel;
    }

    public int getHourlyRate() {
        return hourlyRate;
    }

    public void setHourlyRate(int hourlyRate) {
        this.hourlyRate = hourlyRate;
    }

    @Override
    public boolean equals(Object o) {
        // Starts true, so when both sides are the same reference all field checks are skipped and
        // true is returned.
        boolean result = true;
        if (this != o) {
            // instanceof is false for null, so equals(null) returns false.
            if (!(o instanceof SPVehicleAdditionalInfo)) {
                result = false;
            } else {
                SPVehicleAdditionalInfo info = (SPVehicleAdditionalInfo) o;
                // The int fields are compared first; the first mismatch sets false, and the
                // else-if chain then skips the remaining checks.
                if (chargeLevel != info.chargeLevel) {
                    result = false;
                } else if (doors != info.doors) {
                    result = false;
                } else if (hourlyRate != info.hourlyRate) {
                    result = false;
                } else if (seats != info.seats) {
                    result = false;
                } else if (colour != null ? !colour.equals(info.colour) : info.colour != null) {
                    result = false;
                } else if (fuelType != null ? !fuelType.equals(info.fuelType) : info.fuelType != null) {
                    result = false;
                }
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Folds the same six fields equals uses with factor 31, null strings adding 0, so equal
        // objects get equal hashes. Example: seats 4, doors 5, both strings null, charge 0 and
        // rate 0 give 4, then 129, 3999, 123969, 3843039 and 119134209.
        int result = seats;
        result = 31 * result + doors;
        result = 31 * result + (colour != null ? colour.hashCode() : 0);
        result = 31 * result + (fuelType != null ? fuelType.hashCode() : 0);
        result = 31 * result + chargeLevel;
        result = 31 * result + hourlyRate;
        return result;
    }

}
