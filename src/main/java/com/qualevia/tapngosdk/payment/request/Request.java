/*
 * Empty common base type for requests passed to PaymentExecutor.execute.
 */
package com.qualevia.tapngosdk.payment.request;

public abstract class Request {
}
