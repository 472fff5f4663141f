/*
 * Supplies the form fields and the target URL that HttpClient.postXml sends.
 */
package com.qualevia.tapngosdk.payment.request;

import java.util.HashMap;

public interface RequestParams {
    public HashMap<String, String> getParams();
    public String getUrl();
}
