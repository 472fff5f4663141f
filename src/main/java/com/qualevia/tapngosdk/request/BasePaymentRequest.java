/*
 * Holds the merchant fields shared by payment requests, checks them and sends them. A subclass
 * supplies encryptParams and encryptExtra. send calls both while building the API request, hands
 * that request to PaymentProcessor, and turns the XmlPaymentResponse it gets back into a
 * PaymentListener callback. submit does not run checkFields itself.
 */
package com.qualevia.tapngosdk.request;

import android.content.Context;

import com.qualevia.tapngosdk.enums.PaymentType;
import com.qualevia.tapngosdk.enums.ValidationResult;
import com.qualevia.tapngosdk.payment.PaymentProcessor;
import com.qualevia.tapngosdk.payment.response.PaymentResponse;
import com.qualevia.tapngosdk.payment.response.PaymentResultListener;
import com.qualevia.tapngosdk.payment.response.XmlPaymentResponse;
import com.qualevia.tapngosdk.util.DeviceInfo;
import com.qualevia.tapngosdk.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BasePaymentRequest {
	public String apiKey;
	public String appId;
	public String publicKey;
	public String merTradeNo;
	public PaymentType paymentType;
	public String extra;
	public String remark;


	public BasePaymentRequest(String appId, String apiKey,
			String publicKey, String merTradeNo,
			PaymentType paymentType, String extra, String remark) {
		this.appId = appId;
		this.apiKey = apiKey;
		this.publicKey = publicKey;
		this.merTradeNo = merTradeNo;
		this.paymentType = paymentType;
		this.extra = extra;
		// Remark passes through StringUtils.trim here, so the length limit in checkFields applies
		// to that result.
		this.remark = StringUtils.trim(remark);

	}

	abstract String encryptParams();
	abstract String encryptExtra();

	private void send(final PaymentListener listener, Context context) {
		com.qualevia.tapngosdk.payment.request.PaymentRequest apiRequest = new com.qualevia.tapngosdk.payment.request.PaymentRequest(
				appId, apiKey, merTradeNo, encryptParams(), paymentType, encryptExtra(), DeviceInfo.getSdkVersion());

		PaymentProcessor pp = new PaymentProcessor(new PaymentResultListener() {
			@Override
			public void onResult(PaymentResponse response) {
				// The processor's result is cast to XmlPaymentResponse, so it must be of that
				// type. A parsed result code "0" gives onSuccessDetailed with the response's own
				// ids. Any other code, or an unparsed response, gives onSuccess with this
				// request's merTradeNo.
				XmlPaymentResponse xmlResponse = (XmlPaymentResponse) response;
				if (xmlResponse.parsed) {
					if (xmlResponse.resultCode.equals("0"))
						listener.onSuccessDetailed(xmlResponse.resultCode,
								xmlResponse.chiMessage, xmlResponse.engMessage,
								xmlResponse.paymentInfoId, xmlResponse.appId,
								xmlResponse.merTradeNo);
					else
						listener.onSuccess(xmlResponse.resultCode,
								xmlResponse.chiMessage, xmlResponse.engMessage,
								merTradeNo);
				} else {
					listener.onSuccess(xmlResponse.resultCode,
							xmlResponse.chiMessage, xmlResponse.engMessage,
							merTradeNo);
				}
			}

		}, context);

		pp.execute(apiRequest);
	}

	protected void submit(PaymentListener listener, Context context) {
		send(listener, context);
	}


	/**
	 * Checks run in order and the first failure is returned: appId exactly 10 chars, apiKey 88,
	 * publicKey 736, merTradeNo 1 to 64, paymentType set, extra up to 4000, remark up to 80.
	 */
	protected ValidationResult checkFields() {


		// validate appID
		if (appId == null || appId.length() != 10)
			return ValidationResult.INVALID_APP_ID;

		// validate apiKey
		if (apiKey == null || apiKey.length() != 88)
			return ValidationResult.INVALID_API_KEY;

		// validate public key
		if (publicKey == null
				|| publicKey.length() != 736)
			return ValidationResult.INVALID_PUBLIC_KEY;

		// validate merTradeNo
		if (merTradeNo == null || merTradeNo.length() == 0
				|| merTradeNo.length() > 64)
			return ValidationResult.INVALID_MERTRADE_NO;

		// validate payment type
		if (paymentType == null)
			return ValidationResult.INVALID_PAYMENT_TYPE;

		// validate extra
		if (extra != null && extra.length() > 4000)
			return ValidationResult.INVALID_EXTRA;

		// validate remark

		if (remark != null && remark.length() > 80)
			return ValidationResult.INVALID_REMARK;

		// extra must be a JSON object or a JSON array
		if (extra != null && extra.length() > 0) {
			// A non-empty extra must parse as a JSON object or, failing that, a JSON array:
			// "[1,2]" passes, while "abc" gives INVALID_EXTRA.
			try{
				new JSONObject(extra);
			}
			catch(JSONException e){
				try{
					new JSONArray(extra);
				}
				catch(JSONException e1){
					return ValidationResult.INVALID_EXTRA;
				}
			}

		}

		return ValidationResult.VALID;
	}

}
