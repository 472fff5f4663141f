package com.qualevia.tapngosdk.rsa;

/**
 * Encrypts a string.
 *
 */
public interface Encryptor {
    /**
     * Encrypt a string.
     * @param text The text to be encrypted.
     * @return The encrypted and then encoded string.
     */
    String encrypt(String text);
}
