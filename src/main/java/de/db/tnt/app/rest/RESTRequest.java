package de.db.tnt.app.rest;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class RESTRequest {

    /**
     * The verb decides which subclass RESTUtil.buildRequest casts to. GET needs a RESTGetRequest
     * and POST needs a RESTPostRequest, and only GET and POST get a request object there.
     */
    public static final int GET = 1;
    public static final int POST = 2;
    public static final int PUT = 3;
    public static final int DELETE = 4;

	/**
	 * The url to send the RESTRequest to
	 */
	private String url;
	
	/**
	 * The resourceParameters for the REST Request
	 */
	private List<BasicNameValuePair> resourceParameter;
	
	/**
	 * VERB to be executed (GET, DELETE, POST, PUT)
	 */
	private int verb;

	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * @param url the url to set
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * @return the resourceParameter
	 */
	public List<BasicNameValuePair> getResourceParameter() {
		return resourceParameter;
	}

	/**
	 * @param resourceParameter the resourceParameter to set
	 */
	public void setResourceParameter(List<BasicNameValuePair> resourceParameter) {
		// Each pair becomes path segments, name first and then the value if non-empty, appended
		// without encoding.
		this.resourceParameter = resourceParameter;
	}

	/**
	 * @return the verb
	 */
	public int getVerb() {
		return verb;
	}

	/**
	 * @param verb
	 *            the verb to set
	 */
	public void setVerb(int verb) {
		this.verb = verb;
	}

}
