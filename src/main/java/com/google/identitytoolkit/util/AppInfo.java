package com.google.identitytoolkit.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Encapsulates app info needed to identify the app, including the app ID and meta data.
 */
public final class AppInfo {

  private static final String APP_ID_DELIMITER = ":";
  private static final char[] BASE16_ALPHABET = "0123456789ABCDEF".toCharArray();

  /**
   * The app package name.
   */
  public final String packageName;

  /**
   * Base16 SHA-1 fingerprint of the app-signing certificate.
   */
  public final String base16SignatureFingerprint;

  /**
   * Base64 (URL-safe, unpadded) SHA-1 fingerprint of the app-signing certificate.
   */
  public final String base64SignatureFingerprint;

  /**
   * A unique app ID comprised of the Base64 signature fingerprint and package name.
   */
  public final String appId;

  /**
   * App meta data.
   */
  public final Bundle metaData;

  public static AppInfo getAppInfo(Context context) {
    PackageManager packageManager = context.getPackageManager();
    String packageName = context.getPackageName();
    Signature signature;
    Bundle metaData;
    try {
      // Only the first signing certificate is used; an app signed with several is identified by
      // that one alone.
      signature = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
          .signatures[0];
      metaData = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
          .metaData;
    } catch (PackageManager.NameNotFoundException e) {
      // Looking up the app's own package name should always succeed, so failure is treated as
      // unrecoverable.
      throw new RuntimeException(e);
    }
    return new AppInfo(packageName, signature, metaData);
  }

  private AppInfo(String packageName, Signature signature, Bundle metaData) {
    this.packageName = packageName;
    byte[] signatureDigest;
    try {
      // SHA-1 gives a 20-byte digest, so the hex fingerprint is 40 characters and the unpadded
      // Base64 one is 27.
      signatureDigest = MessageDigest.getInstance("SHA1").digest(signature.toByteArray());
    } catch (NoSuchAlgorithmException e) {
      throw new RuntimeException(e);
    }
    this.base16SignatureFingerprint = toBase16(signatureDigest);
    // Base64.URL_SAFE: Encoder/decoder flag bit to use "-_" instead of "+/".
    // Base64.NO_PADDING: Encoder/decoder flag bit to omit padding "=" at the end of output.
    // Base64.NO_WRAP: Encoder/decoder flag bit to omit all line terminators.
    this.base64SignatureFingerprint = Base64.encodeToString(signatureDigest,
        Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    this.metaData = metaData;
    // The Base64 form is used because its URL-safe alphabet contains no ":", so the first ":"
    // always splits fingerprint from package name.
    this.appId = base64SignatureFingerprint + APP_ID_DELIMITER + packageName;
  }

  private static String toBase16(byte[] bytes) {
    char[] chars = new char[bytes.length * 2];
    for (int i = 0; i < bytes.length; i++) {
      // Masking stops sign extension: byte -1 becomes 255, written as "FF" rather than indexing
      // out of range.
      int b = bytes[i] & 0xff;
      chars[2 * i] = BASE16_ALPHABET[b >>> 4];  // unsigned shift
      chars[2 * i + 1] = BASE16_ALPHABET[b & 0x0f];
    }
    return new String(chars);
  }
}
