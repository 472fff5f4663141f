/*
 * Creates a server session off the main thread and writes the parsed reply into static fields of
 * SessionPlugin. sessionStatus becomes 1 when a session id is found. It becomes 2 when the result
 * is null, fails to parse, or lacks "security", and is otherwise left unchanged. After every
 * outcome, sessionCalled is set and either the Cordova callback receives
 * SessionPlugin.getSessionJson() or, with no callback, notifySessionCompletion runs. The base URL
 * must be passed as the first execute argument.
 */
package com.torbetia.moneytransferr3app.session;

import android.content.Context;
import android.os.AsyncTask;

import com.torbetia.moneytransferr3app.application.AppPreferences;
import com.torbetia.moneytransferr3app.plugins.SessionPlugin;
import com.torbetia.moneytransferr3app.v.AppHelper;
import com.torbetia.moneytransferr3app.v.AppLog;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creates a session on the server and publishes the result to SessionPlugin.
 */
public class CreateSessionTask extends AsyncTask<String, Integer, String> {
    private Context context;
    private AppPreferences settings;
    private String sessionId;
    private CallbackContext callback;

    public CreateSessionTask(Context context, CallbackContext callback) {
        this.context = context;
        this.callback = callback;
        settings = AppPreferences.getInstance(context);

    }

    @Override
    protected String doInBackground(String... params) {
        // Picks the endpoint: "/GwpCreateSession" when the country check passes, else
        // "/CreateSession". Either suffix is appended to params[0] as is.
        if (AppHelper.isCountryInList(context)){
            AppLog.logDebug("doInBackground create URL ------------------------------ CREATE_SESSION_URL_FOUNDATION"+params[0]+"/GwpCreateSession");
           final String returnVal =  AppHelper.httpCall(params[0]+"/GwpCreateSession", AppHelper.buildRequestPayload(context), 11, context);
            return (returnVal);
        }
        AppLog.logDebug("doInBackground create URL ------------------------------ CREATE_SESSION_URL PS"+params[0]+"/GwpCreateSession");
        final String returnVal = AppHelper.httpCall(params[0]+"/CreateSession", AppHelper.buildRequestPayload(context), 11, context);
        return (returnVal);
    }



    /**
     * A getJSONObject or getString on a wrong-typed value throws here. Fields already written to
     * SessionPlugin before the throw stay set, while onPostExecute marks the status 2.
     */
    private void parseSession(JSONObject json) throws JSONException {

        // Parse the json content for security details
        if(json.has("security")) {
            JSONObject security = json.getJSONObject("security");

            // Parse the json content for session details
            if(security.has("session")) {
                JSONObject session = security.getJSONObject("session");

                // The client IP is read from the "security" object, not from "session", and only
                // when a session object exists.
                if(security.has("client_ip")){
                    SessionPlugin.ipAddress = security.getString("client_ip");
                }
                // Check if the session is having id
                if(session.has("id")) {
                    sessionId = session.getString("id");

                    // Save to preference
                    settings.onStringIgnored(sessionId);

                    SessionPlugin.sessionId = sessionId;
                    SessionPlugin.sessionStatus = 1;

                    // The camelCase key wins over the snake_case one. For example,
                    // {"encryptedSessionId":"a","encrypted_session_id":"b"} yields "a". With
                    // neither key present, the previous value is kept.
                    if (session.has("encryptedSessionId")) {
                        SessionPlugin.encryptedSessionId = (!session.has("encryptedSessionId")) ? "" : session.optString("encryptedSessionId");
                    } else if (session.has("encrypted_session_id")) {
                        SessionPlugin.encryptedSessionId = (!session.has("encrypted_session_id")) ? "" : session.optString("encrypted_session_id");                    }
                }
            }

            // Dynamic Data center retrieval
            if(security.has("dataCenter")) {
                // The same camelCase-first rule applies to the data center.
                SessionPlugin.dataCenter = security.getString("dataCenter");
            }
            else if(security.has("data_center")) {
                SessionPlugin.dataCenter = security.getString("data_center");
            }

            if(security.has("requestHeader")) {
                // Passed as the raw JSON value, whatever its type.
                SessionPlugin.setRequestHeader(security.opt("requestHeader"));
            }

            // "ev_url" is read from the top-level reply, not from "security". When it is absent,
            // the token is reset to an empty string rather than kept.
            String sessionToken = "";
            if(json.has("ev_url")) {
                sessionToken = json.optString("ev_url");
            }

            SessionPlugin.sessionToken = sessionToken;

        } else {
            // Only the status changes here; other SessionPlugin fields keep their earlier values.
            SessionPlugin.sessionStatus = 2;
        }

    }

    @Override
    protected void onPostExecute(final String result) {
        AppLog.logDebug("onPostExecute result : "+result+" ----request");
        AppLog.logDebug("doInBackground create URL ------------------------------ result "+result);

        try {
            if(result != null) {
                JSONObject json = new JSONObject(result);
                parseSession(json);
            } else {
                SessionPlugin.sessionStatus = 2;

            }
        }  catch (JSONException e) {
            SessionPlugin.sessionStatus = 2;
            e.printStackTrace();
        } finally {
            // The finally block guarantees that the waiter is notified after success, a null
            // result, or a parse failure alike.
            SessionPlugin.sessionCalled = true;
            if(callback == null) {
                SessionPlugin.notifySessionCompletion();
            } else {
                callback.success(SessionPlugin.getSessionJson());
            }
        }
    }
}
