// Stand-in for the support SDK's push entry (the SDK is not served here): keeps each support push
// it is handed.
package app.push;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PushHandler {

    public static final List<Map<String, String>> pushes = new ArrayList<>();

    public static void handlePush(Map<String, String> data) {
        pushes.add(new HashMap<>(data));
    }
}
