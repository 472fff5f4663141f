package com.qualevia.tapngosdk.request;

import android.content.Context;

import com.qualevia.tapngosdk.enums.ValidationResult;

/**
 * validate gives VALID or the first failing field; submit sends the request and reports through
 * the listener.
 */
public interface PaymentRequest {
	public ValidationResult validate();
	public void submit(PaymentListener listener, Context context);
}
