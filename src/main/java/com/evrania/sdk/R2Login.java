package com.evrania.sdk;

import android.content.Context;

import com.evrania.sdk.callbacks.R2Callback;
import com.evrania.sdk.config.R2RequestURL;
import com.evrania.sdk.entity.request.RequestQueryIdsRelationshipData;
import com.evrania.sdk.entity.response.ResponseLoginData;

/**
 * 
 * <li><b>R2Login</b></li>
 * <li>
 * Logs in to R2 with a third-party uid (e.g. fb uid) and its thirdPartyType; an uid the server
 *      does not know yet gets a new r2Uid. The answer carries the r2Uid and a login token.
 */
public class R2Login extends R2ApiRequest<RequestQueryIdsRelationshipData, ResponseLoginData> {

	private RequestQueryIdsRelationshipData requestData = null;
	private ResponseLoginData responseData = null;
	private String requestUrl = R2RequestURL.LOGIN.getUrl();

	public R2Login(Context context, R2Callback<ResponseLoginData> callback) {
		super(context, callback);
		requestData = new RequestQueryIdsRelationshipData(getContext());
	}

	public void initThirdPartyUidLoginData(String thirdPartyUserId, String thirdPartyType) {
		requestData.setR2Uid("");
		requestData.setThirdPartyUserId(thirdPartyUserId);
		requestData.setThirdPartyType(thirdPartyType);
	}

	public void setRequestUrl(String url) {
		requestUrl = url;
	}

	@Override
	public ResponseLoginData handleResponse(String result) {
		if (result != null && !"".equals(result)) {
			responseData = new ResponseLoginData(result);
		}
		return responseData;
	}

	@Override
	public RequestQueryIdsRelationshipData requestData() {
		return requestData;
	}

	@Override
	public String requestUrl() {
		return requestUrl;
	}

	@Override
	public int requestTime() {
		return 3;
	}

}
