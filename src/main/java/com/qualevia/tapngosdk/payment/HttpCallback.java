/*
 * Callback pair that receives either the raw reply body or a bare failure signal.
 */
package com.qualevia.tapngosdk.payment;

public interface HttpCallback {
    public void onFailure();
    public void onSuccess(String body);
}
