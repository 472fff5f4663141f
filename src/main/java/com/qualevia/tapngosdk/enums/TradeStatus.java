/*
 * Trade states: finished, closed, waiting for payment, or unknown.
 */
package com.qualevia.tapngosdk.enums;

public enum TradeStatus {
	TRADE_FINISHED,
	TRADE_CLOSED,
	WAIT_TO_PAY,
	UNKNOWN
}
