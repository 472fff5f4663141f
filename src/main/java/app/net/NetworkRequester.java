/*
 * Runs one HTTP GET or POST over a network chosen by ConnectivityManager, optionally cellular
 * only, and reports the outcome as a string through a ResponseCallback. requestViaNetwork stores
 * the callback under a random request id, registers a NetworkCallback and posts a delayed timeout
 * message. Whichever of onAvailable, the timeout or an error path first removes that id from
 * activeRequests delivers the response and unregisters the NetworkCallback; later paths find
 * nothing and stay silent. onAvailable makes the request through sendHttpRequest, which sends
 * plain GETs to readWithRedirects and the rest to readResponseWithBody, and both read through
 * readStream. Setup and connection failures come back as small JSON status strings, not
 * exceptions.
 */
package app.net;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.ConnectivityManager.NetworkCallback;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.UUID;

/**
 * Handles a single HTTP request over a specific network
 */

public class NetworkRequester {

    /**
     * Gates every log call; when false, log prints nothing.
     */
    static boolean loggingEnabled = true;
    /**
     * Delay before the timeout message fires when no network has been delivered; 15000 means 15
     * seconds.
     */
    static long timeoutMillis = 15000L;
    /**
     * Request id to caller callback. A non-null remove claims the request, so only the path that
     * gets the value responds.
     */
    static Map<String, ResponseCallback> activeRequests = Collections.synchronizedMap(new HashMap<String, ResponseCallback>());
    /**
     * Request id to the Handler holding that request's pending timeout message; onAvailable
     * removes it to cancel the timeout.
     */
    static Map<String, Handler> handlers = Collections.synchronizedMap(new HashMap<String, Handler>());
    /**
     * Synchronized maps, shared between the main thread and network callback threads; only some
     * removals are inside the class lock.
     */
    static Map<String, NetworkCallback> callbacks = Collections.synchronizedMap(new HashMap<String, NetworkCallback>());

    /**
     * Writes to standard output, not the Android log.
     */
    private static void log(String s) {
        if(loggingEnabled) {
            System.out.println(s);
        }
    }

    /**
     * Initializes the request object and sends an HTTP Request
     * @param urlAddress
     * @return URL response
     * @throws IOException
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static String sendHttpRequest(String urlAddress, String method, Dictionary<String, String> headers, String body, Network mNetwork) throws IOException {
        log("invokeURL:Header size is :" + headers.size());
        String value = "";
        URL url = new URL(urlAddress);
        // GET with no headers uses the redirect-following reader; GET with headers and POST use
        // the header-and-body reader. Headers must be non-null here, which requestViaNetwork
        // ensures.
        if (method.equals("GET")) {
            if (headers.size() == 0) {
                log("Header size is :" + headers.size());
                HttpURLConnection connection = (HttpURLConnection) mNetwork.openConnection(url);
                value = readWithRedirects(connection, mNetwork);
            } else {
                value = readResponseWithBody((HttpURLConnection) mNetwork.openConnection(url), method, headers, body, mNetwork);
            }
        } else if (method.equals("POST")) {
            value = readResponseWithBody((HttpURLConnection) mNetwork.openConnection(url), method, headers, body, mNetwork);
        } else {
            // Other methods open no connection; for example, PUT yields a status object naming
            // "PUT".
            value = "{\"status\":\"UNSUPPORTED_METHOD\", \"method\":\"" + method + "\"}";
        }
        return value;
    }

    /**
     * Establish a connection: register a callback to be connected using a particular network.
     *
     * @param urlAddress
     * @param cellOnly
     * @param callback
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void requestViaNetwork(String urlAddress, boolean cellOnly, String method, Dictionary<String, String> headers, String body, ResponseCallback callback, Context mContext) {
        // One id keys all three maps, and the callback is stored first so every exit path below
        // can find it.
        final String requestId = UUID.randomUUID().toString();
        activeRequests.put(requestId, callback);
        log("Processing request:" + requestId);
        log("invokeUrl1:" + urlAddress + ", cellularOnly:" + cellOnly + ", method:" + method + ",body:" + body);
        String versionName = Build.VERSION.RELEASE;
        final int versionCode = Build.VERSION.SDK_INT;
        // Android 6.0 without the write-settings permission cannot request a specific network
        boolean compatible = versionCode >= Build.VERSION_CODES.LOLLIPOP && !(versionCode >= Build.VERSION_CODES.M && !Settings.System.canWrite(mContext) && versionName.endsWith("6.0"));
        // For example, SDK 23 with release "6.0" and no write-settings permission is rejected,
        // while release "6.0.1" passes because it does not end with "6.0"; anything below SDK 21
        // is always rejected.
        if (!compatible) {
            // The response is delivered synchronously on the caller's thread before returning.
            callback.onResponse("{\"status\":\"UNSUPPORTED_ON_VERSION\", \"version\":\"" + versionName + "\"}");
            activeRequests.remove(requestId);
            return;
        }

        // Headers are only logged here, so null headers are tolerated at this point.
        if (headers != null) {
            Enumeration<String> e = headers.keys();
            while (e.hasMoreElements()) {
                String header = e.nextElement();
                if (loggingEnabled) {
                    log(header + ": " + headers.get(header));
                }
            }
        }

        final String invokeUrl = urlAddress;
        final String invokeMethod = method;
        // Final copies are captured by the anonymous classes below. Null headers become an empty
        // table, so a GET with null headers takes the redirect path.
        final Dictionary<String, String> invokeHeaders = headers != null ? headers : new Hashtable<String, String>();
        final String invokeBody = body;

        try {
            log("invokeUrl:" + invokeUrl);
            final ConnectivityManager connectivityManager = (ConnectivityManager)
                    mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkRequest.Builder mNetworkRequestBuilder = new NetworkRequest.Builder();
            // Internet capability is always required; cellOnly also limits the request to cellular
            // transport.
            mNetworkRequestBuilder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);

            if (cellOnly) {
                mNetworkRequestBuilder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
            }
            // The no-argument Handler binds to the calling thread's Looper, so this must run on a
            // Looper thread; otherwise the constructor throws and the outer catch answers with
            // UNSUPPORTED_ON_VERSION.
            Handler timeoutHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    handlers.remove(requestId);
                    log("Got message:" + msg.what);

                    // What value 1 is the timeout message posted after requestNetwork.
                    if (msg.what == 1) {
                        //callback was not called
                        synchronized (NetworkRequester.class) {
                            // Claims the request under the class lock shared with onAvailable; if
                            // onAvailable already answered, ri is null and the timeout does
                            // nothing.
                            ResponseCallback ri = activeRequests.remove(requestId);
                            if (ri != null) {
                                NetworkCallback cb = callbacks.remove(requestId);
                                if (cb != null) {
                                    log("Unregistering callback:" + cb);
                                    //cb is the same as msg.obj.
                                    log("Unregistering callback:" + msg.obj);
                                    connectivityManager.unregisterNetworkCallback(cb);
                                }

                                log("Unable to connect due to timeout");
                                ri.onResponse("{\"status\":\"UNABLE_TO_CONNECT\", \"info\":\"Requested network not available in timeout (15 seconds)\"}");
                            }
                        }
                    }
                }
            };
            handlers.put(requestId, timeoutHandler);
            log("mHandler:" + timeoutHandler);
            // Makes the HTTP call synchronously inside onAvailable, on the thread
            // ConnectivityManager uses for callbacks, not on the caller's thread.
            NetworkCallback mNetworkCallback = new NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    log("onAvailable():" + requestId);
                    try {
                        // Cancels the timeout before the request, so a slow HTTP exchange is not
                        // answered by the timeout as well.
                        Handler h = handlers.remove(requestId);
                        if (h != null) {
                            h.removeMessages(1);
                        }
                        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
                        if (connectivityManager != null) {
                            log("TypeName:" + networkInfo.getTypeName());
                            log("Connected:" + networkInfo.isConnected());
                            log("Available:" + networkInfo.isAvailable());
                            log("getSubtypeName:" + networkInfo.getSubtypeName());
                            log("getDetailedState:" + networkInfo.getDetailedState().toString());
                            log("getExtraInfo:" + networkInfo.getExtraInfo());
                            log("invokeUrl():" + requestId + "," + invokeUrl);
                            // Sends on the delivered Network so the connection is bound to it;
                            // IOExceptions jump to the catch below.
                            String output = NetworkRequester.sendHttpRequest(invokeUrl, invokeMethod, invokeHeaders, invokeBody, network);
                            log("onAvailable is:" + output);
                            // Holding the class lock makes the claim, unregister and response
                            // atomic with respect to the timeout handler.
                            synchronized (NetworkRequester.class) {
                                ResponseCallback ri = activeRequests.remove(requestId);
                                if (ri != null) {
                                    NetworkCallback cb = callbacks.remove(requestId);
                                    if (cb != null) {
                                        log("Unregistering callback:" + cb);
                                        connectivityManager.unregisterNetworkCallback(cb);
                                        // Waits 500 ms after unregistering, still holding the
                                        // lock, before delivering, so other requests' claims block
                                        // for that time.
                                        Thread.sleep(500);
                                    }
                                    ri.onResponse(output);
                                }
                            }
                        } else {
                            ResponseCallback ri = activeRequests.remove(requestId);
                            if (ri != null) {
                                NetworkCallback cb = callbacks.remove(requestId);
                                if (cb != null) {
                                    log("Unregistering callback:" + cb);
                                    connectivityManager.unregisterNetworkCallback(cb);
                                    Thread.sleep(100);
                                }
                                ri.onResponse("{\"status\":\"UNABLE_TO_CONNECT\", \"info\":\"Error obtaining requested network\"}");
                            }
                        }
                    } catch (Exception e) {
                        log(requestId + ", Error connecting:" + e.getLocalizedMessage());
                        // Any exception from the request or the sleep ends here. String.valueOf
                        // turns a null message into the text "null".
                        ResponseCallback ri = activeRequests.remove(requestId);
                        if (ri != null) {
                            NetworkCallback cb = callbacks.remove(requestId);
                            if (cb != null) {
                                log("Unregistering callback:" + cb);
                                connectivityManager.unregisterNetworkCallback(cb);
                            }
                            // Quotes in the error text become single quotes so the JSON string
                            // stays well formed.
                            ri.onResponse("{\"status\":\"UNABLE_TO_CONNECT\", \"info\":\"" + String.valueOf(e.getLocalizedMessage()).replace("\"", "'") + "\"}");
                        }
                    } finally {
                        // Runs on every outcome, including when the request was already claimed
                        // elsewhere.
                        log("activeRequestMap.size()" + activeRequests.size());
                    }
                }
            };

            log("mNetworkCallback:" + mNetworkCallback);
            // Stored before requestNetwork because onAvailable may run on another thread at once
            // and needs it to unregister.
            callbacks.put(requestId, mNetworkCallback);
            // The timeout is posted after this call with the callback as its obj. If onAvailable
            // wins the race and removes messages before the post, the late timeout still fires,
            // but finds no entry in activeRequests and stays silent.
            connectivityManager.requestNetwork(mNetworkRequestBuilder.build(), mNetworkCallback);
            //Timeout the call if too slow
            timeoutHandler.sendMessageDelayed(timeoutHandler.obtainMessage(1, mNetworkCallback), timeoutMillis);
        } catch (Exception e) {
            System.out.println("Exception:" + e.getStackTrace());
            e.printStackTrace();
            // Any setup exception clears all three entries for this id, then answers once if the
            // request is still unclaimed.
            callbacks.remove(requestId);
            handlers.remove(requestId);
            ResponseCallback ri = activeRequests.remove(requestId);
            if (ri != null) {
                ri.onResponse("{\"status\":\"UNSUPPORTED_ON_VERSION\", \"version\":\"" + versionName + "\"}");
            }
        }
    }

    /**
     * Configures the connection, copies headers, connects, writes the body, then reads the whole
     * response; the finally block closes the stream and disconnects even on failure, and
     * IOExceptions propagate to onAvailable.
     */
    private static String readResponseWithBody(HttpURLConnection conn, String method, Dictionary<String, String> headers, String body, Network mNetwork) throws IOException {
        InputStream stream = null;
        String retval = "";
        int retryCount = 0;
        try {
            // Read timeout of 10 s and connect timeout of 15 s, both in milliseconds.
            conn.setReadTimeout(10000 /* milliseconds */);
            conn.setConnectTimeout(15000 /* milliseconds */);

            conn.setRequestMethod(method);
            conn.setDoInput(true);
            // Only POST enables output, so GET sends headers but normally no body.
            if (method.equals("POST")) {
                conn.setDoOutput(true);
            }
            conn.setUseCaches(false);

            log("readAndWriteFromConnection:method" + method);
            // Request properties must be set before connect.
            Enumeration<String> e = headers.keys();
            while (e.hasMoreElements()) {
                String header = e.nextElement();
                if (loggingEnabled) {
                    log(header + ":--> " + headers.get(header));
                }
                conn.setRequestProperty(header, headers.get(header));
            }
            conn.connect();

            // A null or empty body skips writing entirely, even for POST.
            if (body != null && !body.isEmpty()) {
                conn.getOutputStream().write(body.getBytes("UTF-8"));
            }

            // For HTTP error statuses HttpURLConnection's getInputStream throws an IOException,
            // which becomes UNABLE_TO_CONNECT in onAvailable.
            stream = conn.getInputStream();
            retval = readStream(stream);
            // isEmpty is tested first, so the counter advances only while empty. With an empty
            // stream, retryCount passes 0, 1 and 2 with a read each time and stops at 3, giving at
            // most three re-reads.
            while (retval.isEmpty() && retryCount++ < 3) {
                retval = readStream(stream);
                log("Empty response retryCount:--> " + (retryCount));
            }
        } finally {
            if (stream != null) {
                stream.close();
            }
            conn.disconnect();
        }
        return retval;
    }

    /**
     * GET-only reader that follows redirects by hand for up to five hops, opening each hop on the
     * same Network and forwarding that response's Set-Cookie value as Cookie.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static String readWithRedirects(HttpURLConnection conn, Network mNetwork) throws IOException {
        InputStream is = null;
        try {
            conn.setReadTimeout(15000 /* milliseconds */);
            conn.setConnectTimeout(15000 /* milliseconds */);
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            log("SetFollowRedirects:" + conn.getInstanceFollowRedirects());
            conn.setInstanceFollowRedirects(true);
            conn.connect();

            int status = conn.getResponseCode();
            boolean redirect = false;
            // Any 3xx counts as a redirect, for example 307; the 301, 302 and 303 checks are
            // already inside that range.
            if (status != HttpURLConnection.HTTP_OK) {
                if (status == HttpURLConnection.HTTP_MOVED_TEMP
                        || status == HttpURLConnection.HTTP_MOVED_PERM
                        || status == HttpURLConnection.HTTP_SEE_OTHER
                        || (status >= 300 && status < 400) //redirect
                        )
                    redirect = true;
            }
            log("Response Code ... " + status);
            int count = 0;
            // count++ < 5 allows five follow-up requests. After that, the last response is read
            // even if it is still a redirect.
            while (redirect && count++ < 5) {
                // get redirect url from "location" header field
                String newUrl = conn.getHeaderField("Location");
                // The cookie set by the redirecting response travels to the next hop only.
                String cookies = conn.getHeaderField("Set-Cookie");
                log("Redirect to URL : " + newUrl);
                // The previous connection is released before the next one opens; the final
                // connection is released in the finally block.
                conn.disconnect();
                // Opening through mNetwork keeps every hop on the requested network, not the
                // default one.
                conn = (HttpURLConnection) mNetwork.openConnection(new URL(newUrl));
                conn.setRequestProperty("Cookie", cookies);

                conn.setReadTimeout(15000 /* milliseconds */);
                conn.setConnectTimeout(15000 /* milliseconds */);
                conn.setRequestMethod("GET");
                conn.setDoInput(true);
                log("SetFollowRedirects:" + conn.getInstanceFollowRedirects());
                conn.setInstanceFollowRedirects(true);
                conn.connect();
                // Status is re-evaluated per hop, so a 200 ends the loop.
                status = conn.getResponseCode();
                redirect = false;
                if (status != HttpURLConnection.HTTP_OK) {
                    if (status == HttpURLConnection.HTTP_MOVED_TEMP
                            || status == HttpURLConnection.HTTP_MOVED_PERM
                            || status == HttpURLConnection.HTTP_SEE_OTHER
                            || (status >= 300 && status < 400) //redirect
                            )
                        redirect = true;
                }
                log("Response Code ... " + status);
            }

            is = conn.getInputStream();
            String str = readStream(is);
            int retryCount = 0;
            log("Str:--> " + str + "," + str.length() + "," + retryCount);
            // Bodies of 2 characters or fewer, such as "{}", trigger up to 3 re-reads, each added to
            // what was read.
            while (str.length() <= 2 && retryCount++ < 3) {
                // Re-reads append rather than replace.
                str += readStream(is);
                log("Empty response retryCount:--> " + (retryCount));
            }
            return str;
        } finally {
            // Closes the stream if it was opened, then disconnects whichever connection is
            // current.
            if (is != null) {
                is.close();
            }
            conn.disconnect();
        }
    }

    /**
     * Decodes as UTF-8, Android's default charset, once the whole stream is read, so a multibyte
     * character split across 1024-byte chunks stays whole.
     */
    private static String readStream(InputStream stream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        // Reads 1024-byte chunks until end of stream; a 2500-byte body arrives as 1024, 1024 and
        // 452 bytes, then -1. Each read can block up to the connection's read timeout.
        for (int n = stream.read(buffer); n != -1; n = stream.read(buffer)) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
