package com.google.identitytoolkit.internal;

import android.util.Base64;

import java.security.SecureRandom;
import java.util.HashSet;
import java.util.Set;

/**
 * Makes the nonce that a sign-in request carries out and its redirect brings back; each nonce is
 * accepted once.
 */
public class NonceGenerator {

  private final SecureRandom random = new SecureRandom();
  private final Set<String> issued = new HashSet<String>();

  public synchronized String generateNonce() {
    // 16 random bytes give a 22-character base64url nonce.
    byte[] bytes = new byte[16];
    random.nextBytes(bytes);
    String nonce = Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    // An issued nonce stays held until it is checked.
    issued.add(nonce);
    return nonce;
  }

  public synchronized boolean checkNonce(String nonce) {
    // remove makes each nonce pass once. A replayed or unknown one fails.
    return nonce != null && issued.remove(nonce);
  }
}
