/*
 * Builds the payment outcome for the payment activity from one of three sources: the wallet's
 * returned Intent, a bare result code, or a code and message supplied by the callback. An Intent
 * first goes through the recompute-and-compare signature check. A missing sign or a mismatch gives
 * SS300 with its table message, and no other field is read. Otherwise resultCode, recurrentToken,
 * tradeNo, tradeStatus and msg are copied, each only when non-empty.
 */
package com.qualevia.tapngosdk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qualevia.tapngosdk.enums.TradeStatus;
import com.qualevia.tapngosdk.crypto.Signer;
import com.qualevia.tapngosdk.util.MessageTable;

import java.util.HashMap;

public class PaymentResult {
	/**
	 * Stays null unless the signature matched; in that case an absent status becomes UNKNOWN.
	 * Callers must allow for null.
	 */
	TradeStatus tradeStatus;
	String recurrentToken = null;
	String resultCode;
	String message;

	String tradeNo;

	public PaymentResult(Intent receiveData, Context context) {
		if (receiveData != null) {
			if (!isSignatureValid(receiveData)) {
				// Signature validation error...
				resultCode = "SS300";
				message = MessageTable.getMessage("SS300", context);
			} else {
				// These locals shadow the fields, and on this path message is set only from msg,
				// never from the table.
				String resultCode = receiveData.getStringExtra("resultCode");
				String recurrentTokenOut = receiveData.getStringExtra("recurrentToken");
				String tradeNo = receiveData.getStringExtra("tradeNo");
				String tradeStatus = receiveData.getStringExtra("tradeStatus");
				String msg = receiveData.getStringExtra("msg"); // Optional.

				if (!TextUtils.isEmpty(resultCode)) {
					this.resultCode = resultCode;
				}

				if (!TextUtils.isEmpty(recurrentTokenOut)) {
					this.recurrentToken = recurrentTokenOut;
				}

				if (!TextUtils.isEmpty(tradeNo)) {
					this.tradeNo = tradeNo;
				}

				if (!TextUtils.isEmpty(tradeStatus)) {
					this.tradeStatus = parseTradeStatus(tradeStatus);
				} else {
					this.tradeStatus = TradeStatus.UNKNOWN;
				}

				if (!TextUtils.isEmpty(msg)) {
					this.message = msg;
				}
			}
		}
	}

	public PaymentResult(String resultCode, Context context) {

		this.resultCode = resultCode;

		message = MessageTable.getMessage(resultCode, context);
	}

	/**
	 * merTradeNo is accepted but not stored, and tradeNo and tradeStatus stay null.
	 */
	public PaymentResult(String errorCode, String merTradeNo, String msg) {
		this.resultCode = errorCode;
		this.message = msg;
	}

	private TradeStatus parseTradeStatus(String merchantTradeStatus) {
		// Uses exact, case-sensitive matches, so anything else, e.g. "trade_finished", gives
		// UNKNOWN.
		if (merchantTradeStatus.equals("TRADE_FINISHED")) {
			return TradeStatus.TRADE_FINISHED;
		}

		if (merchantTradeStatus.equals("TRADE_CLOSED")) {
			return TradeStatus.TRADE_CLOSED;
		}

		if (merchantTradeStatus.equals("WAIT_TO_PAY")) {
			return TradeStatus.WAIT_TO_PAY;
		}

		return TradeStatus.UNKNOWN;
	}

	/**
	 * Collects the returned fields that are covered by the signature.
	 */
	private HashMap<String, String> toSignMap(Intent receiveData) {

		String _resultCode = receiveData.getStringExtra("resultCode");
		String _recurrentToken = receiveData.getStringExtra("recurrentToken");
		String _merTradeNo = receiveData.getStringExtra("merTradeNo");
		String _tradeNo = receiveData.getStringExtra("tradeNo");
		String _tradeStatus = receiveData.getStringExtra("tradeStatus");
		String _msg = receiveData.getStringExtra("msg");

		HashMap<String, String> signMap = new HashMap<String, String>();

		// Null extras sign as empty strings. merTradeNo is covered though not kept, and the
		// covered key set has to match the one that produced the sign extra.
		signMap.put("resultCode", (_resultCode == null ? "" : _resultCode));
		signMap.put("recurrentToken", (_recurrentToken == null ? "" : _recurrentToken));
		signMap.put("merTradeNo", (_merTradeNo == null ? "" : _merTradeNo));
		signMap.put("tradeNo", (_tradeNo == null ? "" : _tradeNo));
		signMap.put("tradeStatus", (_tradeStatus == null ? "" : _tradeStatus));
		signMap.put("msg", (_msg == null ? "" : _msg));

		return signMap;
	}

	private boolean isSignatureValid(Intent receiveData) {
		String sign = receiveData.getStringExtra("sign");
		// An empty or absent sign fails without any signing.
		if (!TextUtils.isEmpty(sign)) {
			HashMap<String, String> signMap = toSignMap(receiveData);
			return verifySign(sign, signMap);
		}
		return false;
	}

	private boolean verifySign(String signature, HashMap<String, String> params) {
		Signer signer = new Signer(Signer.HashType.HashTypeSHA256, null);
		// Any exception while signing counts as a mismatch.
		try {
			String localSignature = signer.signParams(params);
			if (signature.equals(localSignature)) {
				return true;
			} else
				return false;
		} catch (Exception e) {
			return false;
		}
	}

	public String getMessage() {
		return message;
	}

	public String getRecurrentToken() {
		return recurrentToken;
	}

	public String getResultCode() {
		return resultCode;
	}

	public String getTradeNo() {
		return tradeNo;
	}

	public TradeStatus getTradeStatus() {
		return tradeStatus;
	}
}
