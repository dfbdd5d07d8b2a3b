package de.db.tnt.app.rest;

import android.net.Uri;
import android.net.Uri.Builder;
import android.util.Log;

import de.db.tnt.app.MainApplication;
import de.db.tnt.app.util.TnTEnvProperty;
import de.db.tnt.app.util.TnTProperty;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.KeyStore;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.auth.AuthenticationException;
import org.apache.http.auth.Credentials;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public final class RESTUtil {
	private static final String TAG = RESTUtil.class.getName();
	
	/**
	 * Build a HttpRequestBase from a RESTRequest
	 * @param request the RESTRequest
	 * @return a HttpRequestBase derived from the RESTRequest
	 */
	public static HttpRequestBase buildRequest(RESTRequest request) {
        // A request with verb GET or POST must be an instance of the matching subclass, or the
        // casts below throw ClassCastException.
        String json = null;
        List<BasicNameValuePair> methodParameter = null;
        
        if(request.getVerb() == RESTRequest.GET){
			methodParameter = ((RESTGetRequest) request).getMethodParameter();
		}else if (request.getVerb() == RESTRequest.POST){
			json = ((RESTPostRequest) request).getJsonString();
		}
		HttpRequestBase requestBase = createRequestBase(request.getVerb(), json);
		
		Uri uri = Uri.parse(request.getUrl());
		List<BasicNameValuePair> resourceParam = request.getResourceParameter();
		Builder uriBuilder = uri.buildUpon();
		if (resourceParam != null) {
			for (BasicNameValuePair bnvp : resourceParam) {
				uriBuilder.appendEncodedPath(bnvp.getName());
				if(bnvp.getValue() != null && !bnvp.getValue().equals("")){
					uriBuilder.appendEncodedPath(bnvp.getValue());
				}
			}
		}
		// Query parameters come after the path, and the builder encodes their names and values.
		if(methodParameter != null){
			for(BasicNameValuePair bnvp : methodParameter){
				uriBuilder.appendQueryParameter(bnvp.getName(), bnvp.getValue());
			}
		}
		Uri postUri = uriBuilder.build();
		if (postUri != null) {
			try {
				// On a syntax error the failure is logged and the request is returned without this
				// URI.
				requestBase.setURI(new URI(postUri.toString()));
			} catch (URISyntaxException e) {
				Log.e(TAG, "URI syntax incorrect: " + postUri.toString(), e);
			}
		}
		return requestBase;
	}
	
	/**
	 * Send the given HttpRequestBase with the given credentials over https.
	 * @param request the HttpRequestBase
	 * @param username the username to use for the "Basic" http authentication
	 * @param password the password to use authentication
	 * @param devKeyStore the devKeyStore to use for the https communication
	 * @return a RESTResponse containing the statusCode and the contentBody of the response
	 */
	public static RESTResponse sendRequest(final HttpRequestBase request, final String username, final String password, final KeyStore devKeyStore) {
		// Returns null whenever one of the caught exceptions occurs, so callers must check for
		// null.
		RESTResponse restResponse = null;
		try {
			// These properties must hold decimal integers. A NumberFormatException from them is
			// not caught here.
			int httpsPort = Integer.valueOf(MainApplication.getProperty(TnTEnvProperty.HTTPS_PORT));
            int connectionTimeoutMillis = Integer.valueOf(MainApplication.getProperty(TnTProperty.CONNECTION_TIMEOUT));
            int socketTimeoutMillis = Integer.valueOf(MainApplication.getProperty(TnTProperty.SOCKET_TIMEOUT));
            Credentials auth = new UsernamePasswordCredentials(username, password);
            // An Authorization header already set by the caller is kept. Otherwise Basic
            // credentials are added from username and password.
            if(request.getFirstHeader("Authorization") == null){
                request.addHeader(new BasicScheme().authenticate(auth, request));
            }
            
            // A new client is built for every call from the given port, timeouts and key store.
            HttpClient httpClient = HttpUtils.getNewHttpsClient(httpsPort, connectionTimeoutMillis, socketTimeoutMillis, devKeyStore);
			
			HttpResponse response = httpClient.execute(request);
			HttpEntity entity = response.getEntity();

			StatusLine statusLine = response.getStatusLine();
			// Stays 0 when the response has no status line.
			int statusLineCode = 0;
			if(statusLine != null){
				statusLineCode = statusLine.getStatusCode();
			}
			if (entity != null) {
				// Reading the entity consumes its stream, so the body is available only through
				// the returned result.
				restResponse = new RESTResponse(statusLineCode, EntityUtils.toString(entity));
			}else{
				restResponse = new RESTResponse(statusLineCode);
			}
		} catch (ClientProtocolException e) {
			Log.e(TAG, "ClientProtocolException occured", e);
		} catch (IOException e) {
		} catch (AuthenticationException e) {
			Log.e(TAG, "AuthenticationException occured", e);
		}
		return restResponse;
	}

	/**
	 * Create a new HttpRequestBase object depending on the verb (values defined
	 * in the {@link RESTRequest} class)
	 * 
	 * @param verb
	 *            the {@link RESTRequest} verb defining the type of
	 *            HttpRequestBase object
	 * @param json
	 *            the json input as a String
	 * @return an empty RESTRequestBase object or one with additional type
	 *         specific information
	 */
	private static HttpRequestBase createRequestBase(final int verb, final String json) {
		// Only GET and POST are handled, and any other verb returns null.
		HttpRequestBase request = null;

		switch (verb) {
		case RESTRequest.GET:
			request = new HttpGet();
			break;
		case RESTRequest.POST:
			request = new HttpPost();
			if (json != null) {
				try {
					// If the body cannot be encoded, the exception is ignored and the POST goes
					// out without a body.
					ByteArrayEntity input = new ByteArrayEntity(json.getBytes("UTF-8"));
					input.setContentType(new BasicHeader("Content-Type", "application/json; charset=UTF-8"));
					HttpPost postRequest = (HttpPost)request;
					postRequest.setEntity(input);
				} catch (UnsupportedEncodingException ex) {
					// ignore
				}
			}
			break;
		}

		return request;
	}

}
