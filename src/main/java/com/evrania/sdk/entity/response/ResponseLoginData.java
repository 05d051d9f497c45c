/*
 * Turns a login answer into its R2 and third-party account fields, each looked up by its key in
 * the data object through getDataString on every call. Nothing is copied out of the answer, so
 * each getter reflects the data object as it is. The two bound checks count a third-party uid as
 * bound only when it is non-empty.
 */
package com.evrania.sdk.entity.response;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Answer of a login (by third-party uid or by token). Every getter reads the data object and
 * returns "" when the data or the field is missing.
 */
public class ResponseLoginData extends ResponseData {

	private static final String _R2_UID_ = "muid";
	private static final String _TOKEN_ = "token";
	private static final String _R2_USER_NAME_ = "username";
	private static final String _R2_ACCOUNT_ = "account";
	private static final String _R2_EMAIL_ACCOUNT_ = "email";
	private static final String _FB_UID_ = "fbuid";
	private static final String _GP_UID_ = "gpuid";
	private static final String _TWITTER_UID_ = "twuid";

	public ResponseLoginData(String originalJsonResponseStr) {
		super(originalJsonResponseStr);
	}

	/**
	 * Nothing is stored here; each getter reads its key from getData() when it is called.
	 */
	@Override
	public void parseData(JSONObject jobj) {

	}

	private String getDataString(String key) {
		JSONObject jobj = this.getData();
		if (jobj == null) {
			return "";
		}
		// A field that is present but not a string comes back in its string form, for example a
		// numeric muid 12345 as "12345".
		return jobj.optString(key, "");
	}

	public String getR2Uid() {
		return getDataString(_R2_UID_);
	}

	public String getToken() {
		return getDataString(_TOKEN_);
	}

	public String getR2UserName() {
		return getDataString(_R2_USER_NAME_);
	}

	public String getBoundR2Account() {
		return getDataString(_R2_ACCOUNT_);
	}

	public String getR2EmailAccount() {
		return getDataString(_R2_EMAIL_ACCOUNT_);
	}

	public String getFBUid() {
		return getDataString(_FB_UID_);
	}

	public String getGPUid() {
		return getDataString(_GP_UID_);
	}

	public String getTwitterUid() {
		return getDataString(_TWITTER_UID_);
	}

	/**
	 * Bound means a non-empty fbuid, so an absent fbuid and an empty one both read as not bound.
	 */
	public boolean isBoundToFbAccount() {
		return !TextUtils.isEmpty(getFBUid());
	}

	public boolean isBoundToGoogleGamesAccount() {
		return !TextUtils.isEmpty(getGPUid());
	}

	/**
	 * The token is left out.
	 */
	@Override
	public String toString() {
		return "ResponseLoginData [code=" + getCode() + ", msg=" + getMsg() + ", r2Uid="
				+ getR2Uid() + ", fbUid=" + getFBUid() + ", gpUid=" + getGPUid() + "]";
	}
}
