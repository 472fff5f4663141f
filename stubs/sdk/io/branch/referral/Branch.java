// Stand-in for the Branch deep-link SDK (the SDK and its link service are not served here): a
// session opened with a link reads the link's data from the link itself (its query parameters,
// and "+clicked_branch_link") and hands it to the listener on the main thread; a link without
// data is an error.
package io.branch.referral;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class Branch {

    private static final Branch instance = new Branch();

    public interface BranchReferralInitListener {
        void onInitFinished(JSONObject referringParams, BranchError error);
    }

    public static Branch getInstance() {
        return instance;
    }

    public boolean initSession(BranchReferralInitListener listener, Uri data, Activity activity) {
        JSONObject params = new JSONObject();
        BranchError error = null;
        try {
            // Branch reports an open without a link as success; this stub gives an error.
            if (data == null || data.getQueryParameterNames().isEmpty()) {
                error = new BranchError("The link carries no data");
            } else {
                for (String name : data.getQueryParameterNames()) {
                    params.put(name, data.getQueryParameter(name));
                }
                params.put("+clicked_branch_link", true);
            }
        } catch (JSONException e) {
            error = new BranchError(e.getMessage());
        }
        BranchError result = error;
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitFinished(result == null ? params : new JSONObject(), result));
        return true;
    }
}
