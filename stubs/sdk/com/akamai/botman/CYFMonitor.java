// Stand-in for the bot-detection SDK's entry point, under the shrunk name the app calls (the SDK
// is not served here): b(application) starts it; it counts the calls.
package h.a.a;

import android.app.Application;

public class a {

    public static int starts;

    public static void b(Application application) {
        starts++;
    }
}
