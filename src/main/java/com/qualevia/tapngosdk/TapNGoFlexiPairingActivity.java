/*
 * Base activity that turns the pairing activity's result into a call to onPairingSuccess or
 * onPairingFail, which subclasses implement.
 */
package com.qualevia.tapngosdk;

import android.app.Activity;
import android.content.Intent;

import com.qualevia.tapngosdk.util.Logger;

public abstract class TapNGoFlexiPairingActivity extends Activity {

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		Logger.log("Received onAcitivtyResult");

		super.onActivityResult(requestCode, resultCode, data);

		// Only request code 100 is handled; any other code just reaches the superclass.
		if (requestCode == 100) {

			if (resultCode == RESULT_OK) {

				PairingResult pairingResult = new PairingResult(data, this);
				// Only result code "0" counts as success, so a failed signature (SS300) or null
				// data lands in onPairingFail.
				if (pairingResult.resultCode != null && pairingResult.resultCode.equals("0")) {
					Logger.log("onPairingSuccess, result code:" + pairingResult.resultCode);
					onPairingSuccess(pairingResult);
				} else {
					Logger.log("onPairingFail, result code:" + pairingResult.resultCode);
					onPairingFail(pairingResult);
				}

			} else {
				// A cancelled or other non-OK result is reported as SA998.
				PairingResult pairingResult = new PairingResult("SA998", this);
				Logger.log("onPairingFail, result code:" + pairingResult.resultCode);
				onPairingFail(pairingResult);
			}

		}
	}

	protected abstract void onPairingSuccess(PairingResult pairingResult);

	protected abstract void onPairingFail(PairingResult pairingResult);

}
