/*
 * Three pairing states: finished, closed and unknown.
 */
package com.qualevia.tapngosdk.enums;

public enum PairingStatus {
	PAIRING_FINISHED,
	PAIRING_CLOSED,
	UNKNOWN
}
