/*
 * Immutable API result: status code, parsed JSON, success flag and two strings, where the
 * constructor's status argument fills message and msg fills detail.
 */
package app.network;

import org.json.JSONObject;

public class ApiResponse {
    public final int statusCode;
    public final JSONObject json;
    public final String message;
    public final String detail;
    public final boolean success;

    public ApiResponse(int code, JSONObject json, String status, String msg, String errorCode, boolean success) {
        this.statusCode = code;
        this.json = json;
        this.message = status;
        this.detail = msg;
        this.success = success;
    }
}
