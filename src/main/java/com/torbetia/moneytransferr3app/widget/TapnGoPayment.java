/*
 * Runs a single payment through the payment SDK's base activity and returns the outcome to
 * whichever activity launched it. onCreate reads a JSON payment description from the "payment"
 * extra. It then chooses sandbox or live mode from the stored host name, builds a single-payment
 * request using credentials from string resources, and passes that request to doPayment. The base
 * class answers through onPaymentSuccess or onPaymentFail. Each of these packs the result fields
 * into a JSON string under "payResult", sets RESULT_OK or RESULT_CANCELED, and finishes the
 * activity.
 */
package com.torbetia.moneytransferr3app.widget;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.qualevia.tapngosdk.TapNGoPaymentActivity;
import com.qualevia.tapngosdk.PaymentRequest;
import com.qualevia.tapngosdk.PaymentResult;
import com.qualevia.tapngosdk.SandboxMode;
import com.torbetia.moneytransferr3app.application.AppPreferences;
import com.torbetia.moneytransferr3app.nz.R;
import com.torbetia.moneytransferr3app.v.AppLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TapnGoPayment extends TapNGoPaymentActivity {

    /**
     * Set in onCreate from the "payment" extra; it is read only there.
     */
    String paymentJson = "";

    /**
     * The map keys are used only inside onCreate, to pass the three resource strings into the
     * PaymentRequest constructor.
     */
    private Map<String, String> buildCredentials() {
        Map<String, String> tapngoConfig = new HashMap<>();
        tapngoConfig.put("APP_ID", getString(R.string.tapngo_app_id));
        tapngoConfig.put("API_KEY", getString(R.string.tapngo_api_key));
        tapngoConfig.put("PUBLIC_KEY", getString(R.string.tapngo_public_key));
        return tapngoConfig;
    }
    @Override
    protected void onPaymentFail(PaymentResult paymentResult) {
        // When paymentResult is null, the extra is just "{}", and the caller still receives
        // RESULT_CANCELED.
        JsonObject renewResult = new JsonObject();
        if (paymentResult != null) {
            renewResult.addProperty("msg", "Request failed");
            renewResult.addProperty("recurrentToken", paymentResult.getRecurrentToken());
            renewResult.addProperty("resultCode", paymentResult.getResultCode());
            renewResult.addProperty("status", paymentResult.getMessage());
            renewResult.addProperty("tradeNo", paymentResult.getTradeNo());
            // tradeStatus is stored in its string form, while resultCode is added as returned.
            renewResult.addProperty("tradeStatus", String.valueOf(paymentResult.getTradeStatus()));

        }
        AppLog.logInfo("doSinglePayment string---" + (renewResult));
        Intent intent = new Intent();
        // String.valueOf calls toString on the JsonObject, which yields its JSON text.
        intent.putExtra("payResult", String.valueOf(renewResult));
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    /**
     * Mirrors onPaymentFail; only the "msg" text and the RESULT_OK code differ.
     */
    @Override
    protected void onPaymentSuccess(PaymentResult paymentResult) {
        JsonObject renewResult = new JsonObject();
        if (paymentResult != null) {
            renewResult.addProperty("msg", "Request succeeded");
            renewResult.addProperty("recurrentToken", paymentResult.getRecurrentToken());
            renewResult.addProperty("resultCode", paymentResult.getResultCode());
            renewResult.addProperty("status", paymentResult.getMessage());
            renewResult.addProperty("tradeNo", paymentResult.getTradeNo());
            renewResult.addProperty("tradeStatus", String.valueOf(paymentResult.getTradeStatus()));

        }
        AppLog.logInfo("doSinglePayment string---" + (renewResult));
        Intent intent = new Intent();
        intent.putExtra("payResult", String.valueOf(renewResult));
        setResult(RESULT_OK, intent);
        finish();


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is locked only below API 26; on newer versions the orientation is left as
        // declared.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        paymentJson = getIntent().getStringExtra("payment");
        AppLog.logInfo("tapgp --- " + paymentJson);
        AppPreferences appPreferences = AppPreferences.getInstance(this);
        // Live mode is used only when the host name matches one of these three names, ignoring
        // case. A null or any other host name keeps sandbox mode on.
        if (appPreferences.getHostName() != null &&
                (appPreferences.getHostName().equalsIgnoreCase("PROD") ||
                        appPreferences.getHostName().equalsIgnoreCase("PROD-CHICAGO") ||
                        appPreferences.getHostName().equalsIgnoreCase("PROD_RESTON"))
        ) {
            SandboxMode.setEnabled(false);
        } else {
            SandboxMode.setEnabled(true);
        }
        // paymentRequest stays null when parsing throws, and that null is still passed to doPayment
        // at the end, which reports it as a failed payment.
        JSONObject jsonObject = null;
        PaymentRequest paymentRequest = null;
        try {
            jsonObject = new JSONObject(paymentJson);
            // getString throws JSONException when a key is missing, so lacking any of these five
            // fields leaves paymentRequest null.
            String amount = jsonObject.getString("amount");
            String currency = jsonObject.getString("currency");
            String remark = jsonObject.getString("remark");
            String notifyUrl = jsonObject.getString("notifyUrl");
            String merchantTradeNo = jsonObject.getString("merchantTradeNo");
            AppLog.logInfo("Payment tap --- " + jsonObject.toString());

            // Parsed only to reject an amount that is not a number
            if (!amount.isEmpty()) {
                // The result is discarded. A non-numeric amount throws NumberFormatException, caught
                // below like a missing key. An empty amount skips this check.
                Double.parseDouble(amount);
            }

            Map<String, String> credentials = buildCredentials();

            paymentRequest= new PaymentRequest(credentials.get("APP_ID"),
                    credentials.get("API_KEY"),
                    credentials.get("PUBLIC_KEY"));

            // The amount goes to the SDK as the original string; the Double parsed above is used
            // only as a check.
            paymentRequest.setSinglePayment(merchantTradeNo, amount,
                    currency, remark, notifyUrl);

            AppLog.logInfo("APP_ID" +credentials.get("APP_ID"));
            // Only a placeholder is logged for the API key.
            AppLog.logInfo("API_KEY ***");
            AppLog.logInfo("PUBLIC_KEY" +credentials.get("PUBLIC_KEY") +" " +paymentRequest.toString());

        } catch (JSONException | NumberFormatException e) {
            // The exception is only printed, and execution still falls through to doPayment.
            System.out.println("exception"+e.getMessage());
        }
        AppLog.logInfo("finalpayment");
        // Reached on every path, whether paymentRequest was built or not.
        doPayment(paymentRequest);


    }


}
