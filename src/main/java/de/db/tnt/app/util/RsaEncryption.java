package de.db.tnt.app.util;

import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Class for encrypt a String with RSA.
 * 
 */
public class RsaEncryption {

    /**
     * The X.509 encoded public key as byte[].
     */
    private final byte[] publicKey;

    /**
     * Constructor.
     * 
     * @param publicKey The X.509 encoded public key's byte[] rep.
     */
    public RsaEncryption(final byte[] publicKey) {
        // Keeps the caller's array rather than a copy, so changing that array later changes the
        // key encrypt uses.
        this.publicKey = publicKey;
    }

    /**
     * Encrypt the given plain text String with the RSA public key.
     * 
     * @param plainText The text that shall be encrypted.
     * @return A Base64 encoded String representing the encrypted plain text.
     */
    public String encrypt(final String plainText) throws InvalidKeyException,
        NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException,
        IllegalBlockSizeException, NoSuchPaddingException {
        // Get public key specification.
        final X509EncodedKeySpec publicSpec = new X509EncodedKeySpec(publicKey);
        // The key is parsed on every call. Bytes that are not an X.509 RSA key throw
        // InvalidKeySpecException here.
        final PublicKey publicKey_ = KeyFactory.getInstance("RSA").generatePublic(publicSpec);

        // Create cipher.
        final Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1PADDING");
        // PKCS#1 v1.5 padding limits input to the key length minus 11 bytes, which is 245 for a
        // 2048-bit key; longer text throws IllegalBlockSizeException. getBytes uses the platform
        // default charset. Base64.DEFAULT output wraps lines and ends with a newline.
        cipher.init(Cipher.ENCRYPT_MODE, publicKey_);

        // Encrypt bytes of text.
        final byte[] result = cipher.doFinal(plainText.getBytes());

        // Return string rep of Base64 encoded encryption of plainText String
        return new String(Base64.encode(result, Base64.DEFAULT));
    }
}
