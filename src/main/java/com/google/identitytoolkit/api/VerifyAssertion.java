package com.google.identitytoolkit.api;

import org.json.JSONObject;

import java.io.IOException;

/**
 * The sign-in service's verifyAssertion: exchanges a provider's token for the user it names.
 */
public final class VerifyAssertion {

  private VerifyAssertion() {}

  public static class Request {
    private final ApiClient apiClient;
    private final JSONObject request;

    Request(ApiClient apiClient, JSONObject request) {
      this.apiClient = apiClient;
      this.request = request;
    }

    /** The verified user, or null when the service could not be reached or refused the token. */
    public Response execute() {
      try {
        // Blocks on the network on the calling thread.
        return new Response(apiClient.call("verifyAssertion", request));
      } catch (IOException e) {
        return null;
      }
    }
  }

  public static class Response {
    private final JSONObject response;

    Response(JSONObject response) {
      this.response = response;
    }

    public String getEmail() {
      // Missing fields read as "".
      return response.optString("email");
    }

    public String getLocalId() {
      return response.optString("localId");
    }

    public String getIdToken() {
      return response.optString("idToken");
    }
  }
}
