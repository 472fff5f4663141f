package app.net;

/**
 * Callback interface for responses
 */

 public interface ResponseCallback {
    /**
     * Called exactly once per request with a response body or a JSON status string, on whichever
     * thread finished the request.
     */
    void onResponse(String response);
}
