package com.evrania.sdk.entity.request;

import android.content.Context;

import org.json.JSONException;

/**
 * Binds a third-party uid of the given type to an r2Uid.
 */
public class RequestBindThirdPartyUidData extends RequestData {

	private static final String _R2_UID_ = "muid";
	private static final String _THIRD_PARTY_USER_ID_ = "openid";
	private static final String _THIRD_PARTY_TYPE_ = "openType";
	private String r2Uid = "";
	private String thirdPartyUserId = "";
	private String thirdPartyType = "";

	public RequestBindThirdPartyUidData(Context ctx, String r2Uid, String thirdPartyUserId,
			String thirdPartyType) {
		super(ctx);
		this.r2Uid = r2Uid;
		this.thirdPartyUserId = thirdPartyUserId;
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
