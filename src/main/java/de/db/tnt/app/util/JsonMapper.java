/*
 * Converts between JSON text and Java objects through one shared Jackson ObjectMapper. Every
 * failure becomes a logged error and a null result, so callers test for null instead of catching
 * exceptions.
 */
package de.db.tnt.app.util;

import android.util.Log;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * Maps the transfer objects to and from their JSON form. Property names come from the bean
 * getters and setters, dates are written and read as epoch milliseconds, and a property the
 * target class does not know makes the mapping fail.
 */
public final class JsonMapper {

	private static final String TAG = JsonMapper.class.getSimpleName();

	/**
	 * Thread safe once configured, so one instance serves every call.
	 */
	private static final ObjectMapper mapper = new ObjectMapper();

	private JsonMapper() {
	}

	/**
	 * Maps a JSON string to an instance of the given class.
	 * 
	 * @param json the JSON string
	 * @param type the class to map to
	 * @return the mapped object, or null if the string is null or does not map
	 */
	public static <T> T mapJSONStringToPojo(String json, Class<T> type) {
		try {
			// Any exception, such as malformed text or a type mismatch, ends in the catch below.
			// Example: "{}" mapped to a bean class gives an instance with default field values.
			return mapper.readValue(json, type);
		} catch (Exception e) {
			// Only the exception message is logged; neither the stack trace nor the JSON itself
			// is.
			Log.e(TAG, "mapJSONStringToPojo() failed for " + type.getSimpleName() + ": " + e.getMessage());
			return null;
		}
	}

	/**
	 * Maps an object to its JSON string.
	 * 
	 * @param pojo the object to map
	 * @return the JSON string, or null if the object cannot be mapped
	 */
	public static String mapPojoToJSONString(Object pojo) {
		try {
			// Example: a null argument yields the four-character JSON literal null, not a null
			// return.
			return mapper.writeValueAsString(pojo);
		} catch (Exception e) {
			Log.e(TAG, "mapPojoToJSONString() failed: " + e.getMessage());
			return null;
		}
	}
}
