// Stand-in for the Sift fraud-scoring SDK (the SDK and its service are not served here): keeps the
// user the app's events are scored for.
package siftscience.android;

public class Sift {

    private static volatile String userId;

    public static void setUserId(String id) {
        userId = id;
    }

    public static void unsetUserId() {
        userId = null;
    }

    public static String getUserId() {
        return userId;
    }
}
