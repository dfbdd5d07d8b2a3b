package de.db.tnt.app.transferobjects;

import de.db.tnt.app.transferobjects.enums.SPLocationMethod;

import java.io.Serializable;

/**
 * This class represents the parameters to use for location capturing on the mobile client.
 */
public class SPLocationSetup implements Serializable {
    /**
     * No equals or hashCode is declared, so two setups compare by identity.
     */
    private static final long serialVersionUID = -8480073498963325984L;
    private SPLocationMethod locationMethod;
    /**
     * The three int settings start at 0 and are not range-checked here.
     */
    private int locationMethodParam;
    private int submitInterval;
    private int locationInterval;
    /**
     * Kept by reference as passed, not copied.
     */
    private byte[] publicKey;

    /**
     * Gets the location method.
     * 
     * @return the locationMethod
     */
    public SPLocationMethod getLocationMethod() {
        return locationMethod;
    }

    /**
     * Sets the location method.
     * 
     * @param locationMethod
     *            the locationMethod
     */
    public void setLocationMethod(final SPLocationMethod locationMethod) {
        this.locationMethod = locationMethod;
    }

    /**
     * Gets the location method parameter.
     * 
     * @return the locationMethodParam
     */
    public int getLocationMethodParam() {
        return locationMethodParam;
    }

    /**
     * Sets the location method parameter.
     * 
     * @param locationMethodParam
     *            the locationMethodParam
     */
    public void setLocationMethodParam(final int locationMethodParam) {
        this.locationMethodParam = locationMethodParam;
    }

    /**
     * Gets the submit interval.
     * 
     * @return the submitInterval
     */
    public int getSubmitInterval() {
        return submitInterval;
    }

    /**
     * Sets the submit interval.
     * 
     * @param submitInterval
     *            the submitInterval
     */
    public void setSubmitInterval(final int submitInterval) {
        this.submitInterval = submitInterval;
    }

    /**
     * Gets the location interval.
     * 
     * @return the locationInterval
     */
    public int getLocationInterval() {
        return locationInterval;
    }

    /**
     * Sets the location interval.
     * 
     * @param locationInterval
     *            the locationInterval
     */
    public void setLocationInterval(final int locationInterval) {
        this.locationInterval = locationInterval;
    }

    /**
     * Gets the public key
     * 
     * @return the publicKey
     */
    public byte[] getPublicKey() {
        // A null key reads as an empty array, so callers can test the length instead of null.
        // Otherwise the stored array itself is returned, and writing to it changes this object.
        return publicKey != null ? publicKey : new byte[0];
    }

    /**
     * Sets the public key.
     * 
     * @param publicKey
     *            the publicKey
     */
    public void setPublicKey(final byte[] publicKey) {
        this.publicKey = publicKey;
    }
}
