package de.db.tnt.app.transferobjects;

import de.db.tnt.app.transferobjects.enums.ProfileType;
import de.db.tnt.app.transferobjects.enums.TravelClass;

import java.io.Serializable;
import java.util.Arrays;

/**
 * This class is used to represent the customer data that are stored on the mobile client.
 */
public class SPCustomerData implements Serializable {

    /**
     * Instances are serialized, so changing this value makes previously stored customer data
     * unreadable.
     */
    private static final long serialVersionUID = 3011441063503517456L;

    private String customerNo;
    private String emailAddress;
    private String firstName;
    private String lastName;
    private String salutation;
    private String academicTitle;
    private TravelClass preferredTravelClass;
    private String preferredDiscountCardType;
    /**
     * Boxed, so "no total" (null) can be told apart from 0. A null total adds nothing to hashCode.
     */
    private Integer totalPrice;
    private ProfileType profileType;

    @Override
    public boolean equals(final Object o) {
        boolean equal = false;
        if (o instanceof SPCustomerData) {
            final SPCustomerData data = (SPCustomerData) o;
            equal = Arrays.asList(customerNo, emailAddress, firstName, lastName, salutation, academicTitle,
                    preferredTravelClass, totalPrice, preferredDiscountCardType, profileType).equals(Arrays.asList(
                    data.customerNo, data.emailAddress, data.firstName, data.lastName, data.salutation, data.academicTitle,
                    data.preferredTravelClass, data.totalPrice, data.preferredDiscountCardType, data.profileType));
        }
        return equal;
    }

    /**
     * Adds the hash of every non-null field, and all ten fields take part. A change to any of
     * them, including totalPrice or profileType, changes the result. An object with all fields
     * null hashes to 0. Int overflow in the sum wraps silently, which only affects the hash value.
     */
    @Override
    public int hashCode() {
        int result = 0;
        if (customerNo != null) {
            result += customerNo.hashCode();
        }
        if (emailAddress != null) {
            result += emailAddress.hashCode();
        }
        if (firstName != null) {
            result += firstName.hashCode();
        }
        if (lastName != null) {
            result += lastName.hashCode();
        }
        if (salutation != null) {
            result += salutation.hashCode();
        }
        if (academicTitle != null) {
            result += academicTitle.hashCode();
        }
        if (preferredTravelClass != null) {
            // Enums contribute the hash of their toString() text rather than their identity hash.
            // Enum identity hashes can differ between JVM runs, while this value stays the same
            // for the same data.
            result += preferredTravelClass.toString().hashCode();
        }
        if (totalPrice != null) {
            result += totalPrice.hashCode();
        }
        if (preferredDiscountCardType != null) {
            result += preferredDiscountCardType.hashCode();
        }
        if (profileType != null) {
            result += profileType.toString().hashCode();
        }
        return result;
    }

    /**
     * Gets the first name of the customer.
     * 
     * @return the firstName
     */
    public String getFirstName() {
        return firstName;
    }

    /**
     * Sets the first name of the customer.
     * 
     * @param firstName
     *            the firstName
     */
    public void setFirstName(final String firstName) {
        this.firstName = firstName;
    }

    /**
     * Gets the last name of the customer.
     * 
     * @return the lastName
     */
    public String getLastName() {
        return lastName;
    }

    /**
     * Sets the last name of the customer.
     * 
     * @param lastName
     *            the lastName
     */
    public void setLastName(final String lastName) {
        this.lastName = lastName;
    }

    /**
     * Gets the salutation of the customer.
     * 
     * @return the salutation
     */
    public String getSalutation() {
        return salutation;
    }

    /**
     * Sets the salutation of the customer.
     * 
     * @param salutation
     *            the salutation
     */
    public void setSalutation(final String salutation) {
        this.salutation = salutation;
    }

    /**
     * Gets the academic title of the customer.
     * 
     * @return the academicTitle
     */
    public String getAcademicTitle() {
        return academicTitle;
    }

    /**
     * Sets the academic title of the customer.
     * 
     * @param academicTitle
     *            the academicTitle
     */
    public void setAcademicTitle(final String academicTitle) {
        this.academicTitle = academicTitle;
    }

    /**
     * Gets the preferred travel class of the customer.
     * 
     * @return the preferredTravelClass
     */
    public TravelClass getPreferredTravelClass() {
        return preferredTravelClass;
    }

    /**
     * Sets the preferred travel class of the customer.
     * 
     * @param preferredTravelClass
     *            the preferredTravelClass
     */
    public void setPreferredTravelClass(final TravelClass preferredTravelClass) {
        this.preferredTravelClass = preferredTravelClass;
    }

    /**
     * Gets the total price of the customer.
     * 
     * @return the totalPrice
     */
    public Integer getTotalPrice() {
        return totalPrice;
    }

    /**
     * Sets the total price of the customer.
     * 
     * @param totalPrice
     *            the totalPrice
     */
    public void setTotalPrice(final Integer totalPrice) {
        this.totalPrice = totalPrice;
    }

    /**
     * Gets the customer no.
     * 
     * @return the customerNo
     */
    public String getCustomerNo() {
        return customerNo;
    }

    /**
     * Sets the customer no.
     * 
     * @param customerNo
     *            the customerNo
     */
    public void setCustomerNo(final String customerNo) {
        this.customerNo = customerNo;
    }

    /**
     * Gets the preferred discount card type of the customer.
     * 
     * @return the preferred discount card type
     */
    public String getPreferredDiscountCardType() {
        return preferredDiscountCardType;
    }

    /**
     * Sets the preferred discount card type of the customer.
     * 
     * @param preferredDiscountCardType
     *            the preferred discount card type
     */
    public void setPreferredDiscountCardType(final String preferredDiscountCardType) {
        this.preferredDiscountCardType = preferredDiscountCardType;
    }

    /**
     * Gets the e-mail address of the customer.
     * 
     * @return the e-mail address
     */
    public String getEmailAddress() {
        return emailAddress;
    }

    /**
     * Sets the e-mail address of the customer.
     * 
     * @param emailAddress
     *            the e-mail address
     */
    public void setEmailAddress(final String emailAddress) {
        this.emailAddress = emailAddress;
    }

    /**
     * Gets the profile type of the customer.
     * 
     * @return the profileType
     */
    public ProfileType getProfileType() {
        return profileType;
    }

    /**
     * Sets the profile type of the customer.
     * 
     * @param profileType
     *            the profileType
     */
    public void setProfileType(final ProfileType profileType) {
        this.profileType = profileType;
    }

}
