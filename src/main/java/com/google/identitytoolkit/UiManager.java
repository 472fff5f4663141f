package com.google.identitytoolkit;

import java.util.List;

/**
 * What the sign-in pages need from their host: the providers to offer and the handler of the
 * user's requests.
 */
public class UiManager {

  /** Handles a request that a page raises. */
  public interface RequestHandler {
    /**
     * Gets the choice the start page raised.
     */
    void handle(StartSignInRequest request);
  }

  /** The user's choice on the start page: an email address or a provider. */
  public static class StartSignInRequest {
    /**
     * Either field may be left null. Setters return this for chaining.
     */
    private String email;
    private IdProvider idProvider;

    public StartSignInRequest setEmail(String email) {
      this.email = email;
      return this;
    }

    public StartSignInRequest setIdProvider(IdProvider idProvider) {
      this.idProvider = idProvider;
      return this;
    }

    public String getEmail() {
      return email;
    }

    public IdProvider getIdProvider() {
      return idProvider;
    }
  }

  /**
   * Kept as given, not copied.
   */
  private final List<IdProvider> preferredIdProviders;
  private final RequestHandler requestHandler;

  /**
   * Nothing is checked here.
   */
  public UiManager(List<IdProvider> preferredIdProviders, RequestHandler requestHandler) {
    this.preferredIdProviders = preferredIdProviders;
    this.requestHandler = requestHandler;
  }

  public List<IdProvider> getPreferredIdProviders() {
    return preferredIdProviders;
  }

  public RequestHandler getRequestHandler() {
    return requestHandler;
  }
}
