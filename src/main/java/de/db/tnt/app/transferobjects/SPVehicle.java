package de.db.tnt.app.transferobjects;

import java.io.Serializable;
import java.util.Set;

/**
 * This class is used to represent geographical vehicle information.
 */
public class SPVehicle implements SPPointOfInterest, Serializable {

    /**
     * Instances are serialized, so changing this value makes previously stored vehicles
     * unreadable.
     */
    private static final long serialVersionUID = 858495240410221880L;

    private SPVehicleIdentifier jointVehicleId;

    private String name;

    private SPVehicleAdditionalInfo additionalInfo;

    /**
     * Compared and hashed by value through SPAddress's equals and hashCode.
     */
    private SPAddress address;

    private SPCoordinate coordinate;

    private SPVehicleStation station;

    private String owner;

    private String example;

    /**
     * Duplicates are decided by SPVehicleEquipment's own equals and hashCode.
     */
    private Set<SPVehicleEquipment> equipment;

    /**
     * Gets the unique joint vehicle identifier.
     * 
     * @return the jointVehicleId
     */
    public SPVehicleIdentifier getJointVehicleId() {
        return jointVehicleId;
    }

    /**
     * Sets the unique joint vehicle identifier.
     * 
     * @param jointVehicleId
     *            the jointVehicleId
     */
    public void setJointVehicleId(final SPVehicleIdentifier jointVehicleId) {
        this.jointVehicleId = jointVehicleId;
    }

    /**
     * Gets the name of the vehicle.
     * 
     * @return the name
     */
    @Override
    public String getName() {
        return name;
    }

    /**
     * Sets the name of the vehicle.
     * 
     * @param name
     *            the name
     */
    public void setName(final String name) {
        this.name = name;
    }

    /**
     * Gets the additionalInfo of the vehicle.
     * 
     * @return the additionalInfo
     */
    public SPVehicleAdditionalInfo getAdditionalInfo() {
        return additionalInfo;
    }

    /**
     * Sets the additionalInfo of the vehicle.
     * 
     * @param additionalInfo
     *            the additionalInfo
     */
    public void setAdditionalInfo(final SPVehicleAdditionalInfo additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    /**
     * Gets the address for the vehicle.
     * 
     * @return the address
     */
    public SPAddress getAddress() {
        return address;
    }

    /**
     * Sets the address for the vehicle.
     * 
     * @param address
     *            the address
     */
    public void setAddress(final SPAddress address) {
        this.address = address;
    }

    /**
     * Gets the coordinate.
     * 
     * @return the coordinate
     */
    @Override
    public SPCoordinate getCoordinate() {
        return coordinate;
    }

    /**
     * Sets the coordinate.
     * 
     * @param coordinate
     *            the coordinates
     */
    public void setCoordinate(final SPCoordinate coordinate) {
        this.coordinate = coordinate;
    }

    /**
     * Gets the station the vehicle is located at.
     * 
     * @return the station the vehicle.
     */
    public SPVehicleStation getStation() {
        return station;
    }

    /**
     * Sets the station the vehicle is located at.
     * 
     * @param station
     *            the station
     */
    public void setStation(final SPVehicleStation station) {
        this.station = station;
    }

    /**
     * Gets the owner of the vehicle.
     * 
     * @return the owner
     */
    public String getOwner() {
        return owner;
    }

    /**
     * Sets the owner of the vehicle.
     * 
     * @param owner
     *            the owner
     */
    public void setOwner(final String owner) {
        this.owner = owner;
    }

    /**
     * Gets the example.
     * 
     * @return the example
     */
    public String getExample() {
        return example;
    }

    /**
     * Sets the example.
     * 
     * @param example
     *            the example
     */
    public void setExample(final String example) {
        this.example = example;
    }

    /**
     * Gets a set of additional equipment information.
     * 
     * @return the equipment
     */
    public Set<SPVehicleEquipment> getEquipment() {
        return equipment;
    }

    /**
     * Sets a set of additional equipment information.
     * 
     * @param equipment
     *            the equipment
     */
    public void setEquipment(final Set<SPVehicleEquipment> equipment) {
        this.equipment = equipment;
    }

    /**
     * All nine fields take part, with null matching only null. Nested objects are compared with
     * their own equals, and the equipment sets compare by content regardless of order. The
     * instanceof check lets a subclass instance compare equal to an SPVehicle.
     */
    @Override
    public boolean equals(final Object o) {
        boolean equal = true;
        if (this == o) {
            equal = true;
        } else if (!(o instanceof SPVehicle)) {
            equal = false;
        } else {
            final SPVehicle vehicle = (SPVehicle) o;
            if (additionalInfo != null ? !additionalInfo.equals(vehicle.additionalInfo) : vehicle.additionalInfo != null) {
                equal = false;
            } else if (address != null ? !address.equals(vehicle.address) : vehicle.address != null) {
                equal = false;
            } else if (coordinate != null ? !coordinate.equals(vehicle.coordinate) : vehicle.coordinate != null) {
                equal = false;
            } else if (equipment != null ? !equipment.equals(vehicle.equipment) : vehicle.equipment != null) {
                equal = false;
            } else if (example != null ? !example.equals(vehicle.example) : vehicle.example != null) {
                equal = false;
            } else if (jointVehicleId != null ? !jointVehicleId.equals(vehicle.jointVehicleId) : vehicle.jointVehicleId != null) {
                equal = false;
            } else if (name != null ? !name.equals(vehicle.name) : vehicle.name != null) {
                equal = false;
            } else if (owner != null ? !owner.equals(vehicle.owner) : vehicle.owner != null) {
                equal = false;
            } else if (station != null ? !station.equals(vehicle.station) : vehicle.station != null) {
                equal = false;
            }
        }
        return equal;
    }

    /**
     * Uses the same nine fields as equals, so equal vehicles share a hash. The field order differs
     * from equals, which does not matter because equals checks each field independently.
     */
    @Override
    public int hashCode() {
        int result = jointVehicleId != null ? jointVehicleId.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (additionalInfo != null ? additionalInfo.hashCode() : 0);
        result = 31 * result + (address != null ? address.hashCode() : 0);
        result = 31 * result + (coordinate != null ? coordinate.hashCode() : 0);
        result = 31 * result + (station != null ? station.hashCode() : 0);
        result = 31 * result + (owner != null ? owner.hashCode() : 0);
        result = 31 * result + (example != null ? example.hashCode() : 0);
        // Set.hashCode is the sum of the element hashes, so it does not depend on iteration order.
        result = 31 * result + (equipment != null ? equipment.hashCode() : 0);
        return result;
    }
}
