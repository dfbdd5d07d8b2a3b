package de.db.tnt.app.util;

import android.nfc.Tag;

import java.math.BigInteger;

public class NFCUtil {
	/**
	 * This method calculates the unique decimal id of a nfc tag by the tags
	 * hexadecimal id.
	 * 
	 * @param tag
	 *            is the tag when this method is called
	 * @return String is the decimal id
	 */
	public static String getDecimalNfcTagUid(Tag tag) {
		/**
		 * get the decimal id of this tag
		 */
		String hexId = "";

		// Returns the tags real id in hex format
		byte[] tagId = tag.getId();
		// Each byte yields exactly two hex digits: 0x0A gives "10a", then "0a". An empty ID throws
		// NumberFormatException.
		for (int i = 0; i < tagId.length; i++) {
			hexId += Integer.toString((tagId[i] & 0xff) + 0x100, 16).substring(1);
		}

		// From hex to decimal
		return new BigInteger(hexId, 16).toString();
	}
}
