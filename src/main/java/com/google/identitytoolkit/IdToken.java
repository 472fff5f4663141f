package com.google.identitytoolkit;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.Signature;
import java.security.cert.X509Certificate;

/**
 * An ID token from the sign-in service: a JWT (header.payload.signature, base64url) signed with
 * RS256 by the key its "kid" names.
 */
public class IdToken {

  private final String signedPart;
  private final byte[] signature;
  private final JSONObject header;
  private final JSONObject payload;

  private IdToken(String signedPart, byte[] signature, JSONObject header, JSONObject payload) {
    this.signedPart = signedPart;
    this.signature = signature;
    this.header = header;
    this.payload = payload;
  }

  /** The token, or null when the text is not a well-formed JWT. */
  public static IdToken parse(String token) {
    // split drops trailing empty parts, so "a.b." gives two parts and is rejected. A null token
    // throws.
    String[] parts = token.split("\\.");
    if (parts.length != 3) {
      return null;
    }
    try {
      // Base64url without padding or line breaks, as JWT segments are written.
      int flags = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
      // The signed part is the received text, not re-encoded, so the signature covers exactly
      // those bytes.
      return new IdToken(parts[0] + "." + parts[1], Base64.decode(parts[2], flags),
          new JSONObject(new String(Base64.decode(parts[0], flags), StandardCharsets.UTF_8)),
          new JSONObject(new String(Base64.decode(parts[1], flags), StandardCharsets.UTF_8)));
    } catch (IllegalArgumentException | JSONException e) {
      return null;
    }
  }

  public boolean isExpired() {
    // exp is in seconds: exp 1700 gives 1,700,000 ms. A missing exp reads as 0, so the token
    // counts as expired.
    return payload.optLong("exp") * 1000 <= System.currentTimeMillis();
  }

  public String getKeyId() {
    return header.optString("kid");
  }

  public boolean verifySignature(X509Certificate certificate) {
    // Only RS256 passes; any other alg, or none, fails.
    if (!"RS256".equals(header.optString("alg"))) {
      return false;
    }
    try {
      Signature verifier = Signature.getInstance("SHA256withRSA");
      verifier.initVerify(certificate.getPublicKey());
      // JWT segments are base64url, which is plain ASCII.
      verifier.update(signedPart.getBytes(StandardCharsets.US_ASCII));
      return verifier.verify(signature);
    } catch (GeneralSecurityException e) {
      return false;
    }
  }

  public String getAudience() {
    return payload.optString("aud");
  }

  public String getEmail() {
    return payload.optString("email");
  }

  public String getProviderId() {
    return payload.optString("provider_id");
  }

  public String getLocalId() {
    return payload.optString("user_id");
  }

  @Override
  public String toString() {
    // Rebuilds header.payload.signature with the signature encoded as base64url again.
    return signedPart + "." + Base64.encodeToString(signature, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
  }
}
