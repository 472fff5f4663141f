/*
 * Carries a message and, from the two-argument constructor, the failed ValidationResult; with only
 * a message, errorCode stays null.
 */
package com.qualevia.tapngosdk.exception;

import com.qualevia.tapngosdk.enums.ValidationResult;

public class PaymentException extends Exception {
	public ValidationResult errorCode;

	public PaymentException(String message) {
		super(message);
	}

	public PaymentException(String message, ValidationResult errorCode) {
		super(message);
		this.errorCode = errorCode;
	}
}
