/*
 * Runs a payment request and reports its outcome to a PaymentResultListener. execute posts the
 * request through RequestSender. When a reply arrives, it parses the XML body and checks its
 * signature with the request's secret key. On a transport failure it builds an unparsed default
 * response instead. The listener is called on the HTTP callback thread.
 */
package com.qualevia.tapngosdk.payment;

import android.content.Context;

import com.qualevia.tapngosdk.payment.request.PaymentRequest;
import com.qualevia.tapngosdk.payment.request.Request;
import com.qualevia.tapngosdk.payment.response.PaymentResponse;
import com.qualevia.tapngosdk.payment.response.PaymentResultListener;
import com.qualevia.tapngosdk.payment.response.XmlPaymentResponse;

public class PaymentProcessor extends RequestSender implements PaymentExecutor {
    PaymentResultListener listener;
    Context context;
    
    public PaymentProcessor(PaymentResultListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void execute(Request request) {
        // Any Request that is not a PaymentRequest fails here with a ClassCastException.
        final PaymentRequest paymentRequest = (PaymentRequest)request;
        super.send(paymentRequest, new HttpCallback() {
            @Override
            public void onFailure() {
                PaymentResponse response = XmlPaymentResponse.create(context);
                listener.onResult(response);
            }

            @Override
            public void onSuccess(String body) {
                PaymentResponse response = XmlPaymentResponse.parse(body, paymentRequest.getSecretKey(), context);
                listener.onResult(response);
            }
        });
    }
}
