package com.google.identitytoolkit.util;

import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility class to help build complex URLs.
 */
public class UrlBuilder {
  private String url;

  public UrlBuilder(String url) {
    this.url = Preconditions.checkNotNull(url);
  }

  /**
   * Replaces or adds a query parameter.
   *
   * @param name the name of the query parameter to be added.
   * @param value the value of the query parameter.
   */
  public UrlBuilder replaceQueryParameter(String name, String value) {
    Preconditions.checkNotNull(name);
    Preconditions.checkNotNull(value);
    // Keep the query encoded so that escaped "&" and "=" in other parameters survive the rebuild.
    String query = Uri.parse(url).getEncodedQuery();
    if (query == null) {
      // The URL has no query. The query parameter goes before any fragment.
      int end = url.indexOf('#') < 0 ? url.length() : url.indexOf('#');
      url = new StringBuilder(url.substring(0, end))
          .append("?")
          .append(name)
          .append("=")
          .append(value)
          .append(url.substring(end))
          .toString();
    } else {
      List<String> params = new ArrayList<String>();
      // Splitting on "&" and "=" in the encoded query is safe because literal separators inside
      // values appear escaped.
      String[] queries = query.split("&");
      boolean found = false;
      for (String q : queries) {
        // Limit 2 keeps any further "=" inside the value; a parameter with no "=" yields one
        // element and is rejoined unchanged.
        String[] nameValue = q.split("=", 2);
        if (nameValue[0].equals(name)) {
          // Every parameter with a matching name is replaced, so duplicates remain as repeated
          // copies of the new value.
          params.add(new StringBuilder(name).append("=").append(value).toString());
          found = true;
        } else {
          params.add(TextUtils.join("=", nameValue));
        }
      }
      if (!found) {
        params.add(new StringBuilder(name).append("=").append(value).toString());
      }
      // Everything after the first "?" is dropped, including any fragment, and rebuilt from the
      // new parameter list.
      url = new StringBuilder(url.split("\\?", 2)[0])
          .append("?")
          .append(TextUtils.join("&", params))
          .toString();
    }
    return this;
  }

  @Override
  public String toString() {
    return url;
  }
}
