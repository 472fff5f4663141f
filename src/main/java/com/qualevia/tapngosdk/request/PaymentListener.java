package com.qualevia.tapngosdk.request;

/**
 * onSuccessDetailed fires only for a parsed result code "0"; everything else arrives at onSuccess.
 */
public interface PaymentListener {

	void onSuccessDetailed(String resCode, String chiMsg, String engMsg,
			String paymentInfoID, String appID, String merTradeNo);

	void onSuccess(String resCode, String chiMsg, String engMsg,
			String merTradeNo);

}
