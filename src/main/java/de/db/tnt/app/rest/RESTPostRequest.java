package de.db.tnt.app.rest;

public class RESTPostRequest extends RESTRequest {
	
	/**
	 * Sent as the application/json body of the POST. When null, the request has no body.
	 */
	private String jsonString;
	
	public RESTPostRequest(){
		super();
		this.setVerb(RESTRequest.POST);
	}

	/**
	 * @return the jsonString
	 */
	public String getJsonString() {
		return jsonString;
	}

	/**
	 * @param jsonString the jsonString to set
	 */
	public void setJsonString(String jsonString) {
		this.jsonString = jsonString;
	}
	
}
