package com.google.identitytoolkit.api;

import com.google.identitytoolkit.IdProvider;
import com.google.identitytoolkit.util.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

/**
 * Makes the requests to the sign-in service: the auth URI to open and the assertion to verify.
 * Redirects come back to continueUri.
 */
public class ApiClient {

  /** The kind of token a provider handed over. */
  public enum IdpTokenType {
    /**
     * The names used as the key in verifyAssertion's postBody.
     */
    ACCESS_TOKEN("access_token"),
    ID_TOKEN("id_token");

    final String parameter;

    IdpTokenType(String parameter) {
      this.parameter = parameter;
    }
  }

  private final String apiKey;
  private final String serverUrl;
  private final String clientId;
  private final String continueUri;

  public ApiClient(String apiKey, String serverUrl, String clientId, String continueUri) {
    this.apiKey = apiKey;
    this.serverUrl = serverUrl;
    this.clientId = clientId;
    this.continueUri = continueUri;
  }

  public CreateAuthUri.Request newCreateAuthUriRequest(IdProvider idProvider, String nonce) {
    // The provider's id goes under "providerId", e.g. "google.com".
    return new CreateAuthUri.Request(this, authUriRequest(nonce, "providerId", idProvider.getProviderId()));
  }

  public CreateAuthUri.Request newCreateAuthUriRequest(String identifier, String nonce) {
    // An email or other identifier goes under "identifier" instead.
    return new CreateAuthUri.Request(this, authUriRequest(nonce, "identifier", identifier));
  }

  public VerifyAssertion.Request newVerifyAssertionRequest(IdpTokenType type, String token, IdProvider idProvider,
                                                           String authorizationRequestNonce) {
    JSONObject request = new JSONObject();
    try {
      // Form text: ID_TOKEN, token t and GOOGLE give "id_token=t&providerId=google.com". The token
      // goes in unescaped.
      request.put("requestUri", continueUri)
          .put("postBody", type.parameter + "=" + token + "&providerId=" + idProvider.getProviderId())
          .put("context", authorizationRequestNonce);
    } catch (JSONException e) {
      // put throws only for a null name or a non-finite number, and neither can occur here.
      throw new IllegalStateException(e);
    }
    return new VerifyAssertion.Request(this, request);
  }

  private JSONObject authUriRequest(String nonce, String name, String value) {
    try {
      return new JSONObject().put("continueUri", continueUri).put("clientId", clientId).put("context", nonce)
          .put(name, value);
    } catch (JSONException e) {
      throw new IllegalStateException(e);
    }
  }

  /** Posts a request to the service's method; an answer carrying an error is thrown. */
  JSONObject call(String method, JSONObject request) throws IOException {
    // The API key travels in the query string. The body is the request JSON as UTF-8.
    byte[] answer = HttpUtils.post(serverUrl + method + "?key=" + apiKey, Collections.<String, String>emptyMap(),
        request.toString().getBytes(StandardCharsets.UTF_8));
    try {
      JSONObject response = new JSONObject(new String(answer, StandardCharsets.UTF_8));
      // A parsed answer that holds "error" still counts as a refusal.
      if (response.has("error")) {
        throw new IOException("Sign-in service refused " + method + ": " + response.get("error"));
      }
      return response;
    } catch (JSONException e) {
      // A non-JSON answer becomes an IOException too, so callers catch one type.
      throw new IOException("Unreadable answer to " + method, e);
    }
  }
}
