/*
 * Decrypts hex-encoded AES data in CBC mode without padding, using a key and IV set in the
 * constructor, through one lazily created shared instance. getInstance builds the instance on
 * first use and returns the same object afterwards. decrypt re-initialises the shared Cipher on
 * every call, converts the hex input with hexToBytes and returns the raw plaintext bytes.
 */
package de.db.tnt.app.util;

import android.util.Log;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Decryption
{
	private final IvParameterSpec iv;
	private final SecretKeySpec key;
	private Cipher cipher;
	private static Decryption instance = null;
	
	private Decryption()
	{
		Log.println(Log.INFO, getClass().getSimpleName(), "Decryption()");
		
		iv = new IvParameterSpec(
				"YOUR_AES_IV_16BY"
				.getBytes());
		key = new SecretKeySpec("YOUR_AES_KEY_16B"
				.getBytes(), 
				"AES");
		
		try 
		{
			// With NoPadding, doFinal only accepts input whose length is a multiple of 16 bytes
			// and returns exactly as many bytes, so any filler at the end of the plaintext stays
			// in the result.
			cipher = Cipher.getInstance(
					"AES"
					+ "/CBC" 
					+"/NoPadding");
		} 
		catch (Exception e) 
		{
			Log.println(Log.INFO, getClass().getSimpleName(), "Decryption() Cipher Exception: " + e.toString());
			e.printStackTrace();
		}
	}
	
	public static Decryption getInstance() 
	{
		if (instance == null) 
		{
			instance = new Decryption();
		}
		return instance;
	}
	
	/**
	 * Entschluesselt den uebergebenen verschluesselten String.
	 * 
	 * @param pStrToDecrypt der zu entschuesselnde String als HEX-String
	 * @return den entschluesselten String
	 * @throws Exception wenn kein String uebergeben wurde oder die Entschluesselung fehlschlaegt
	 */
    public byte[] decrypt(String pStrToDecrypt) throws Exception 
    {
    	if (pStrToDecrypt == null || pStrToDecrypt.isEmpty())
    	{
    		throw new Exception("Kein String \u00fcbergeben!");
    	}
    	
		// Initialising before every decryption resets the CBC chain to the same IV, so each call
		// decrypts independently of earlier ones.
		cipher.init(Cipher.DECRYPT_MODE, key, iv);
		return cipher.doFinal(hexToBytes(pStrToDecrypt));
    }
    
    /**
	 * convertiert einen HexString (2-Hex Zahlen pro Byte) nach ByteArray
	 * 
	 */
    private static byte[] hexToBytes(String hex) 
	{
		if ((hex == null) || (hex.length() < 2)) 
		{
			return null;
		}
		else 
		{
			// Two hex digits make one byte, and an odd length drops the last digit. For example,
			// "0aff" gives {0x0a, (byte) 0xff = -1}, and "0af" gives {0x0a}. A non-hex pair throws
			// NumberFormatException.
			byte[] ret = new byte[hex.length() / 2];
			for (int i = 0; i < ret.length; i++) 
			{
				int start = i * 2;
				String strtmp = hex.substring(start, start + 2);
				ret[i] = (byte) Integer.parseInt(strtmp, 16);
			}
			return ret;
		}
	}
}
