/*
 * The constructor fixes the verb to GET, which lets RESTUtil.buildRequest cast the request and
 * append the methodParameter pairs as URL query parameters; a null list adds none.
 */
package de.db.tnt.app.rest;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class RESTGetRequest extends RESTRequest {
	
	private List<BasicNameValuePair> methodParameter;
	
	public RESTGetRequest(){
		super();
		this.setVerb(RESTRequest.GET);
	}

	/**
	 * @return the methodParameter
	 */
	public List<BasicNameValuePair> getMethodParameter() {
		return methodParameter;
	}

	/**
	 * @param methodParameter the methodParameter to set
	 */
	public void setMethodParameter(List<BasicNameValuePair> methodParameter) {
		this.methodParameter = methodParameter;
	}
}
