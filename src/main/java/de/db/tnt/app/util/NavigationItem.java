/*
 * Mutable holder for one navigation entry: an image id, a string id, a class and a URL, each
 * nullable and set on its own, with no checks or links between them.
 */
package de.db.tnt.app.util;

public class NavigationItem {

	private Integer imageId;

	private Integer stringId;

	/**
	 * Raw Class type, so any class may be stored; nothing here checks its kind.
	 */
	private Class classToCall;
	
	private String urlToCall;

	public Integer getImageId() {
		return imageId;
	}

	public void setImageId(Integer imageId) {
		this.imageId = imageId;
	}

	public Integer getStringId() {
		return stringId;
	}

	public void setStringId(Integer stringId) {
		this.stringId = stringId;
	}

	public Class getClassToCall() {
		return classToCall;
	}

	public void setClassToCall(Class classToCall) {
		this.classToCall = classToCall;
	}

	public String getUrlToCall() {
		return urlToCall;
	}

	public void setUrlToCall(String urlToCall) {
		this.urlToCall = urlToCall;
	}
}
