package com.google.identitytoolkit;

/**
 * The identity providers a user can sign in with, by their provider id.
 */
public enum IdProvider {
  GOOGLE("google.com"),
  FACEBOOK("facebook.com");

  private final String providerId;

  IdProvider(String providerId) {
    this.providerId = providerId;
  }

  public String getProviderId() {
    return providerId;
  }

  /** The provider with that id, or null for an unknown one. */
  public static IdProvider fromProviderId(String providerId) {
    for (IdProvider provider : values()) {
      // Case is ignored, so "Google.com" matches GOOGLE. A null id matches none.
      if (provider.providerId.equalsIgnoreCase(providerId)) {
        return provider;
      }
    }
    return null;
  }
}
