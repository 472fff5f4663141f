/*
 * Checks the redirect intents that come back from a web sign-in and turns a valid one into an ID
 * token and user. checkIfIntentCanBeHandled accepts only an ACTION_VIEW intent whose URI scheme is
 * the client ID reversed, that carries an idToken parameter, and whose context parameter passes
 * the nonce check. verify then parses and checks the token on the executor's background thread. It
 * builds a GitkitUser from the token's fields plus the displayName and photoUrl query parameters.
 * The listener gets both objects, or two nulls on any failure.
 */
package com.google.identitytoolkit.idp;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.identitytoolkit.GitkitUser;
import com.google.identitytoolkit.IdProvider;
import com.google.identitytoolkit.IdToken;
import com.google.identitytoolkit.executor.RequestExecutor;
import com.google.identitytoolkit.internal.CertificateManager;
import com.google.identitytoolkit.internal.NonceGenerator;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class WebIdpResultVerifier {

  private static final String ID_TOKEN_PARAM = "idToken";
  private static final String CONTEXT_PARAM = "context";
  private static final String DISPLAY_NAME_PARAM = "displayName";
  private static final String PHOTO_URL_PARAM = "photoUrl";
  private final String redirectUriScheme;
  private final String serverClientId;
  private final NonceGenerator nonceGenerator;
  private final RequestExecutor requestExecutor;
  private final CertificateManager certificateManager;


  public WebIdpResultVerifier(String clientId,
                              NonceGenerator nonceGenerator,
                              RequestExecutor requestExecutor,
                              CertificateManager certificateManager) {
    this.serverClientId = clientId;
    // The accepted redirect scheme is derived once from the client ID, which must not be null.
    this.redirectUriScheme = reverseClientId(clientId);
    this.nonceGenerator = nonceGenerator;
    this.requestExecutor = requestExecutor;
    this.certificateManager = certificateManager;
  }

  private static String reverseClientId(String clientId) {
    // The dot is escaped because split takes a regex; "a.b.c" becomes [a, b, c] and joins back as
    // "c.b.a".
    String[] clientIdSplit = clientId.split("\\.");
    List<String> reversedList = new ArrayList<String>();
    for (int i = clientIdSplit.length - 1; i >= 0; i--) {
      reversedList.add(clientIdSplit[i]);
    }
    return TextUtils.join(".", reversedList);
  }

  private boolean verifyIdToken(IdToken token) {
    // Expiry is checked first, so an expired token is rejected without looking up a certificate.
    if (token.isExpired()) {
      return false;
    }
    // The certificate is chosen by the token's key ID; an unknown key gives null and fails the
    // check.
    X509Certificate certificate = certificateManager.getCertificate(token.getKeyId());
    // The audience must equal the client ID ignoring case, so a token issued for another client is
    // rejected.
    return certificate != null
        && token.verifySignature(certificate)
        && token.getAudience().equalsIgnoreCase(serverClientId);
  }

  public boolean checkIfIntentCanBeHandled(Intent intent) {
    String action = intent.getAction();
    Uri uri = intent.getData();
    return action != null
        && action.equalsIgnoreCase(Intent.ACTION_VIEW)
        && uri != null
        && uri.getScheme() != null
        && uri.getScheme().equalsIgnoreCase(redirectUriScheme)
        && uri.getQueryParameter(ID_TOKEN_PARAM) != null
        && nonceGenerator.checkNonce(uri.getQueryParameter(CONTEXT_PARAM));
  }

  public void verify(Intent intent, final OnVerifyResultListener listener) {
    final Uri uri = intent.getData();
    // Without data the listener is called at once, on the calling thread, without going through
    // the executor.
    if (uri == null) {
      listener.onResult(null, null);
      return;
    }
    requestExecutor.asyncExecute(new Callable<IdToken>() {
      @Override
      public IdToken call() {
        String tokenRepr = uri.getQueryParameter(ID_TOKEN_PARAM);
        if (tokenRepr != null) {
          IdToken token = IdToken.parse(tokenRepr);
          if (token != null && verifyIdToken(token)) {
            return token;
          }
        }
        // Missing, unparseable and unverified tokens all give null, which the listener cannot tell
        // apart.
        return null;
      }
    }, new RequestExecutor.OnPostExecute<IdToken>() {
      @Override
      public void call(IdToken result) {
        if (result != null) {
          // Only email, provider and local ID come from the verified token; display name and photo
          // URL are read straight from the redirect URI.
          GitkitUser user = new GitkitUser(new GitkitUser.UserProfile(
              result.getEmail(),
              uri.getQueryParameter(DISPLAY_NAME_PARAM),
              uri.getQueryParameter(PHOTO_URL_PARAM),
              IdProvider.fromProviderId(result.getProviderId())),
              result.getLocalId());
          listener.onResult(result, user);
        } else {
          listener.onResult(null, null);
        }
      }
    });
  }

  /**
   * Called with both arguments null when verification fails.
   */
  public interface OnVerifyResultListener {
    void onResult(IdToken idToken, GitkitUser gitkitUser);
  }
}
