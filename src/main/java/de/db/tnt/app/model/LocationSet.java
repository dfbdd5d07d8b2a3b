/*
 * Serializable holder for a list of strings and a list of Long ids; only the strings appear in
 * toString, and ids stays null until setIds is called.
 */
package de.db.tnt.app.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class LocationSet implements Serializable {

	private static final long serialVersionUID = -8054452040794113697L;
	private ArrayList<String> payload;
	private ArrayList<Long> ids;

	public LocationSet(ArrayList<String> payload) {
		super();
		this.payload = payload;
	}
	
	public ArrayList<String> getPayload() {
		return payload;
	}
	
	public void setPayload(ArrayList<String> payload) {
		this.payload = payload;
	}

	@Override
	public String toString() {
		// Entries follow a header line and are joined by single line breaks with none after the
		// last, so entries a and b give "Set: \na\nb"; a null payload throws here.
		String result = "Set: \n";
		Iterator<String> iterator = payload.iterator();
		while (iterator.hasNext()){
			result += iterator.next();
			if (iterator.hasNext()){
				result += "\n";
			}
			
		}
		return result;
	}

	public ArrayList<Long> getIds() {
		return ids;
	}

	public void setIds(ArrayList<Long> ids) {
		this.ids = ids;
	}
}
