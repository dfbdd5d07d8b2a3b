package de.db.tnt.app.rest;

public class RESTResponse {
	/**
	 * 0 when the response carried no status line.
	 */
	private final Integer statusCode;
	/**
	 * null when the response had no entity.
	 */
	private String result;
	
	public RESTResponse(Integer statusCode){
		this.statusCode = statusCode;
	}

	public RESTResponse(Integer statusCode, String result){
		this.statusCode = statusCode;
		this.result = result;
	}

	/**
	 * @return the statusCode
	 */
	public Integer getStatusCode() {
		return statusCode;
	}

	/**
	 * @return the result
	 */
	public String getResult() {
		return result;
	}

	/**
	 * @param result the result to set
	 */
	public void setResult(String result) {
		this.result = result;
	}
}
