package de.db.tnt.app.transferobjects;

import java.io.Serializable;

/**
 * This class represents a vehicle address.
 */
public class SPAddress implements Serializable {

    /**
     * Instances are serialized, so changing this value makes previously written addresses
     * unreadable.
     */
    private static final long serialVersionUID = -654928990257322275L;

    private String street;
    private String streetNumber;
    private String zipCode;
    private String city;
    private String district;

    /**
     * Gets the street.
     * 
     * @return the street
     */
    public String getStreet() {
        return street;
    }

    /**
     * Sets the street.
     * 
     * @param street
     *            the street
     */
    public void setStreet(final String street) {
        this.street = street;
    }

    /**
     * Gets the street number.
     * 
     * @return the street number
     */
    public String getStreetNumber() {
        return streetNumber;
    }

    /**
     * Sets the street number.
     * 
     * @param streetNumber
     *            the streetNumber
     */
    public void setStreetNumber(final String streetNumber) {
        this.streetNumber = streetNumber;
    }

    /**
     * Gets the zip code.
     * 
     * @return the zipCode
     */
    public String getZipCode() {
        return zipCode;
    }

    /**
     * Sets the zip code.
     * 
     * @param zipCode
     *            the zipCode
     */
    public void setZipCode(final String zipCode) {
        this.zipCode = zipCode;
    }

    /**
     * Gets the city.
     * 
     * @return the city
     */
    public String getCity() {
        return city;
    }

    /**
     * Sets the city.
     * 
     * @param city
     *            the city
     */
    public void setCity(final String city) {
        this.city = city;
    }

    /**
     * Gets the district.
     * 
     * @return the district
     */
    public String getDistrict() {
        return district;
    }

    /**
     * Sets the district.
     * 
     * @param district
     *            the district
     */
    public void setDistrict(final String district) {
        this.district = district;
    }

    /**
     * Two addresses are equal when all five fields match, with null matching only null. The
     * instanceof check lets a subclass instance compare equal to an SPAddress.
     */
    @Override
    public boolean equals(final Object o) {
        boolean equal = true;
        if (this == o) {
            equal = true;
        } else if (!(o instanceof SPAddress)) {
            equal = false;
        } else {
            final SPAddress address = (SPAddress) o;
            if (city != null ? !city.equals(address.city) : address.city != null) {
                equal = false;
            } else if (district != null ? !district.equals(address.district) : address.district != null) {
                equal = false;
            } else if (street != null ? !street.equals(address.street) : address.street != null) {
                equal = false;
            } else if (streetNumber != null ? !streetNumber.equals(address.streetNumber) : address.streetNumber != null) {
                equal = false;
            } else if (zipCode != null ? !zipCode.equals(address.zipCode) : address.zipCode != null) {
                equal = false;
            }
        }
        return equal;
    }

    /**
     * Uses the same five fields as equals, so equal addresses always share a hash. An address with
     * every field null hashes to 0.
     */
    @Override
    public int hashCode() {
        // Fields are folded in a fixed order with the factor 31. Reordering these lines changes
        // the hash values but keeps them consistent with equals.
        int result = street != null ? street.hashCode() : 0;
        result = 31 * result + (streetNumber != null ? streetNumber.hashCode() : 0);
        result = 31 * result + (zipCode != null ? zipCode.hashCode() : 0);
        result = 31 * result + (city != null ? city.hashCode() : 0);
        result = 31 * result + (district != null ? district.hashCode() : 0);
        return result;
    }
}
