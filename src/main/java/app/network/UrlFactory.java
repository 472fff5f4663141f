/*
 * Parses a string into a java.net.URL, throwing MalformedURLException otherwise.
 */
package app.network;

import java.net.MalformedURLException;
import java.net.URL;

public class UrlFactory {
    URL toUrl(String url) throws MalformedURLException {
        return new URL(url);
    }
}
