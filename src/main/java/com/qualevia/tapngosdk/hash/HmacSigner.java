/*
 * Produces a Base64 HMAC of a string using a secret fixed at construction. The constructor maps
 * the enum to a JCA algorithm name, builds a key from the secret's UTF-8 bytes, and initialises
 * one Mac that every later hash call reuses. Each hash encodes the text as UTF-8, runs doFinal on
 * that Mac, and Base64-encodes the result without line breaks.
 */
package com.qualevia.tapngosdk.hash;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Implenets Hmac signing.
 *
 */
public class HmacSigner implements Hasher {
    private Mac mac;



    public HmacSigner(HmacAlgorithm hmacAlgorithm, String secret) {
        try {
            String algorithmName = getAlgorithmName(hmacAlgorithm);
            // One name serves as both the key algorithm and the Mac algorithm, so the key spec
            // matches the Mac it initialises.
            SecretKeySpec keySpec = new SecretKeySpec(secret.getBytes("UTF-8"), algorithmName);
            this.mac = Mac.getInstance(algorithmName);
            this.mac.init(keySpec);
        } catch (NoSuchAlgorithmException e) {
        } catch (InvalidKeyException e) {
        } catch (UnsupportedEncodingException e) {
        }
    }

    /**
     * Encode bytes in Base64.
     * @param input The data to encode.
     * @return The Base64 encoded String of input.
     */
    private String toBase64(byte[] input) {
        return Base64.encodeToString(input, Base64.NO_WRAP);
    }

    private String getAlgorithmName(HmacAlgorithm transformation) {
        switch (transformation) {
            case HmacSHA512:
                return "HmacSHA512";
            default:
                return "";
        }
    }

    @Override
    public String hash(String text) {
        try {
            byte[] textBytes = text.getBytes("UTF-8");
            // doFinal returns the Mac to its initialised state, so each call signs only its own
            // text.
            return toBase64(this.mac.doFinal(textBytes));
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    public enum HmacAlgorithm {
        /**
         * Supports HmacSHA512.
         */
        HmacSHA512
    }

}
