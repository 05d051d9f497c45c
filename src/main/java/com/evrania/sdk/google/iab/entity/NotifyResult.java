package com.evrania.sdk.google.iab.entity;

/**
 * Outcome of reporting a purchase to the SDK server the first time.
 */
public enum NotifyResult {
	/**
	 * The server could not be reached or gave no usable answer.
	 */
	FAILED,
	SUCCESS_AND_VALID,
	SUCCESS_BUT_INVALID
}
