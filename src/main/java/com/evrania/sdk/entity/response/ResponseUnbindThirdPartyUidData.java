package com.evrania.sdk.entity.response;

import org.json.JSONObject;

/**
 * Answer of unbinding a third-party uid; its data is handed on as it came.
 */
public class ResponseUnbindThirdPartyUidData extends ResponseData {

	public ResponseUnbindThirdPartyUidData(String originalJsonResponseStr) {
		super(originalJsonResponseStr);
	}

	@Override
	public void parseData(JSONObject jobj) {

	}
}
