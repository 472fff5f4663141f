/*
 * Result fields shared by payment responses; parsed is true when built from a reply body and false
 * for the default failure response.
 */
package com.qualevia.tapngosdk.payment.response;

public class PaymentResponse {
    public String resultCode;
    public String chiMessage;
    public String engMessage;
    public boolean parsed;
}
