/*
 * Receives the PaymentResponse produced when a payment request completes.
 */
package com.qualevia.tapngosdk.payment.response;

public interface PaymentResultListener {
    public void onResult(PaymentResponse paymentResponse);
}
