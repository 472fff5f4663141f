package com.qualevia.tapngosdk.rsa;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Implements RSA encryption.
 *
 */
public class RsaEncryptor implements Encryptor {
	 /** The tranformation supported.*/

    private Transformation transformation;
    /** The public RSA key. */
    private PublicKey publicKey;


    /**
     * Create new instance.
     *
	 * @param transformation The transformation used.
     * @param publicKeyString The public key as String.
     * @param privateKeyString The private key as String.
     */
    public RsaEncryptor(Transformation transformation, String publicKeyString, String privateKeyString) {
        this.transformation = transformation;
        // If the key fails to parse, publicKey is null and every later encrypt returns null.
        this.publicKey = parsePublicKey(publicKeyString);
        parsePrivateKey(privateKeyString);
    }

    /**
     * Parse a private key, and give "RSA" as identifier.
     * @param privateKeyString The Base64 encoded secret key.
     * @return PrivateKey.
     */
    private PrivateKey parsePrivateKey(String privateKeyString) {
        try {
            // Expects Base64 of DER bytes in PKCS#8 form.
            byte[] encodedKey = Base64.decode(privateKeyString, Base64.NO_WRAP);
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(encodedKey);
            return KeyFactory.getInstance("RSA").generatePrivate(keySpec);

        } catch (Exception e) {
        }
        // Any decode or parse failure gives null rather than an exception.
        return null;
    }

    /**
     * Parse a public key, and use "RSA" as identifier.
     * @param publicKeyString The Base64-encoded public key string.
     * @return PublicKey.
     */
    private PublicKey parsePublicKey(String publicKeyString) {
        try {
            // Expects Base64 of DER bytes in X.509 SubjectPublicKeyInfo form.
            byte[] encodedKey = Base64.decode(publicKeyString, Base64.NO_WRAP);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(encodedKey);
            return KeyFactory.getInstance("RSA").generatePublic(keySpec);

        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Do the real encryption/decryption job.
     * @param mode The Cipher mode: Cipher.ENCRYPT_MODE or Cipher.DECRYPT_MODE
     * @param key The key.
     * @param input The text to be encrypted or decrypted.
     * @return Bytes
     * @throws InvalidKeyException
     * @throws NoSuchAlgorithmException
     * @throws BadPaddingException
     * @throws IllegalBlockSizeException
     * @throws NoSuchPaddingException
     */
    private byte[] doCipher(int mode, Key key, byte[] input) throws
            InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {

        // A new Cipher is built on every call, so no cipher state is shared between calls.
        Cipher cipher = Cipher.getInstance(getTransformation(this.transformation));
        cipher.init(mode, key);
        // OAEP with SHA-1 limits one call to the key size in bytes minus 42. A 2048-bit key takes
        // at most 214 input bytes, and longer input fails.
        return cipher.doFinal(input);
    }

    private String getTransformation(RsaEncryptor.Transformation transformation) {
        switch (transformation) {
            case RSA_ECB_OAEP_WITH_SHA1_AND_MGF1_PADDING:
                return "RSA/ECB/OAEPWithSHA-1AndMGF1Padding";
            default:
                return "";
        }
    }

    @Override
    public String encrypt(String text) {
        try {
            // A failed encryption gives null, as encryptBytes does.
            byte[] encrypted = encryptBytes(text.getBytes("UTF-8"));
            // DEFAULT breaks lines every 76 characters and adds a trailing newline, unlike the
            // NO_WRAP used by the hashers.
            return encrypted == null ? null : Base64.encodeToString(encrypted, Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    /**
     * Encrypt given bytes.
     * @param text Bytes to be encrypted.
     * @return Encrypted bytes.
     */
    public byte[] encryptBytes(byte[] text) {
        try {
            // OAEP is randomized, so the same input gives different output on each call.
            return doCipher(Cipher.ENCRYPT_MODE, this.publicKey, text);
        } catch (Exception e) {
        }
        return null;
    }

    public enum Transformation {
        /**
         * Supports RSA/ECB/OAEPWithSHA-1AndMGF1Padding transformation.
         */
        RSA_ECB_OAEP_WITH_SHA1_AND_MGF1_PADDING
    }



}
