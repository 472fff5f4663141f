/*
 * Holds the fields of a payment authorisation request and turns them into a signed parameter map
 * and a target URL. getParams fills the map, converts the payment type to a short code and adds
 * device and time data. It then signs the map with the secret key and stores the signature under
 * "sign". The secret key itself is never put in the map; PaymentProcessor reads it back through
 * getSecretKey to check the reply.
 */
package com.qualevia.tapngosdk.payment.request;

import com.qualevia.tapngosdk.SandboxMode;
import com.qualevia.tapngosdk.enums.PaymentType;
import com.qualevia.tapngosdk.crypto.Signer;
import com.qualevia.tapngosdk.util.DeviceInfo;
import com.qualevia.tapngosdk.util.TimeUtils;

import java.util.HashMap;

public class PaymentRequest extends Request implements RequestParams {
    private String appId, secretKey, merTradeNo, payload, extras, sdkVer;
    private PaymentType paymentType;

    public PaymentRequest(String appId, String secretKey, String merTradeNo, String payload, PaymentType paymentType, String extras, String sdkVer) {
        this.appId = appId;
        this.secretKey = secretKey;
        this.merTradeNo = merTradeNo;
        this.payload = payload;
        this.paymentType = paymentType;
        this.extras = extras;
        this.sdkVer = sdkVer;
    }

    /**
     * Returns null if signing throws; HttpClient.postXml skips null values, so the sign entry is
     * then left out of the form.
     */
    private String sign(HashMap<String, String> params) {
        Signer signer = new Signer(Signer.HashType.HashTypeHMACSHA512, secretKey);
        try {
            return signer.signParams(params);
        } catch(Exception e) {
            return null;
        }
    }

    @Override
    public HashMap<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("merTradeNo", merTradeNo);
        // A payment type outside these three cases adds no paymentType entry.
        switch(paymentType) {
            case SINGLE_PAYMENT: params.put("paymentType", "S"); break;
            case RECURRENT_PAYMENT: params.put("paymentType", "R"); break;
            case SINGLE_AND_RECURRENT_PAYMENT: params.put("paymentType", "SR"); break;
        }

        params.put("payload", payload);
        // Null or empty values, such as absent extras, stay in the map but are dropped from the
        // form by HttpClient.postXml.
        params.put("extras", extras);
        params.put("sdkVer", sdkVer);
        params.put("os", "A");
        params.put("osVer", DeviceInfo.getOsVersion());
        // Each call takes a fresh timestamp, so two calls give different maps and signatures.
        params.put("timestamp", TimeUtils.currentTimestamp());
        // Signed before the sign entry exists, so that entry is not part of the map being signed.
        String signature = sign(params);
        params.put("sign", signature);

        return params;
    }

    public String getSecretKey() {
        return secretKey;
    }

    @Override
    public String getUrl() {
        return SandboxMode.isEnabled()?"https://gateway.sandbox.payment.example/paymentApi/payment/payAuth":"https://gateway.payment.example/paymentApi/payment/payAuth";
    }
}
