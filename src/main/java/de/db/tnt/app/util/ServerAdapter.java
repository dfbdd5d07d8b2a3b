/*
 * Builds the app's requests to the backend REST service, sends them and returns each outcome as a
 * RESTResponse that is never null. Each public method builds an ordered list of resource
 * parameters that starts with the service segment and the handset id. It then adds query
 * parameters or a JSON body mapped from a request object and points the request at SERVER_URL. The
 * request goes through RESTUtil with the adapter's keystore and either the stored user's email and
 * PIN or explicit credentials. No network, a null reply and a lost session each become a numeric
 * error code read from string resources, and a no-session code starts one alive check against a
 * separate URL.
 */
package de.db.tnt.app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import de.db.tnt.app.MainApplication;
import de.db.tnt.app.R;
import de.db.tnt.app.model.LocationSet;
import de.db.tnt.app.rest.RESTGetRequest;
import de.db.tnt.app.rest.RESTPostRequest;
import de.db.tnt.app.rest.RESTRequest;
import de.db.tnt.app.rest.RESTResponse;
import de.db.tnt.app.rest.RESTUtil;
import de.db.tnt.app.transferobjects.SPHandsetInfo;
import de.db.tnt.app.transferobjects.enums.HandsetPlatform;
import de.db.tnt.app.transferobjects.enums.SPSearchRadius;
import de.db.tnt.app.transferobjects.enums.SPStationLookup;
import de.db.tnt.app.transferobjects.enums.TravelClass;
import de.db.tnt.app.transferobjects.request.SPCheckInRequestType;
import de.db.tnt.app.transferobjects.request.SPCheckOutRequestType;
import de.db.tnt.app.transferobjects.request.SPGetStatusRequestType;
import de.db.tnt.app.transferobjects.request.SPPinChangeRequestType;
import de.db.tnt.app.transferobjects.request.SPSubmitLocationRequestType;
import de.db.tnt.app.transferobjects.request.SPUpdateCheckOutRequestType;

import java.io.InputStream;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.message.BasicNameValuePair;

/**
 * One instance holds the keystore and system services fetched in the constructor, plus per-call
 * state in currentRequest and aliveCheckPending, so all calls on an instance share that state.
 */
public class ServerAdapter {
	
	private static final String TAG = ServerAdapter.class.getSimpleName();
	
	/**
	 * Loaded once in the constructor and passed as is to every RESTUtil.sendRequest call; it may
	 * be null, or a created but unloaded instance, when loading fails.
	 */
	private KeyStore keyStore = null;
	private ConnectivityManager connectivityManager = null;
	private TelephonyManager telephonyManager = null;
	/**
	 * Built on the first getHandsetInfo call and reused after that; only its provider is set again
	 * on later calls.
	 */
	private SPHandsetInfo handsetInfo = null;
	/**
	 * Holds the request built by executeRequest or executeRequestAs until sendRequest sends it. It
	 * is cleared only after a non-null reply, so after a failed send it still refers to the last
	 * request.
	 */
	private HttpRequestBase currentRequest = null;
	
	/**
	 * Set while an alive check runs, so the check's own request, which passes back through
	 * checkAliveOnSessionError, does not start another check.
	 */
	private boolean aliveCheckPending = false;
	
	/**
	 * The context must supply the connectivity and telephony services and the raw keystore
	 * resource; the keystore is read here once per adapter.
	 */
	public ServerAdapter(Context context) {
		keyStore = loadKeystore(context);
		connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	// --- SERVICE REQUESTS -------------------------------------------------------------------------------------------

	public RESTResponse getStatus(int hashCode) {
		
		// Each call appends its own resource name, with an empty value, after the two entries from
		// buildAuthParameters; here the list becomes SmartphoneRS, handset, status.
		List<BasicNameValuePair> resourceParams = buildAuthParameters("SmartphoneRS");
		resourceParams.add(new BasicNameValuePair("status", ""));
		
		SPGetStatusRequestType requestObject = new SPGetStatusRequestType();
		requestObject.setHashCode(hashCode);
		requestObject.setHandsetInfo(getHandsetInfo());
		String jsonContent = JsonMapper.mapPojoToJSONString(requestObject);
		
		RESTPostRequest request = new RESTPostRequest();
		request.setUrl(MainApplication.getProperty(TnTEnvProperty.SERVER_URL));
		request.setResourceParameter(resourceParams);
		request.setJsonString(jsonContent);

		return executeRequest(request);
	}

	/**
	 * For credentials not yet stored, the body carries hash code 0 and executeRequestAs sends the
	 * given email and PIN in place of the stored ones.
	 */
	public RESTResponse getStatus(String eMailAddress, String pin) {
		
		List<BasicNameValuePair> resourceParams = buildAuthParameters("SmartphoneRS");
		resourceParams.add(new BasicNameValuePair("status", ""));
		
		SPGetStatusRequestType requestObject = new SPGetStatusRequestType();
		requestObject.setHashCode(0);
		requestObject.setHandsetInfo(getHandsetInfo());
		String jsonContent = JsonMapper.mapPojoToJSONString(requestObject);
		
		RESTPostRequest request = new RESTPostRequest();
		request.setUrl(MainApplication.getProperty(TnTEnvProperty.SERVER_URL));
		request.setResourceParameter(resourceParams);
		request.setJsonString(jsonContent);

		return executeRequestAs(request, eMailAddress, pin);
	}
	
	public RESTResponse stationLookup(SPStationLookup lookupBy, String lookupWith) {
		
		List<BasicNameValuePair> resourceParams = buildAuthParameters("SmartphoneRS");
		resourceParams.add(new BasicNameValuePair("station", ""));
		List<BasicNameValuePair> methodParams = new ArrayList<BasicNameValuePair>();
		// The by parameter is the lookup kind's toString, and with is the value to look up.
		methodParams.add(new BasicNameValuePair("by", lookupBy.toString()));
		methodParams.add(new BasicNameValuePair("with", lookupWith));
		
		RESTGetRequest request = new RESTGetRequest();
		request.setUrl(MainApplication.getProperty(TnTEnvProperty.SERVER_URL));
		request.setResourceParameter(resourceParams);
		request.setMethodParameter(methodParams);

		return executeRequest(request);
	}

	public RESTResponse searchStations(String stationNameFragment, String geocoordinate) {

		List<BasicNameValuePair> resourceParams = buildAuthParameters("SmartphoneRS");
		resourceParams.add(new BasicNameValuePair("stations/search", ""));
		List<BasicNameValuePair> methodParams = new ArrayList<BasicNameValuePair>();
		methodParams.add(new BasicNameValuePair("searchTerm", stationNameFragment));
		// The coordinate parameter is added only for a non-null geocoordinate, so a name-only
		// search sends just searchTerm.
		if (geocoordinate != null) methodParams.add(new BasicNameValuePair("coordinate", geocoordinate));
		
		RESTGetRequest request = new RESTGetRequest();
		request.setUrl(MainApplication.getProperty(TnTEnvProperty.SERVER_URL));
		request.setResourceParameter(resourceParams);
		request.setMethodParameter(methodParams);

		return executeRequest(request);
	}

	public RESTResponse submitLocations(LocationSet locationSet) {

		List<BasicNameValuePair> resourceParams = buildAuthParameters("SmartphoneRS");
		resourceParams.add(new BasicNameValuePair("locations", ""));
		
		SPSubmitLocationRequestType requestObject = new SPSubmitLocationRequestType();
		// Stamped with the device clock when the request is built, not when the locations were
		// recorded.
		requestObject.setHandsetDateTime(new Date());
		requestObject.setLocations(locationSet.getPayload());
		String jsonContent = JsonMapper.mapPojoToJSONString(requestObject);
		
		RESTPostRequest request = new RESTPostRequest();
		request.setUrl(MainApplication.getProperty(TnTEnvProperty.SERVER_URL));
		request.setResourceParameter(resourceParams);
		request.setJsonString(jsonContent);

		return executeRequest(request);
	}

	public RESTResponse checkIn(SPStationLookup touchpointType, String evaNr, TravelClass travelClass) {

		List<BasicNameValuePair> resourceParams = buildAuthParameters("SmartphoneRS");
		resourceParams.add(new BasicNameValuePair("checkin", ""));
		
		SPCheckInRequestType requestObject = new SPCheckInRequestType();
		// Check-in sends handset info together with station, touchpoint type and travel class;
		// check-out below sends only station and touchpoint type.
		requestObject.setHandsetInfo(getHandsetInfo());
		requestObject.setStationEvaNr(evaNr);
		requestObject.setTouchpointType(touchpointType);
		requestObject.setTravelClass(travelClass);
		String jsonContent = JsonMapper.mapPojoToJSONString(requestObject);
		
		RESTPostRequest request = new RESTPostRequest();
		request.setUrl(MainApplication.getProperty(TnTEnvProperty.SERVER_URL));
		request.setResourceParameter(resourceParams);
		request.setJsonString(jsonContent);

		return executeRequest(request);
	}

	public RESTResponse checkOut(SPStationLookup touchpointType, String evaNr) {

		List<BasicNameValuePair> resourceParams = buildAuthParameters("SmartphoneRS");
		resourceParams.add(new BasicNameValuePair("checkout", ""));
		
		SPCheckOutRequestType requestObject = new SPCheckOutRequestType();
		requestObject.setStationEvaNr(evaNr);
		requestObject.setTouchpointType(touchpointType);
		String jsonContent = JsonMapper.mapPojoToJSONString(requestObject);
		
		RESTPostRequest request = new RESTPostRequest();
		request.setUrl(MainApplication.getProperty(TnTEnvProperty.SERVER_URL));
		request.setResourceParameter(resourceParams);
		request.setJsonString(jsonContent);

		return executeRequest(request);
	}

	public RESTResponse updateCheckOut(String evaNr, Date date) {

		List<BasicNameValuePair> resourceParams = buildAuthParameters("SmartphoneRS");
		resourceParams.add(new BasicNameValuePair("updateCheckOut", ""));
		
		SPUpdateCheckOutRequestType requestObject = new SPUpdateCheckOutRequestType();
		requestObject.setStationEvaNr(evaNr);
		requestObject.setCheckOutDate(date);
		String jsonContent = JsonMapper.mapPojoToJSONString(requestObject);
		
		RESTPostRequest request = new RESTPostRequest();
		request.setUrl(MainApplication.getProperty(TnTEnvProperty.SERVER_URL));
		request.setResourceParameter(resourceParams);
		request.setJsonString(jsonContent);

		return executeRequest(request);
	}

	public RESTResponse requestVehiclePois(String geocoordinate, SPSearchRadius searchRadius) {
		
		List<BasicNameValuePair> resourceParams = buildAuthParameters("SmartphoneRS");
		resourceParams.add(new BasicNameValuePair("vehicles", ""));
		List<BasicNameValuePair> methodParams = new ArrayList<BasicNameValuePair>();
		methodParams.add(new BasicNameValuePair("coordinate", geocoordinate));
		methodParams.add(new BasicNameValuePair("radius", searchRadius.toString()));
		
		RESTGetRequest request = new RESTGetRequest();
		request.setUrl(MainApplication.getProperty(TnTEnvProperty.SERVER_URL));
		request.setResourceParameter(resourceParams);
		request.setMethodParameter(methodParams);

		// Vehicle and bike lookups go through executeRequestWithErrorFallback, so they leave
		// currentRequest untouched, while station lookups at the same coordinate use
		// executeRequest.
		return executeRequestWithErrorFallback(request);
	}
	
	public RESTResponse requestBikes(String geocoordinate, SPSearchRadius searchRadius) {
		
		List<BasicNameValuePair> resourceParams = buildAuthParameters("SmartphoneRS");
		resourceParams.add(new BasicNameValuePair("bikes", ""));
		List<BasicNameValuePair> methodParams = new ArrayList<BasicNameValuePair>();
		methodParams.add(new BasicNameValuePair("coordinate", geocoordinate));
		methodParams.add(new BasicNameValuePair("radius", searchRadius.toString()));
		
		RESTGetRequest request = new RESTGetRequest();
		request.setUrl(MainApplication.getProperty(TnTEnvProperty.SERVER_URL));
		request.setResourceParameter(resourceParams);
		request.setMethodParameter(methodParams);

		return executeRequestWithErrorFallback(request);
	}
	
	public RESTResponse requestStations(String geocoordinate, SPSearchRadius searchRadius) {

		List<BasicNameValuePair> resourceParams = buildAuthParameters("SmartphoneRS");
		resourceParams.add(new BasicNameValuePair("stations", ""));
		List<BasicNameValuePair> methodParams = new ArrayList<BasicNameValuePair>();
		methodParams.add(new BasicNameValuePair("coordinate", geocoordinate));
		methodParams.add(new BasicNameValuePair("radius", searchRadius.toString()));

		RESTGetRequest request = new RESTGetRequest();
		request.setUrl(MainApplication.getProperty(TnTEnvProperty.SERVER_URL));
		request.setResourceParameter(resourceParams);
		request.setMethodParameter(methodParams);

		return executeRequest(request);
	}

	public RESTResponse requestConfiguration() {
		
		List<BasicNameValuePair> resourceParams = buildAuthParameters("SmartphoneRS");
		// No query parameters and no body: only the two auth entries and the configuration
		// resource.
		resourceParams.add(new BasicNameValuePair("configuration", ""));
		
		RESTGetRequest request = new RESTGetRequest();
		request.setUrl(MainApplication.getProperty(TnTEnvProperty.SERVER_URL));
		request.setResourceParameter(resourceParams);

		return executeRequest(request);
	}
	
	public RESTResponse requestPIN(String eMailAddress) {
		
		// Uses the SmartphoneTechRS segment and, below, sends as the technical user from
		// TECH_USER_NAME and TECH_USER_PW rather than as the stored user.
		List<BasicNameValuePair> resourceParams = buildAuthParameters("SmartphoneTechRS");
		resourceParams.add(new BasicNameValuePair("pin", ""));
		
		SPPinChangeRequestType requestObject = new SPPinChangeRequestType();
		requestObject.setEmail(eMailAddress);
		String jsonContent = JsonMapper.mapPojoToJSONString(requestObject);
		
		RESTPostRequest request = new RESTPostRequest();
		request.setUrl(MainApplication.getProperty(TnTEnvProperty.SERVER_URL));
		request.setResourceParameter(resourceParams);
		request.setJsonString(jsonContent);

		return executeRequestAs(request, MainApplication.getProperty(TnTEnvProperty.TECH_USER_NAME), MainApplication.getProperty(TnTEnvProperty.TECH_USER_PW));
	}
	
	// --- REQUEST HANDLING -------------------------------------------------------------------------------------------
	
	private RESTResponse executeRequest(RESTRequest request) {
		// Stores the built request in currentRequest before sendRequest reads it; the stored email
		// and PIN are read from user prefs at call time.
		currentRequest = RESTUtil.buildRequest(request);
		return sendRequest(
				MainApplication.getUserPrefs().getUserEmailAddress(), 
				MainApplication.getUserPrefs().getUserPIN()
				);
	}
	
	private RESTResponse executeRequestAs(RESTRequest request, String eMailAddress, String pin) {
		currentRequest = RESTUtil.buildRequest(request);
		return sendRequest(eMailAddress, pin);
	}
	
	/**
	 * With no network it returns the no-connection code without contacting the server or running
	 * the alive check. A null reply from RESTUtil becomes the driver-error code. Any reply, real
	 * or substituted, then passes through checkAliveOnSessionError. Each error code is a string
	 * resource parsed with Integer.parseInt, so it must hold a decimal integer or the call throws
	 * NumberFormatException.
	 */
	private RESTResponse sendRequest(String eMailAddress, String pin) {
		RESTResponse response = null;
		
		if (isNetworkAvailable()) {
			response = RESTUtil.sendRequest(currentRequest, eMailAddress, pin, keyStore);
			if (response == null) {
				response = new RESTResponse(Integer.valueOf(Integer.parseInt(MainApplication.getContext().getString(R.string.errorUniqueIdDriver))));
			} else {
				// Cleared only on a non-null reply; on a null reply currentRequest keeps the
				// request that was just sent.
				currentRequest = null;
			}
			response = checkAliveOnSessionError(response);
		} else {
			response = new RESTResponse(Integer.valueOf(Integer.parseInt(MainApplication.getContext().getString(R.string.errorUniqueIdNoConnection))));
		}
		
		return response;
	}
	
	/**
	 * Gives the same outcomes as sendRequest, but the built request stays local, so it neither
	 * reads nor overwrites currentRequest.
	 */
	private RESTResponse executeRequestWithErrorFallback(RESTRequest request) {
		
		HttpRequestBase httpRequest = RESTUtil.buildRequest(request);
		String eMailAddress = MainApplication.getUserPrefs().getUserEmailAddress();
		String pin = MainApplication.getUserPrefs().getUserPIN();
		
		RESTResponse response = null;
		if (isNetworkAvailable()) {
			response = RESTUtil.sendRequest(httpRequest, eMailAddress, pin, keyStore);
			if (response == null) {
				response = new RESTResponse(Integer.valueOf(Integer.parseInt(MainApplication.getContext().getString(R.string.errorUniqueIdDriver))));
			}
			response = checkAliveOnSessionError(response);
		} else {
			response = new RESTResponse(Integer.valueOf(Integer.parseInt(MainApplication.getContext().getString(R.string.errorUniqueIdNoConnection))));
		}
		
		return response;
	}
	
	/**
	 * Writes the status code as a decimal string and compares it with the no-session resource. On
	 * a match with no check pending, it sends a GET to ALIVE_CHECK_URL with the stored
	 * credentials. Unless that reply's result text equals the expected OK marker, the caller's
	 * result is replaced by the session-closed code; otherwise the no-session result is returned
	 * unchanged.
	 */
	private RESTResponse checkAliveOnSessionError(RESTResponse result) {
		if (Integer.toString(result.getStatusCode().intValue()).equals(MainApplication.getContext().getString(R.string.errorUniqueIdNoSession)) && 
				!aliveCheckPending) {
			aliveCheckPending = true;
			
			RESTGetRequest statusRequest = new RESTGetRequest();
			statusRequest.setUrl(MainApplication.getProperty(TnTEnvProperty.ALIVE_CHECK_URL));
			
			// This passes through executeRequest and sendRequest, so it replaces currentRequest
			// and re-enters this method. The nested call finds aliveCheckPending set, takes the
			// else branch and clears the flag, so no second check starts.
			RESTResponse response = executeRequest(statusRequest);
			if ((response == null) || (response.getResult() == null) || !response.getResult().equals("TNT_ALIVECHECK_RESULT:OK")) {
				result = new RESTResponse(Integer.valueOf(Integer.parseInt(MainApplication.getContext().getString(R.string.errorUniqueIdSessionClosed))));	
			}
			
		} else {
			// Any result that is not the no-session code, and any call made while a check is
			// pending, clears the flag.
			aliveCheckPending = false;
		}		
		return result;
	}
	
	// --- SERVER ADAPTER UTILITY -------------------------------------------------------------------------------------

	private SPHandsetInfo getHandsetInfo() {
		// Model, platform and SDK level are set once; for example, SDK_INT 19 is sent as the
		// string 19.
		if (handsetInfo == null) {
			handsetInfo = new SPHandsetInfo();
			handsetInfo.setHandsetType(Build.MODEL);
			handsetInfo.setPlatform(HandsetPlatform.ANDROID);
			handsetInfo.setPlatformVersion(Integer.valueOf(Build.VERSION.SDK_INT).toString());
		}
		// The SIM operator is read on every call, so a changed SIM shows up in the next request;
		// an empty operator string is sent as no_sim.
		String provider = telephonyManager.getSimOperator();		
		if (provider.equals("")) provider = "no_sim";
		handsetInfo.setProvider(provider);
		
		return handsetInfo;
	}
	
	/**
	 * Returns a new mutable list on each call so callers can append their resource name. The first
	 * entry pairs the service segment with INTERFACE_VERSION, and the second pairs handset with
	 * the device id.
	 */
	private List<BasicNameValuePair> buildAuthParameters(String svcSegment) {
		List<BasicNameValuePair> resourceParams = new ArrayList<BasicNameValuePair>();
		
		String interfaceVersion = MainApplication.getProperty(TnTProperty.INTERFACE_VERSION);
		resourceParams.add(new BasicNameValuePair(svcSegment, interfaceVersion));
		
		String handsetId = telephonyManager.getDeviceId();
		// The fallback applies only when the old-device-id pref is off and the telephony id is
		// null or empty: serial ABC gives android_id-ABC, and a null serial gives android_id. With
		// the pref on, a null or empty id is passed through as is.
		if (!MainApplication.getDevicePrefs().isUseOldDeviceId() && (handsetId == null || handsetId.isEmpty())) {
			if (Build.SERIAL != null) {
				handsetId = "android_id-" + Build.SERIAL;
			} else {
				handsetId = "android_id";
			}
		}
		resourceParams.add(new BasicNameValuePair("handset", handsetId));
		return resourceParams;
	}
	
	/**
	 * Public and static, so it can be called without an adapter. It returns null only if
	 * getInstance for the BKS type throws; if opening or loading fails later, the error is logged
	 * and the created but unloaded KeyStore is returned.
	 */
	public static KeyStore loadKeystore(Context context) {
		
		KeyStore trusted = null;
		try {
			trusted = KeyStore.getInstance("BKS");
			InputStream in = context.getResources().openRawResource(R.raw.tntkeystore);
			try {
				trusted.load(in, MainApplication.getProperty(TnTEnvProperty.CERTIFICATE_PASSWORD).toCharArray());
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Log.e(TAG, "Keystore failure: " + e.getLocalizedMessage());
		}
		return trusted;
	}
	
	/**
	 * True for a connected or connecting active network; null active network info counts as
	 * offline.
	 */
	private boolean isNetworkAvailable() {
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
	}
}
