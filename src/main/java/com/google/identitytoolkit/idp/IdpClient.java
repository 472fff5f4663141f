package com.google.identitytoolkit.idp;

import android.content.Intent;
import android.net.Uri;

import com.google.identitytoolkit.IdProvider;
import com.google.identitytoolkit.api.VerifyAssertion;
import com.google.identitytoolkit.executor.RequestExecutor;

/**
 * Signs a user in with one identity provider, natively or through the provider's web page.
 */
public interface IdpClient {

  IdProvider getIdProvider();

  void linkAccount(String email, String pendingToken, RequestExecutor.OnPostExecute<VerifyAssertion.Response> callback);

  boolean handleActivityResult(int requestCode, int resultCode, Intent data);

  void signIn(RequestExecutor.OnPostExecute<VerifyAssertion.Response> callback);

  void signIn(String identifier, RequestExecutor.OnPostExecute<VerifyAssertion.Response> callback);

  void signIn(Uri uri);

  /**
   * True for a client that signs in natively rather than through the provider's web page.
   */
  boolean isNativeClient();
}
