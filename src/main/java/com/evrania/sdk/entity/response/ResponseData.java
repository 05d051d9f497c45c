package com.evrania.sdk.entity.response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of every R2 server answer: {"code","msg","timestamp","sign","data"}. The common fields are
 * read in the constructor; a missing field reads as "" (a missing data object as null).
 */
public abstract class ResponseData {

	private static final String _CODE_ = "code";
	private static final String _MSG_ = "msg";
	private static final String _TIMESTAMP_ = "timestamp";
	private static final String _SIGN_ = "sign";
	private static final String _DATA_ = "data";

	private String code = "";
	private String msg = "";
	private String timestamp = "";
	private String sign = "";
	private JSONObject data = null;

	/**
	 * parseData runs here, before the subclass fields are initialized, so subclasses read their
	 * values from getData() in their getters.
	 */
	public ResponseData(String originalJsonResponseStr) {
		try {
			JSONObject jobj = new JSONObject(originalJsonResponseStr);
			this.code = jobj.optString(_CODE_, "");
			this.msg = jobj.optString(_MSG_, "");
			this.timestamp = jobj.optString(_TIMESTAMP_, "");
			this.sign = jobj.optString(_SIGN_, "");
			this.data = jobj.optJSONObject(_DATA_);
			if (this.data != null) {
				parseData(this.data);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public abstract void parseData(JSONObject jobj);

	public JSONObject getData() {
		return data;
	}

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getSign() {
		return sign;
	}

	/**
	 * Leaves the data object out: it may hold the login token.
	 */
	@Override
	public String toString() {
		return getClass().getSimpleName() + " [code=" + code + ", msg=" + msg + ", timestamp="
				+ timestamp + "]";
	}
}
