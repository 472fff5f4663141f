package com.google.identitytoolkit.api;

import android.net.Uri;

import org.json.JSONObject;

import java.util.concurrent.Callable;

/**
 * The sign-in service's createAuthUri: the page where the user signs in with the provider.
 */
public final class CreateAuthUri {

  private CreateAuthUri() {}

  /**
   * A Callable, so an executor can run it off the UI thread.
   */
  public static class Request implements Callable<Response> {
    private final ApiClient apiClient;
    private final JSONObject request;

    Request(ApiClient apiClient, JSONObject request) {
      this.apiClient = apiClient;
      this.request = request;
    }

    @Override
    public Response call() throws Exception {
      // Refusals and unreadable answers come out of here as IOException.
      return new Response(apiClient.call("createAuthUri", request));
    }
  }

  public static class Response {
    private final JSONObject response;

    Response(JSONObject response) {
      this.response = response;
    }

    /** The page to open, or null when the service gave none. */
    public Uri getAuthUri() {
      String authUri = response.optString("authUri");
      // A missing or empty authUri gives null, never an empty Uri.
      return authUri.isEmpty() ? null : Uri.parse(authUri);
    }
  }
}
