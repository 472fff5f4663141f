package com.qualevia.tapngosdk.callback;

/**
 * Gives the result code with Chinese and English messages.
 */
public interface ResultCallback {

	void onResult(String resultCode, String chiMessage, String EngMessage);
}
