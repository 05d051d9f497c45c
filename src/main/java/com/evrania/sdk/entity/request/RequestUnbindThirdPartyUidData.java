package com.evrania.sdk.entity.request;

import android.content.Context;

import org.json.JSONException;

/**
 * Unbinds the third-party uid of the given type from an r2Uid.
 */
public class RequestUnbindThirdPartyUidData extends RequestData {

	private static final String _R2_UID_ = "muid";
	private static final String _THIRD_PARTY_TYPE_ = "openType";
	private String r2Uid = "";
	private String thirdPartyType = "";

	public RequestUnbindThirdPartyUidData(Context ctx, String r2Uid, String thirdPartyType) {
		super(ctx);
		this.r2Uid = r2Uid;
		this.thirdPartyType = thirdPartyType;
	}

	@Override
	public void setMyDataIntoJson() {
		if(myJson != null)
		{
			try {
				myJson.put(_R2_UID_, this.r2Uid);
				myJson.put(_THIRD_PARTY_TYPE_, this.thirdPartyType);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
