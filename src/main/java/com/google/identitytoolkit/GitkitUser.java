package com.google.identitytoolkit;

/**
 * A signed-in user: the profile from the provider and the toolkit's own user id.
 */
public class GitkitUser {

  private final UserProfile userProfile;
  /**
   * The toolkit's id, kept apart from the provider's profile.
   */
  private final String localId;

  /**
   * Nothing is checked, so either argument may be null.
   */
  public GitkitUser(UserProfile userProfile, String localId) {
    this.userProfile = userProfile;
    this.localId = localId;
  }

  public UserProfile getUserProfile() {
    return userProfile;
  }

  public String getLocalId() {
    return localId;
  }

  public static class UserProfile {
    private final String email;
    private final String displayName;
    private final String photoUrl;
    private final IdProvider idProvider;

    /**
     * Stored as given, with no checks.
     */
    public UserProfile(String email, String displayName, String photoUrl, IdProvider idProvider) {
      this.email = email;
      this.displayName = displayName;
      this.photoUrl = photoUrl;
      this.idProvider = idProvider;
    }

    public String getEmail() {
      return email;
    }

    public String getDisplayName() {
      return displayName;
    }

    public String getPhotoUrl() {
      return photoUrl;
    }

    public IdProvider getIdProvider() {
      return idProvider;
    }
  }
}
