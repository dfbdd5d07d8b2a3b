/*
 * Names general app settings, such as timeouts, the interface version sent by ServerAdapter and
 * request limits, each bound to a fixed key string.
 */
package de.db.tnt.app.util;

public enum TnTProperty {
	
	APP_VERSION					("appVersion" 					),
	CC_PHONE_NUMBER				("ccPhoneNumber"				),
	INTERFACE_VERSION			("interfaceVersion"				),
	CONNECTION_TIMEOUT			("connectionTimeout"			),
	SOCKET_TIMEOUT				("socketTimeout"				),
	STATION_BY_LOCATION_DELAY	("stationByLocationDelay"		),
	SPLACH_SCREEN_DURATION		("splashScreenDuration"			),
	USER_DATA_FILE              ("userDataFile"                 ),
	SHOW_BARCODE_IMAGE          ("showBarcodeImage"             ),
	MAX_GET_STATUS_ATTEMPTS		("maxGetStatusAttempts"			),
	TRIP_FINISHED_PRICE_REQUEST_WAITTIME("tripFinishedPriceRequestWaittime"),
	TRIP_FINISHED_MAX_PRICE_REQUEST("tripFinishedMaxPriceRequest");
	
	private final String key;
	
	private TnTProperty(String key) {
		this.key = key;
	}
	
	/**
	 * Returns the key instead of the constant name, so INTERFACE_VERSION prints as
	 * interfaceVersion.
	 */
	@Override
	public final String toString() {
 	 	return key;
	}
}
