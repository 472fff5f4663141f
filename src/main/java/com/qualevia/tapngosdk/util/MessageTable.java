/*
 * Maps result codes to localized message strings loaded from Android string resources. The map is
 * built once, on the first getMessage call, from that call's Context, and every later call reuses
 * it. It holds 24 codes grouped by prefix, and any other code yields null.
 */
package com.qualevia.tapngosdk.util;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import com.qualevia.tapngosdk.ResourceIds;

public class MessageTable {
    /**
     * Null until the first getMessage call fills it, and never rebuilt afterwards.
     */
    private static Map<String, String> messages=null;

    public static synchronized String getMessage(String code, Context context) {
        // Synchronized, so a racing first call waits until the map is filled.
        if(messages==null) {
            loadMessages(context);
        }

        // HashMap.get returns null for a code that was not loaded below, so a caller may receive
        // no message.
        return messages.get(code);
    }

    private static String getString(int resourceId, Context context) {
        // Resolved through the given Context's resources, so the text follows that context's
        // locale at first load.
        return context.getResources().getString(resourceId);
    }

    private static void loadMessages(Context context) {
        // Filled while getMessage holds the class lock, so no caller reads the map part-way
        // through filling.
        messages = new HashMap<>();

        messages.put("SS100", getString(ResourceIds.messageSS100, context));
        messages.put("SS101", getString(ResourceIds.messageSS101, context));
        messages.put("SS102", getString(ResourceIds.messageSS102, context));
        messages.put("SS103", getString(ResourceIds.messageSS103, context));
        messages.put("SS104", getString(ResourceIds.messageSS104, context));
        messages.put("SS105", getString(ResourceIds.messageSS105, context));
        messages.put("SS106", getString(ResourceIds.messageSS106, context));
        messages.put("SS107", getString(ResourceIds.messageSS107, context));
        messages.put("SS108", getString(ResourceIds.messageSS108, context));
        messages.put("SS109", getString(ResourceIds.messageSS109, context));
        messages.put("SS200", getString(ResourceIds.messageSS200, context));
        messages.put("SS300", getString(ResourceIds.messageSS300, context));
        messages.put("SS301", getString(ResourceIds.messageSS301, context));
        messages.put("SS400", getString(ResourceIds.messageSS400, context));
        messages.put("SS500", getString(ResourceIds.messageSS500, context));
        messages.put("SS999", getString(ResourceIds.messageSS999, context));

        messages.put("SM100", getString(ResourceIds.messageSM100, context));
        messages.put("SM101", getString(ResourceIds.messageSM101, context));
        messages.put("SM102", getString(ResourceIds.messageSM102, context));
        messages.put("SM103", getString(ResourceIds.messageSM103, context));
        messages.put("SM999", getString(ResourceIds.messageSM999, context));

        messages.put("SA998", getString(ResourceIds.messageSA998, context));
        messages.put("SA999", getString(ResourceIds.messageSA999, context));

        messages.put("SP999", getString(ResourceIds.messageSP999, context));
    }
}
