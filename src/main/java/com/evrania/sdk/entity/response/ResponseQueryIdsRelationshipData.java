package com.evrania.sdk.entity.response;

import org.json.JSONObject;

/**
 * Answer of the ids relationship query: the third-party uids bound to the r2Uid that was asked
 * for or found. Every getter returns "" when the data or the field is missing.
 */
public class ResponseQueryIdsRelationshipData extends ResponseData {

	private static final String _FB_UID_ = "fbuid";
	private static final String _GP_UID_ = "gpuid";

	public ResponseQueryIdsRelationshipData(String originalJsonResponseStr) {
		super(originalJsonResponseStr);
	}

	@Override
	public void parseData(JSONObject jobj) {

	}

	public String getFBUid() {
		JSONObject jobj = this.getData();
		return jobj == null ? "" : jobj.optString(_FB_UID_, "");
	}

	public String getGPUid() {
		JSONObject jobj = this.getData();
		return jobj == null ? "" : jobj.optString(_GP_UID_, "");
	}
}
