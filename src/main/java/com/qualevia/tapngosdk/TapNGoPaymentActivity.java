/*
 * Base activity that runs a payment and reports the outcome to its subclass through
 * onPaymentSuccess or onPaymentFail. doPayment calls PaymentRequest.pay and turns a thrown
 * PaymentException into an SS result code by matching its message. Server replies that do not
 * launch the wallet arrive through paymentCallback, and wallet replies arrive through
 * onActivityResult.
 */
package com.qualevia.tapngosdk;

import android.app.Activity;
import android.content.Intent;

import com.qualevia.tapngosdk.callback.ResultCallback;
import com.qualevia.tapngosdk.exception.PaymentException;
import com.qualevia.tapngosdk.util.Logger;
import com.qualevia.tapngosdk.enums.ValidationResult;

public abstract class TapNGoPaymentActivity extends Activity {

	/**
	 * Every onResult is reported as a failure, and runOnUiThread moves onPaymentFail onto the UI
	 * thread whatever thread calls onResult.
	 */
	private ResultCallback paymentCallback = new ResultCallback() {

		@Override
		public void onResult(String errorCode, String msg, String merTradeNo) {
			final PaymentResult paymentResult = new PaymentResult(errorCode, merTradeNo, msg);
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Logger.log("onPaymentFail, result code:" + paymentResult.resultCode);
					onPaymentFail(paymentResult);
				}
			});

		}
	};

	/**
	 * Maps each validation failure to its SS code; for example, INVALID_TOTAL_PRICE gives SS104,
	 * and any value not listed gives SS999.
	 */
	private String mapErrorCode(ValidationResult validationResult) {

		switch (validationResult) {
			case INVALID_APP_ID: {
				return "SS100";
			}
			case INVALID_API_KEY: {
				return "SS101";
			}
			case INVALID_PUBLIC_KEY: {
				return "SS102";
			}
			case INVALID_MERTRADE_NO: {
				return "SS103";
			}
			case INVALID_PAYMENT_TYPE: {
				return "SS107";
			}
			case INVALID_EXTRA: {
				return "SS108";
			}

			case INVALID_REMARK: {
				return "SS106";
			}
			case INVALID_TOTAL_PRICE: {
				return "SS104";
			}
			case INVALID_CURRENCY: {
				return "SS105";
			}
			case INVALID_NOTIFYURL: {
				return "SS109";
			}
			default:
				return "SS999";
		}
	}

	/**
	 * Starts the payment; failures are reported through onPaymentFail.
	 */
	protected void doPayment(PaymentRequest request) {
		Logger.log("doPayment, SandboxMode:" + SandboxMode.isEnabled());

		PaymentResult paymentResult;
		try {
			if (request == null) {
				// No payment was built (the caller could not read its order): nothing to pay.
				throw new PaymentException("You should payment for TapNGoPayment Object before call doPayment");
			}
			request.pay(this, paymentCallback);
		} catch (PaymentException e) {
			Logger.log("TapNGoPaymentActivity, doPayment error:" + e.getMessage());
			// Matches by exact message text, so these strings must equal the ones thrown in
			// PaymentRequest.pay. A null request reuses the missing-statement message and so
			// reports SS500.
			if (e.getMessage().equals("You should payment for TapNGoPayment Object before call doPayment")) {
				paymentResult = new PaymentResult("SS500", this);
			} else if (e.getMessage().equals("Cannot find Wallet on this device, or the installed Wallet do not support this SDK version")) {
				paymentResult = new PaymentResult("SS200", this);
			} else if (e.getMessage().equals("PayStatement info not valid")) {
				// errorCode carries the ValidationResult that pay attached to the exception.
				paymentResult = new PaymentResult(mapErrorCode(e.errorCode), this);
			} else {
				paymentResult = new PaymentResult("SS999", this);
			}
			Logger.log("onPaymentFail, result code:" + paymentResult.resultCode);
			onPaymentFail(paymentResult);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.log("Received onAcitivtyResult");

		super.onActivityResult(requestCode, resultCode, data);

		// 100 is the request code that launchWallet uses.
		if (requestCode == 100) {

			if (resultCode == RESULT_OK) {

				PaymentResult paymentResult = new PaymentResult(data, this);
				// Only "0" counts as success; signature failures (SS300) and absent codes go to
				// onPaymentFail.
				if (paymentResult.resultCode != null && paymentResult.resultCode.equals("0")) {
					Logger.log("onPaymentSuccess, result code:" + paymentResult.resultCode);
					onPaymentSuccess(paymentResult);
				} else {
					Logger.log("onPaymentFail, result code:" + paymentResult.resultCode);
					onPaymentFail(paymentResult);
				}

			} else {
				// A cancelled or other non-OK result is reported as SA998.
				PaymentResult paymentResult = new PaymentResult("SA998", this);
				Logger.log("onPaymentFail, result code:" + paymentResult.resultCode);
				onPaymentFail(paymentResult);
			}

		}
	}

	protected abstract void onPaymentFail(PaymentResult paymentResult);

	protected abstract void onPaymentSuccess(PaymentResult paymentResult);

}
