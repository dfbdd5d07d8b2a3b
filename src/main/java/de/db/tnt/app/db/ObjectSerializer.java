/*
 * Turns a Serializable object into a string and back, using Java object serialization and writing
 * each serialized byte as two lowercase letters. serialize and deserialize wrap every failure in
 * an IOException. The two empty cases map onto each other: null serializes to "", and "" or null
 * deserializes to null.
 */
package de.db.tnt.app.db;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ObjectSerializer {

    /**
     * Erstellt einen String aus einem serialisierten Objekt.
     * @param obj Das serialisierte Objekt.
     * @return Der String.
     */
    public static String serialize(Serializable obj) throws IOException
    {
            try
            {
                    if (obj == null) return "";
                    ByteArrayOutputStream serialObj = new ByteArrayOutputStream();
                    ObjectOutputStream objStream = new ObjectOutputStream(
                                    serialObj);
                    objStream.writeObject(obj);
                    objStream.close();
                    return encodeBytes(serialObj.toByteArray());
            }
            catch (Exception e)
            {
                    throw new IOException("Serialization error: " + e.getMessage());
            }
    }

    /**
     * Erstellt ein Objekt aus einem String.
     *
     * @param str 	String mit dem Objekt.
     * @return Das wiederhergestellte Objekt.
     */
    public static Object deserialize(String str) throws IOException
    {
            try
            {
                    if ((str == null) || (str.isEmpty()))
                    {
                            return null;
                    }
                    byte[] bytes = decodeBytes(str);
                    ByteArrayInputStream serialObj = new ByteArrayInputStream(bytes);
                    ObjectInputStream objStream = new ObjectInputStream(serialObj);
                    return objStream.readObject();
            }
            catch (Exception e)
            {
                    throw new IOException("Deserialization error: " + e.getMessage());
            }
    }

    private static String encodeBytes(byte[] bytes)
    {
            final char BASE_CHAR = 'a';
            StringBuilder strBuf = new StringBuilder();

            for (byte aByte : bytes)
            {
                    // Each byte becomes two letters from 'a' to 'p', high nibble first, then low
                    // nibble. For example, 0x3C gives 'a'+3 = 'd' and 'a'+12 = 'm', so the output
                    // is always twice as long as the input.
                    strBuf.append((char) (BASE_CHAR + ((aByte >> 4) & 0xF)));
                    strBuf.append((char) (BASE_CHAR + (aByte & 0xF)));
            }

            return strBuf.toString();
    }

    private static byte[] decodeBytes(String str)
    {
            final char BASE_CHAR = 'a';
            byte[] bytes = new byte[str.length() / 2];

            for (int i = 0; i < str.length(); i += 2)
            {
                    // Reverses encodeBytes: the first letter supplies the high nibble and the
                    // second is added as the low nibble, so "dm" gives (3<<4)+12 = 0x3C. An
                    // odd-length string runs past the end of the array, and deserialize reports
                    // that as an IOException.
                    char c = str.charAt(i);
                    bytes[i / 2] = (byte) ((c - BASE_CHAR) << 4);
                    c = str.charAt(i + 1);
                    // The compound += narrows the result back to byte, so a high nibble of 8 or
                    // more still gives the right bit pattern; "mm" yields 0xCC.
                    bytes[i / 2] += (c - BASE_CHAR);
            }

            return bytes;
    }
}
