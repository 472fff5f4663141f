/*
 * Base for identity-provider clients that sign in through native code instead of opening a URI, so
 * signIn(Uri) throws. It holds the activity, API client and executor, plus a merged, read-only set
 * of requested scopes. Subclasses store the email, pending token and result callback of a sign-in
 * with saveState and read them back through the getters. verifyToken builds a VerifyAssertion
 * request for this client's provider and returns whatever request.execute() returns, without going
 * through requestExecutor.
 */
package com.google.identitytoolkit.idp;

import android.app.Activity;
import android.net.Uri;

import com.google.identitytoolkit.api.ApiClient;
import com.google.identitytoolkit.api.VerifyAssertion;
import com.google.identitytoolkit.executor.RequestExecutor;
import com.google.identitytoolkit.util.Preconditions;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class NativeIdpClient implements IdpClient{

  /**
   * Per-sign-in state, null until saveState or a setter fills it.
   */
  private RequestExecutor.OnPostExecute<VerifyAssertion.Response> callback;

  private String email;

  private String pendingToken;

  protected final Activity activity;

  protected final ApiClient apiClient;

  protected final RequestExecutor requestExecutor;

  /**
   * An unmodifiable set holding the default scopes together with the additional scopes.
   */
  protected final Set<String> scopes;

  protected NativeIdpClient(Activity activity,
                            ApiClient apiClient,
                            RequestExecutor requestExecutor,
                            List<String> defaultScopes,
                            List<String> additionalScopes) {
    this.activity = Preconditions.checkNotNull(activity);
    this.apiClient = Preconditions.checkNotNull(apiClient);
    this.requestExecutor = Preconditions.checkNotNull(requestExecutor);
    // The HashSet drops duplicates: defaults [email, profile] plus additional [email] give two
    // scopes; either list being null is passed to checkNotNull.
    Set<String> allScopes = new HashSet<String>(Preconditions.checkNotNull(defaultScopes));
    allScopes.addAll(Preconditions.checkNotNull(additionalScopes));
    this.scopes = Collections.unmodifiableSet(allScopes);
  }

  protected NativeIdpClient(Activity activity,
                            ApiClient apiClient,
                            RequestExecutor requestExecutor) {
    this.activity = Preconditions.checkNotNull(activity);
    this.apiClient = Preconditions.checkNotNull(apiClient);
    this.requestExecutor = Preconditions.checkNotNull(requestExecutor);
    // Clients built this way request no scopes; the empty set is also unmodifiable.
    this.scopes = Collections.emptySet();
  }

  protected RequestExecutor.OnPostExecute<VerifyAssertion.Response> getCallback() {
    return callback;
  }

  protected String getEmail() {
    return email;
  }

  protected String getPendingToken() {
    return pendingToken;
  }

  @Override
  public boolean isNativeClient() {
    return true;
  }

  protected Set<String> getRequestedScopes() {
    return scopes;
  }

  /**
   * Each call overwrites all three fields, so a second sign-in replaces the first one's callback.
   */
  protected void saveState(String email, String pendingToken,
                           RequestExecutor.OnPostExecute<VerifyAssertion.Response> callback) {
    setEmail(email);
    setPendingToken(pendingToken);
    setCallback(callback);
  }

  protected void setCallback(RequestExecutor.OnPostExecute<VerifyAssertion.Response> callback) {
    this.callback = callback;
  }

  protected void setEmail(String email) {
    this.email = email;
  }

  protected void setPendingToken(String pendingToken) {
    this.pendingToken = pendingToken;
  }

  @Override
  public void signIn(Uri uri) {
    throw new UnsupportedOperationException("Native IDP client doesn't support uri sign in.");
  }

  protected VerifyAssertion.Response verifyToken(ApiClient.IdpTokenType type, String token,
      String authorizationRequestNonce) {
    // getIdProvider is left to the subclass, so the request names whichever provider that subclass
    // returns.
    VerifyAssertion.Request request = apiClient.newVerifyAssertionRequest(type, token,
        getIdProvider(), authorizationRequestNonce);
    return request.execute();
  }
}
