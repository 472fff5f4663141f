/*
 * Signs a user in by opening the provider's sign-in page in a browser. The two callback signIn
 * overloads build a CreateAuthUri request, by provider or by identifier, each with a fresh nonce,
 * and run it through requestExecutor. When the response carries an auth URI, it is opened with an
 * ACTION_VIEW intent. Otherwise the callback gets null; this class never hands it a non-null
 * response. linkAccount likewise opens a URL built from linkAccountBaseUrl and query parameters.
 * Activity results are never handled here.
 */
package com.google.identitytoolkit.idp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.identitytoolkit.IdProvider;
import com.google.identitytoolkit.api.ApiClient;
import com.google.identitytoolkit.api.CreateAuthUri;
import com.google.identitytoolkit.api.VerifyAssertion;
import com.google.identitytoolkit.executor.RequestExecutor;
import com.google.identitytoolkit.internal.NonceGenerator;
import com.google.identitytoolkit.util.AppInfo;
import com.google.identitytoolkit.util.Preconditions;

public class WebIdpClient implements IdpClient {
  /**
   * Query parameter names for the link-account URL.
   */
  private static final String IDENTIFIER_PARAM = "identifier";
  private static final String PROVIDER_ID_PARAM = "providerId";
  private static final String APP_ID_PARAM = "appId";
  private static final String CONTEXT_PARAM = "context";
  private static final String PENDING_TOKEN_PARAM = "pendingIdToken";

  private final Activity activity;
  private final ApiClient apiClient;
  private final RequestExecutor requestExecutor;
  private final IdProvider idProvider;
  private final NonceGenerator nonceGenerator;
  private final String linkAccountBaseUrl;

  public WebIdpClient(IdProvider idProvider, Activity activity, ApiClient apiClient,
                      RequestExecutor requestExecutor, NonceGenerator nonceGenerator,
                      String linkAccountBaseUrl) {
    this.activity = Preconditions.checkNotNull(activity);
    this.apiClient = Preconditions.checkNotNull(apiClient);
    this.requestExecutor = Preconditions.checkNotNull(requestExecutor);
    // Unlike the other arguments, idProvider may be null: signIn by identifier does not need it,
    // and linkAccount then leaves the provider out.
    this.idProvider = idProvider;
    this.nonceGenerator = Preconditions.checkNotNull(nonceGenerator);
    this.linkAccountBaseUrl = Preconditions.checkNotNull(linkAccountBaseUrl);
  }

  @Override
  public IdProvider getIdProvider() {
    return idProvider;
  }

  @Override
  public void linkAccount(String email, String pendingToken,
                          RequestExecutor.OnPostExecute<VerifyAssertion.Response> callback) {
    // Values are appended in order and encoded by Uri.Builder, e.g.
    // base?pendingIdToken=T&identifier=E&providerId=P&appId=A&context=N, with providerId left out
    // when there is no provider.
    Uri.Builder builder = Uri.parse(linkAccountBaseUrl).buildUpon()
        .appendQueryParameter(PENDING_TOKEN_PARAM, pendingToken)
        .appendQueryParameter(IDENTIFIER_PARAM, email);
    if (getIdProvider() != null) {
      builder.appendQueryParameter(PROVIDER_ID_PARAM, getIdProvider().getProviderId());
    }
    Uri uri = builder
        .appendQueryParameter(APP_ID_PARAM, AppInfo.getAppInfo(activity).appId)
        .appendQueryParameter(CONTEXT_PARAM, nonceGenerator.generateNonce())
        .build();
    activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
  }

  @Override
  public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
    // The web flow comes back through a VIEW intent, not an activity result, so this never claims
    // one.
    return false;
  }

  @Override
  public void signIn(RequestExecutor.OnPostExecute<VerifyAssertion.Response> callback) {
    CreateAuthUri.Request request = apiClient.newCreateAuthUriRequest(idProvider,
        nonceGenerator.generateNonce());
    signIn(request, callback);
  }

  @Override
  public void signIn(String identifier, RequestExecutor.OnPostExecute<VerifyAssertion.Response> callback) {
    CreateAuthUri.Request request = apiClient.newCreateAuthUriRequest(identifier,
        nonceGenerator.generateNonce());
    signIn(request, callback);
  }

  @Override
  public void signIn(Uri uri) {
    // rewriteAuthUri returns the URI unchanged, so the server's auth URI is opened as given.
    activity.startActivity(new Intent(Intent.ACTION_VIEW, rewriteAuthUri(uri)));
  }

  private void signIn(CreateAuthUri.Request request,
                      final RequestExecutor.OnPostExecute<VerifyAssertion.Response> callback) {
    // The CreateAuthUri request is itself the Callable, so the network call runs on the executor's
    // background thread and this callback runs afterward.
    requestExecutor.asyncExecute(request, new RequestExecutor.OnPostExecute<CreateAuthUri.Response>() {
      @Override
      public void call(CreateAuthUri.Response response) {
        // A null response, e.g. when the request threw under ProgressRequestExecutor, and a
        // response without an auth URI both end the sign-in with a null callback.
        if (response != null && response.getAuthUri() != null) {
          signIn(response.getAuthUri());
        } else {
          callback.call(null);
        }
      }
    });
  }

  @Override
  public boolean isNativeClient() {
    return false;
  }

  private Uri rewriteAuthUri(Uri uri) {
    return uri;
  }
}
