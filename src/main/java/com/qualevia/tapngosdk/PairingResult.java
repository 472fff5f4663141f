/*
 * Turns the pairing reply returned in an Intent, or a bare result code, into a result object for
 * the pairing activity. The Intent constructor first recomputes a SHA-256 signature over the
 * reply's fields through toSignMap, isSignatureValid and verifySign. If the signature does not
 * match, it records code SS300 and its table message and reads no other fields. Only when the
 * signature matches are resultCode, pairingStatus, msg and accountIdList copied, each only if
 * non-empty.
 */
package com.qualevia.tapngosdk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qualevia.tapngosdk.enums.PairingStatus;
import com.qualevia.tapngosdk.crypto.Signer;
import com.qualevia.tapngosdk.util.MessageTable;

import java.util.HashMap;

public class PairingResult {
	String resultCode;
	/**
	 * Starts as UNKNOWN, so a null Intent or a failed signature still leaves a non-null status,
	 * while the other fields stay null.
	 */
	PairingStatus pairingStatus = PairingStatus.UNKNOWN;
	String message;
	String accountIdList;

	public PairingResult(String resultCode, Context context) {
		this.resultCode = resultCode;
		message = MessageTable.getMessage(resultCode, context);
	}

	public PairingResult(Intent receiveData, Context context) {
		if (receiveData != null) {
			if (!isSignatureValid(receiveData)) {
				// Signature validation error...
				resultCode = "SS300";
				message = MessageTable.getMessage("SS300", context);
			} else {
				// These locals shadow the fields. An empty or absent extra leaves its field null,
				// and no table message is looked up here, so message is null unless the reply
				// carries msg.
				String resultCode = receiveData.getStringExtra("resultCode");
				String pairingStatus = receiveData.getStringExtra("pairingStatus");
				String msg = receiveData.getStringExtra("msg");
				String accountIdList = receiveData.getStringExtra("accountIdList");

				if (!TextUtils.isEmpty(resultCode)) {
					this.resultCode = resultCode;
				}

				if (!TextUtils.isEmpty(pairingStatus)) {
					this.pairingStatus = parsePairingStatus(pairingStatus);
				} else {
					this.pairingStatus = PairingStatus.UNKNOWN;
				}

				if (!TextUtils.isEmpty(msg))
					this.message = msg;

				if (!TextUtils.isEmpty(accountIdList))
					this.accountIdList = accountIdList;
			}
		}
	}

	/**
	 * Matches exactly and case-sensitively, so any other text, e.g. "pairing_finished", yields
	 * UNKNOWN.
	 */
	private PairingStatus parsePairingStatus(String merchantPairingStatus) {
		if (merchantPairingStatus.equals("PAIRING_FINISHED")) {
			return PairingStatus.PAIRING_FINISHED;
		}

		if (merchantPairingStatus.equals("PAIRING_CLOSED")) {
			return PairingStatus.PAIRING_CLOSED;
		}

		return PairingStatus.UNKNOWN;
	}

	/**
	 * Collects the returned fields that are covered by the signature.
	 */
	private HashMap<String, String> toSignMap(Intent receiveData) {

		String _resultCode = receiveData.getStringExtra("resultCode");
		String _merTradeNo = receiveData.getStringExtra("merTradeNo");
		String _pairingStatus = receiveData.getStringExtra("pairingStatus");
		String _msg = receiveData.getStringExtra("msg");
		String _accountIds = receiveData.getStringExtra("accountIdList");

		HashMap<String, String> signMap = new HashMap<String, String>();

		// Absent extras sign as empty strings, so a missing field and an empty one give the same
		// signature; merTradeNo is covered even though this class does not store it.
		signMap.put("resultCode", (_resultCode == null ? "" : _resultCode));
		signMap.put("merTradeNo", (_merTradeNo == null ? "" : _merTradeNo));
		signMap.put("pairingStatus", (_pairingStatus == null ? "" : _pairingStatus));
		signMap.put("msg", (_msg == null ? "" : _msg));
		signMap.put("accountIdList", (_accountIds == null ? "" : _accountIds));

		return signMap;
	}

	private boolean isSignatureValid(Intent receiveData) {
		String sign = receiveData.getStringExtra("sign");
		// A missing or empty sign extra counts as invalid without any signing.
		if (!TextUtils.isEmpty(sign)) {
			HashMap<String, String> signMap = toSignMap(receiveData);
			return verifySign(sign, signMap);
		}
		return false;
	}

	private boolean verifySign(String signature, HashMap<String, String> params) {
		Signer signer = new Signer(Signer.HashType.HashTypeSHA256, null);
		// Any exception thrown while signing counts as a mismatch, and the comparison is exact
		// string equality.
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

	public String getResultCode() {
		return resultCode;
	}

	public PairingStatus getPairingStatus() {
		return pairingStatus;
	}

	public String getMessage() {
		return message;
	}

	public String getAccountIdList() {
		return accountIdList;
	}
}
