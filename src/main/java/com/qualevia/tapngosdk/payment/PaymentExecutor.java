/*
 * Single entry point through which a request is run.
 */
package com.qualevia.tapngosdk.payment;

import com.qualevia.tapngosdk.payment.request.Request;

public interface PaymentExecutor {
    public void execute(Request request);
}
