package com.evrania.sdk;

import android.content.Context;

import com.evrania.sdk.callbacks.R2Callback;
import com.evrania.sdk.config.R2RequestURL;
import com.evrania.sdk.entity.request.RequestQueryIdsRelationshipData;
import com.evrania.sdk.entity.response.ResponseBindThirdPartyUidData;

/**
 * 
 * <li><b>R2ThirdPartyUidBind</b></li>
 * <li>
 * Binds a third-party uid of thirdPartyType to r2Uid. The server refuses with 1008, 1009 or 1010
 *      when the uid belongs to another r2Uid or r2Uid already has an uid of that type.
 */
public class R2ThirdPartyUidBind extends
		R2ApiRequest<RequestQueryIdsRelationshipData, ResponseBindThirdPartyUidData> {

	private RequestQueryIdsRelationshipData requestData = null;
	private ResponseBindThirdPartyUidData responseData = null;

	public R2ThirdPartyUidBind(Context context, String r2Uid, String thirdPartyUserId,
			String thirdPartyType, R2Callback<ResponseBindThirdPartyUidData> callback) {
		super(context, callback);
		requestData = new RequestQueryIdsRelationshipData(getContext());
		requestData.setR2Uid(r2Uid);
		requestData.setThirdPartyUserId(thirdPartyUserId);
		requestData.setThirdPartyType(thirdPartyType);
	}

	@Override
	public ResponseBindThirdPartyUidData handleResponse(String result) {
		if (result != null && !"".equals(result)) {
			responseData = new ResponseBindThirdPartyUidData(result);
		}
		return responseData;
	}

	@Override
	public RequestQueryIdsRelationshipData requestData() {
		return requestData;
	}

	@Override
	public String requestUrl() {
		return R2RequestURL.BIND_THIRD_PARTY_UID.getUrl();
	}

	@Override
	public int requestTime() {
		return 3;
	}

}
