package com.qualevia.tapngosdk.callback;

/**
 * Gives the result code with its message and the merchant's trade number.
 */
public interface ResultCallback {

	void onResult(String resultCode, String message, String merTradeNo);
}
