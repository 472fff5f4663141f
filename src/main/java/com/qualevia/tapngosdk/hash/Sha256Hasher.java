/*
 * Returns the SHA-256 digest of a string's UTF-8 bytes as Base64 text without line breaks. The
 * constructor looks up one MessageDigest by the enum's JCA name, and every hash call reuses it.
 * digest() resets it after each call, so no input carries over to the next.
 */
package com.qualevia.tapngosdk.hash;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Implements Sha256 hashing.
 *
 */
public class Sha256Hasher implements Hasher {
    private MessageDigest instance;

    public Sha256Hasher(DigestAlgorithm digestAlgorithm) {
        try {
            String algorithmName = getAlgorithmName(digestAlgorithm);
            this.instance = MessageDigest.getInstance(algorithmName);
        } catch (NoSuchAlgorithmException e) {
        }
    }
    /**
     * The enum constant SHA256 maps to the JCA name "SHA-256".
     */
    private String getAlgorithmName(DigestAlgorithm algorithm) {
        switch (algorithm) {
            case SHA256:
                return "SHA-256";
            default:
                return "";
        }
    }

    @Override
    public String hash(String text) {
        try {
            return Base64.encodeToString(this.instance.digest(text.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    public enum DigestAlgorithm {
        /**
         * Supports SHA-256 hash algorithm.
         */
        SHA256
    }

}
