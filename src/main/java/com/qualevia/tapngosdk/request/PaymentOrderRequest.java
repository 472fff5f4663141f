/*
 * Builds a payment order that adds total price, currency and notify URL to the shared fields.
 * validate runs the base checks before its own. encryptParams packs the order fields plus the
 * device language into JSON and RSA-encrypts them with publicKey. encryptExtra encrypts extra on
 * its own, and both feed the base send.
 */
package com.qualevia.tapngosdk.request;

import android.content.Context;
import android.text.TextUtils;

import com.qualevia.tapngosdk.crypto.RsaCipher;
import com.qualevia.tapngosdk.enums.PaymentType;
import com.qualevia.tapngosdk.enums.ValidationResult;
import com.qualevia.tapngosdk.util.DeviceInfo;
import com.qualevia.tapngosdk.util.AmountValidator;

import java.util.HashMap;
import java.util.Locale;

public class PaymentOrderRequest extends BasePaymentRequest implements
PaymentRequest {

	private String totalPrice;
	private String currency;
	private String notifyUrl;


	public PaymentOrderRequest(String appId, String apiKey,
			String publicKey, String merTradeNo,
			PaymentType paymentType, String extra, String remark,
			String totalPrice, String currency, String notifyUrl) {

		super(appId, apiKey, publicKey, merTradeNo, paymentType, extra, remark);
		this.totalPrice = totalPrice;
		// A null currency stays null, so validate reports INVALID_CURRENCY.
		this.currency = currency == null ? null : currency.toUpperCase(Locale.ROOT);
		this.notifyUrl = notifyUrl;
	}


	@Override
	public ValidationResult validate() {
		ValidationResult rc = super.checkFields();
		if (rc != ValidationResult.VALID)
			return rc;

		// Amount format rules come from AmountValidator. Currency must be three characters after
		// uppercasing, e.g. "hkd" becomes "HKD".
		if (!AmountValidator.isValidAmount(totalPrice)) {
			return ValidationResult.INVALID_TOTAL_PRICE;
		}

		// validate currency
		if (this.currency == null
				|| this.currency.length() != 3) {
			return ValidationResult.INVALID_CURRENCY;
		}

		// validate notifyUrl
		if (notifyUrl != null
				&& notifyUrl.length() > 80)
			return ValidationResult.INVALID_NOTIFYURL;

		return ValidationResult.VALID;


	}

	/**
	 * Exposes the protected base submit publicly for PaymentRequest; it does not call validate.
	 */
	@Override
	public void submit(final PaymentListener listener, Context context) {

		super.submit(listener, context);
	
	}


	@Override
	public String encryptExtra() {
		RsaCipher c = new RsaCipher(
				RsaCipher.CipherAlgorithm.RSA_ECB_OAEPWithSHA1AndMGF1Padding,
				publicKey);
		// Empty or null extra is sent as an empty string instead of ciphertext.
		if (extra == null || TextUtils.isEmpty(extra))
			return "";
		try {
			return c.encrypt(extra);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public String encryptParams() {
		RsaCipher c = new RsaCipher(
				RsaCipher.CipherAlgorithm.RSA_ECB_OAEPWithSHA1AndMGF1Padding,
				publicKey);

		HashMap<String, String> fields = new HashMap<String, String>();
		fields.put("merTradeNo", merTradeNo);
		fields.put("totalPrice", totalPrice);
		fields.put("currency", currency);
		fields.put("notifyUrl", notifyUrl);
		fields.put("remark", remark);
		fields.put("lang", DeviceInfo.getLanguage());

		// Any encryption failure yields null, which send passes into the API request unchanged. A
		// null notifyUrl or remark is left out of the JSON.
		try {
			return c.encryptParams(fields);
		} catch (Exception e) {
			return null;
		}
	}
}
