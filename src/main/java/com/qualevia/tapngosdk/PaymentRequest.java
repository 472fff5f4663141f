/*
 * Drives a single payment. setSinglePayment builds the order request kept in statement. pay then
 * checks, in this order, that the wallet activity resolves, that a statement exists and that it
 * validates, and throws PaymentException at the first check that fails. If all checks pass, pay
 * submits the statement: a detailed reply launches the wallet for a result with a signed Intent,
 * while a plain reply is mapped to an SM code and passed to the callback. setSinglePayment must
 * therefore run before pay.
 */
package com.qualevia.tapngosdk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.qualevia.tapngosdk.callback.ResultCallback;
import com.qualevia.tapngosdk.exception.PaymentException;
import com.qualevia.tapngosdk.util.Logger;
import com.qualevia.tapngosdk.enums.PaymentType;
import com.qualevia.tapngosdk.enums.ValidationResult;
import com.qualevia.tapngosdk.request.PaymentListener;
import com.qualevia.tapngosdk.request.PaymentOrderRequest;
import com.qualevia.tapngosdk.crypto.Signer;
import com.qualevia.tapngosdk.util.DeviceInfo;
import com.qualevia.tapngosdk.util.MessageTable;

import java.util.HashMap;
import java.util.List;

public class PaymentRequest {

	/**
	 * Null until setSinglePayment runs; pay throws while it is still null.
	 */
	private com.qualevia.tapngosdk.request.PaymentRequest statement;

	private String appId;
	private String apiKey;
	private String publicKey;

	public PaymentRequest(String appId, String apiKey, String publicKey) {
		this.appId = appId;
		this.apiKey = apiKey;
		this.publicKey = publicKey;
	}

	private void fetchStatement(final Activity activity, final ResultCallback callback) {

		statement.submit(new PaymentListener() {

			@Override
			public void onSuccess(String resultCode, String chiMessage, String engMessage, String merTradeNo) {

				String msgCode;
				String msgMessage;

				// Maps the server code to an SM code: for example, "API997" gives SM102, and any
				// code not listed gives SM101. The callback receives the mapped code and its table
				// message, not the server's Chinese or English texts.
				if (resultCode.equals("461")) {
					msgCode = "SM103";
					msgMessage = MessageTable.getMessage("SM103", activity);
				} else if (resultCode.equals("API997")) {
					msgCode = "SM102";
					msgMessage = MessageTable.getMessage("SM102", activity);
				} else if (resultCode.equals("API998")) {
					msgCode = "SM100";
					msgMessage = MessageTable.getMessage("SM100", activity);
				} else if (resultCode.equals("API999")) {
					msgCode = "SM999";
					msgMessage = MessageTable.getMessage("SM999", activity);
				} else {
					msgCode = "SM101";
					msgMessage = MessageTable.getMessage("SM101", activity);
				}

				callback.onResult(msgCode, msgMessage, merTradeNo);

			}

			@Override
			public void onSuccessDetailed(String resultCode, String chiMessage, String engMessage, String paymentInfoId,
					String appId, String merTradeNo) {

				// Passes the appId returned with the reply, which becomes the Intent's appId
				// extra.
				launchWallet(activity, appId, merTradeNo, paymentInfoId);
			}

		}, activity);
	}

	private Intent buildPaymentIntent(String appId, String merTradeNo, String paymentInfoId, Context context) {
		Intent payIntent = new Intent();

		// The explicit class name, the action and the MIME type target the wallet's payment
		// activity; isWalletInstalled probes the same class name.
		payIntent.setClassName("com.qualevia.tapngo", "com.pccwmobile.tapandgo.activity.ptom.MerchantPaymentActivity");

		payIntent.setAction("com.qualevia.action.TAP_N_GO_PAY");

		payIntent.putExtra("appId", appId);
		payIntent.putExtra("merTradeNo", merTradeNo);
		payIntent.putExtra("paymentInfoId", paymentInfoId);
		payIntent.putExtra("sdkVer", DeviceInfo.getSdkVersion());
		payIntent.putExtra("payInitiator", "APP");
		// The signature covers appId, merTradeNo, paymentInfoId, sdkVer and payInitiator "APP";
		// the extra is null when signing throws.
		payIntent.putExtra("sign", signPayment(merTradeNo, paymentInfoId, DeviceInfo.getSdkVersion()));

		payIntent.setType("text/plain");
		return payIntent;
	}

	private String signPayment(String merTradeNo, String paymentInfoId, String sdkVer) {

		Signer signer = new Signer(Signer.HashType.HashTypeSHA256, null);

		HashMap<String, String> signMap = new HashMap<>();
		// Takes appId from this object's field, whereas the Intent's appId extra comes from the
		// server reply.
		signMap.put("appId", appId);
		signMap.put("merTradeNo", merTradeNo);
		signMap.put("paymentInfoId", paymentInfoId);
		signMap.put("sdkVer", sdkVer);
		signMap.put("payInitiator", "APP");

		try {
			return signer.signParams(signMap);
		} catch (Exception e) {
			return null;
		}
	}

	private boolean isWalletInstalled(Activity activity) {
		PackageManager packageManager = activity.getPackageManager();

		Intent intent = new Intent();
		intent.setClassName("com.qualevia.tapngo", "com.pccwmobile.tapandgo.activity.ptom.MerchantPaymentActivity");

		// An empty list means no activity can be resolved for the payment component, and pay then
		// throws.
		List<ResolveInfo> lstRInfo = packageManager.queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY);

		Logger.log("Check wallet available:" + (lstRInfo.size() > 0));

		return lstRInfo.size() > 0;
	}

	private void launchWallet(Activity activity, String appId, String merTradeNo, String paymentInfoId) {
		try {
			// Request code 100 is the one TapNGoPaymentActivity.onActivityResult handles. If the
			// activity is not found, only a log line is written, and neither the callback nor any
			// result is delivered.
			activity.startActivityForResult(buildPaymentIntent(appId, merTradeNo, paymentInfoId, activity.getBaseContext()), 100);
		} catch (ActivityNotFoundException ex) {
			Logger.log("Send payment intent fail");
		}

	}

	/**
	 * TapNGoPaymentActivity.doPayment compares the exception messages thrown here word for word,
	 * so editing their text changes the reported code. The wallet check runs first, so without a
	 * wallet that error is thrown even when no statement has been set.
	 */
	public void pay(Activity activity, ResultCallback callback) throws PaymentException {

		// Payment entry begins here.

		if (!isWalletInstalled(activity)) {
			throw new PaymentException("Cannot find Wallet on this device, or the installed Wallet do not support this SDK version");
		}
		if (statement == null) {
			throw new PaymentException("You should payment for TapNGoPayment Object before call doPayment");
		}
		ValidationResult validationResult = statement.validate();
		if (validationResult != ValidationResult.VALID) {
			throw new PaymentException("PayStatement info not valid", validationResult);
		}

		fetchStatement(activity, callback);

	}

	public void setSinglePayment(String merTradeNo, String totalPrice, String currency, String remark,
			String notifyUrl) {
		Logger.log(String.format(
				"setSinglePayment, merTradeNo:%s, totalPrice:%s, currency:%s, remark:%s, " + "notifyUrl:%s", merTradeNo,
				totalPrice, currency, remark, notifyUrl));

		// Replaces any earlier statement; the extra argument is null for a single payment.
		statement = new PaymentOrderRequest(appId, apiKey, publicKey, merTradeNo, PaymentType.SINGLE_PAYMENT, null,
				remark, totalPrice, currency, notifyUrl);
	}

}
