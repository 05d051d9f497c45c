package com.evrania.sdk.entity.request;

import android.content.Context;

import org.json.JSONException;

/**
 * Login with a third-party uid and its type; an unknown uid gets a new r2Uid on the server.
 */
public class RequestLoginData extends RequestData {

	private static final String _THIRD_PARTY_USER_ID_ = "openid";
	private static final String _THIRD_PARTY_TYPE_ = "openType";
	private String thirdPartyUserId = "";
	private String thirdPartyType = "";

	public RequestLoginData(Context ctx) {
		super(ctx);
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
				myJson.put(_THIRD_PARTY_USER_ID_, this.thirdPartyUserId);
				myJson.put(_THIRD_PARTY_TYPE_, this.thirdPartyType);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
