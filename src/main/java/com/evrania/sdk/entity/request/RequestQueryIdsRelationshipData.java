package com.evrania.sdk.entity.request;

import android.content.Context;

import org.json.JSONException;

/**
 * The r2Uid, third-party uid and type of an account request: the ids relationship query (either
 * by r2Uid, or by third-party uid and type), a login by third-party uid, a bind and an unbind. What
 * a request does not use is sent empty.
 */
public class RequestQueryIdsRelationshipData extends RequestData {

	private static final String _R2_UID_ = "muid";
	private static final String _THIRD_PARTY_USER_ID_ = "openid";
	private static final String _THIRD_PARTY_TYPE_ = "openType";
	private String r2Uid = "";
	private String thirdPartyUserId = "";
	private String thirdPartyType = "";

	public RequestQueryIdsRelationshipData(Context ctx) {
		super(ctx);
	}

	public void setR2Uid(String r2Uid) {
		this.r2Uid = r2Uid;
	}

	public void setThirdPartyUserId(String thirdPartyUserId) {
		this.thirdPartyUserId = thirdPartyUserId;
	}

	public void setThirdPartyType(String thirdPartyType) {
		this.thirdPartyType = thirdPartyType;
	}

	@Override
	public void setMyDataIntoJson() {
		if(myJson != null)
		{
			try {
				myJson.put(_R2_UID_, this.r2Uid);
				myJson.put(_THIRD_PARTY_USER_ID_, this.thirdPartyUserId);
				myJson.put(_THIRD_PARTY_TYPE_, this.thirdPartyType);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
