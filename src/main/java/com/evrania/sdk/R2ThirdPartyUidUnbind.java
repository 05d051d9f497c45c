/*
 * Sends an unbind request through R2ApiRequest: executeSync or executeAsync posts requestData() to
 * the UNBIND_THIRD_PARTY_UID endpoint, and handleResponse turns a non-empty answer into a
 * ResponseUnbindThirdPartyUidData. R2SDK.unbindThridPartyUid builds one and calls executeAsync.
 */
package com.evrania.sdk;

import android.content.Context;

import com.evrania.sdk.callbacks.R2Callback;
import com.evrania.sdk.config.R2RequestURL;
import com.evrania.sdk.entity.request.RequestQueryIdsRelationshipData;
import com.evrania.sdk.entity.response.ResponseUnbindThirdPartyUidData;

/**
 * 
 * <li><b>R2ThirdPartyUidUnbind</b></li>
 * <li>
 * Unbinds the third-party uid of thirdPartyType from r2Uid.
 */
public class R2ThirdPartyUidUnbind extends
		R2ApiRequest<RequestQueryIdsRelationshipData, ResponseUnbindThirdPartyUidData> {

	private RequestQueryIdsRelationshipData requestData = null;
	private ResponseUnbindThirdPartyUidData responseData = null;

	public R2ThirdPartyUidUnbind(Context context, String r2Uid, String thirdPartyType,
			R2Callback<ResponseUnbindThirdPartyUidData> callback) {
		super(context, callback);
		requestData = new RequestQueryIdsRelationshipData(getContext());
		requestData.setR2Uid(r2Uid);
		// The third-party user id is sent empty, so the request names the binding by r2Uid and
		// thirdPartyType alone.
		requestData.setThirdPartyUserId("");
		requestData.setThirdPartyType(thirdPartyType);
	}

	@Override
	public ResponseUnbindThirdPartyUidData handleResponse(String result) {
		// A null or "" answer leaves responseData as it is, null on a new object, so the base
		// class reports "-404".
		if (result != null && !"".equals(result)) {
			responseData = new ResponseUnbindThirdPartyUidData(result);
		}
		return responseData;
	}

	@Override
	public RequestQueryIdsRelationshipData requestData() {
		return requestData;
	}

	@Override
	public String requestUrl() {
		return R2RequestURL.UNBIND_THIRD_PARTY_UID.getUrl();
	}

	@Override
	public int requestTime() {
		// The number of attempts passed to NetworkImpl.request_with_times.
		return 3;
	}

}
