package de.db.tnt.app.transferobjects;

import de.db.tnt.app.transferobjects.enums.HandsetPlatform;

/**
 * This class stores information about a users handset: its platform, the platform version, the handset type and its provider.
 */
public class SPHandsetInfo {

    /**
     * This class does not implement Serializable and declares no equals or hashCode, so instances
     * compare by identity.
     */
    private HandsetPlatform platform;

    /**
     * None of these fields is validated or required here, so each may be null.
     */
    private String platformVersion;

    private String handsetType;

    private String provider;

    /**
     * Gets the platform of this handset.
     * 
     * @return the platform
     */
    public HandsetPlatform getPlatform() {
        return platform;
    }

    /**
     * Sets the platform of this handset.
     * 
     * @param platform
     *            the platform
     */
    public void setPlatform(final HandsetPlatform platform) {
        this.platform = platform;
    }

    /**
     * Gets the provider of this handset.
     * 
     * @return the provider
     */
    public String getProvider() {
        return provider;
    }

    /**
     * Sets the provider of this handset.
     * 
     * @param provider
     *            the provider
     */
    public void setProvider(final String provider) {
        this.provider = provider;
    }

    /**
     * Gets the version of the platform.
     * 
     * @return the platform version
     */
    public String getPlatformVersion() {
        return platformVersion;
    }

    /**
     * Sets the version of the platform.
     * 
     * @param platformVersion
     *            the platform version
     */
    public void setPlatformVersion(final String platformVersion) {
        this.platformVersion = platformVersion;
    }

    /**
     * Gets the handset type.
     * 
     * @return the type of the handset
     */
    public String getHandsetType() {
        return handsetType;
    }

    /**
     * Sets the handset type.
     * 
     * @param handsetType
     *            the type of the handset
     */
    public void setHandsetType(final String handsetType) {
        this.handsetType = handsetType;
    }

}
