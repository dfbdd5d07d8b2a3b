/*
 * Builds an Apache HttpClient that speaks only https. One parameter set carries both timeouts. An
 * SSLSocketFactory built from the given trust store is registered under the https scheme with the
 * given default port. A thread-safe connection manager then joins registry and parameters. The
 * class cannot be instantiated, so the static factory is the only entry point.
 */
package de.db.tnt.app.rest;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public final class HttpUtils {

	private HttpUtils() {
	}

	/**
	 * Creates a new HttpClient for https that trusts the certificates in the given trust store.
	 * The port is used for URLs that name none.
	 * 
	 * @param httpsPort the port of the https scheme
	 * @param connectionTimeout the connection timeout in milliseconds
	 * @param socketTimeout the socket timeout in milliseconds
	 * @param trustStore the trusted certificates; null means the system's
	 * @return the new HttpClient
	 * @throws IOException if the trust store cannot be used
	 */
	public static HttpClient getNewHttpsClient(int httpsPort, int connectionTimeout, int socketTimeout, KeyStore trustStore) throws IOException {
		HttpParams params = new BasicHttpParams();
		// Both timeouts are in milliseconds, and the same params object goes to both the
		// connection manager and the client, so both see them.
		HttpConnectionParams.setConnectionTimeout(params, connectionTimeout);
		HttpConnectionParams.setSoTimeout(params, socketTimeout);

		SSLSocketFactory socketFactory;
		try {
			socketFactory = new SSLSocketFactory(trustStore);
		} catch (GeneralSecurityException e) {
			// Key-store and certificate errors are rewrapped as IOException with the cause kept,
			// so callers handle a single checked exception type.
			throw new IOException("Trust store not usable: " + e.getMessage(), e);
		}
		// The factory keeps its default hostname verifier, so the certificate must name the host.
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		// Only https is registered, so a request to a plain http URL finds no scheme for it.
		schemeRegistry.register(new Scheme("https", socketFactory, httpsPort));

		// ThreadSafeClientConnManager pools connections, so one returned client may serve several
		// threads at once.
		return new DefaultHttpClient(new ThreadSafeClientConnManager(params, schemeRegistry), params);
	}
}
