package com.evrania.sdk.facebook.entity;

public class FbError {

	/**
	 * -7000 to -7006 are the SDK's own codes; a Graph error's code is prefixed with 77.
	 */
	private int code;
	private String msg;

	public FbError(int code, String msg) {
		this.code = code;
		this.msg = msg;
	}

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	@Override
	public String toString() {
		return "FbError{" +
				"code=" + code +
				", msg='" + msg + '\'' +
				'}';
	}
}
