// Stand-in for the Facebook SDK's FacebookRequestError: the error of a Graph response (code, type,
// message).
package com.facebook;

public final class FacebookRequestError {

	private final int errorCode;
	private final String errorType;
	private final String errorMessage;

	FacebookRequestError(int errorCode, String errorType, String errorMessage) {
		this.errorCode = errorCode;
		this.errorType = errorType;
		this.errorMessage = errorMessage;
	}

	public int getErrorCode() {
		return errorCode;
	}

	@Override
	public String toString() {
		return "{errorCode: " + errorCode + ", errorType: " + errorType + ", errorMessage: " + errorMessage + "}";
	}
}
