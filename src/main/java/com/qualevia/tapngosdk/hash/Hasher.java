package com.qualevia.tapngosdk.hash;

/**
 * Implementations return an encoded digest of the text, not the text itself.
 */
public interface Hasher {
    /**
     * Hash a string.
     * @param text The text to be hashed.
     * @return The hashed and then encoded string.
     */
    String hash(String text);
}
