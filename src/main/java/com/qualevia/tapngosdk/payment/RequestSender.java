/*
 * Base for senders; it forwards a request's parameters and URL to the shared HttpClient.
 */
package com.qualevia.tapngosdk.payment;

import com.qualevia.tapngosdk.payment.request.RequestParams;

public class RequestSender {
    
    protected void send(RequestParams request, HttpCallback callback) {
        HttpClient.getInstance().postXml(request, callback);
    }
}
