/*
 * Whether an order is a single payment, recurrent, or both.
 */
package com.qualevia.tapngosdk.enums;

public enum PaymentType {
	SINGLE_PAYMENT,
	RECURRENT_PAYMENT,
	SINGLE_AND_RECURRENT_PAYMENT,
}
