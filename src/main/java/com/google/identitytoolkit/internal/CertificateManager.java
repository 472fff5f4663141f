package com.google.identitytoolkit.internal;

import com.google.identitytoolkit.util.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The sign-in service's signing certificates, by key id, as it publishes them (a JSON object of
 * PEM certificates); fetched again when a key id is unknown.
 */
public class CertificateManager {

  private final String publicKeysUrl;
  private final Map<String, X509Certificate> certificates = new HashMap<String, X509Certificate>();

  public CertificateManager(String publicKeysUrl) {
    this.publicKeysUrl = publicKeysUrl;
  }

  /** The certificate of the key id, or null when the service publishes none under it. */
  public synchronized X509Certificate getCertificate(String keyId) {
    // An unknown key id triggers a refetch. An id the service never publishes refetches on every
    // call.
    if (!certificates.containsKey(keyId)) {
      try {
        JSONObject published = new JSONObject(new String(
            HttpUtils.get(publicKeysUrl, Collections.<String, String>emptyMap()), StandardCharsets.UTF_8));
        CertificateFactory factory = CertificateFactory.getInstance("X.509");
        for (java.util.Iterator<String> ids = published.keys(); ids.hasNext(); ) {
          String id = ids.next();
          // Entries are added or replaced, never removed.
          certificates.put(id, (X509Certificate) factory.generateCertificate(
              new ByteArrayInputStream(published.getString(id).getBytes(StandardCharsets.US_ASCII))));
        }
      } catch (IOException | JSONException | CertificateException e) {
        // Certificates parsed before the failure stay in the map.
        return null;
      }
    }
    return certificates.get(keyId);
  }
}
