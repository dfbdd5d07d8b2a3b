/*
 * Names the environment-specific settings, such as service URLs, the certificate password and the
 * technical user credentials, each bound to a fixed key string.
 */
package de.db.tnt.app.util;

public enum TnTEnvProperty {

	APP_VERSION_EXTRA_TEST		("appVersionExtraText" 			),
	SERVER_URL					("serverURL"					),
	REGISTER_URL				("registerURL"					),
	CUPO_URL					("customerPortalURL"			),
	ALIVE_CHECK_URL				("aliveCheckURL"				),
	INFO_SIDE_URL				("infoSideURL"					),
	CERTIFICATE_PASSWORD		("certificatePassword"			),
	TECH_USER_NAME				("techUserName"					),
	TECH_USER_PW				("techUserPW"					),
	HTTPS_PORT					("httpsPort"					),
	INFO_URL					("infoURL"						),
	TERMS_URL					("termsURL"						),
	IMPRINT_URL					("imprintURL"					),
	PRIVACY_URL					("privacyURL"					),
	NEWS_URL					("newsURL"						);
	
	private final String key;
    
	private TnTEnvProperty(String key) {
        this.key = key; 
    }
	
    /**
     * Returns the key string instead of the constant name, so SERVER_URL prints as serverURL.
     */
    @Override
    public final String toString() {
       return key;
    }
    
    /**
     * True only for CERTIFICATE_PASSWORD, TECH_USER_NAME and TECH_USER_PW; a null argument gives
     * false, because equals is called on the constants.
     */
    public static boolean isEncrypted(TnTEnvProperty key) {
    	return (CERTIFICATE_PASSWORD.equals(key) || TECH_USER_NAME.equals(key) || TECH_USER_PW.equals(key));
    }
}
