package com.evrania.sdk;

import android.content.Context;

import com.evrania.sdk.callbacks.R2Callback;
import com.evrania.sdk.config.R2RequestURL;
import com.evrania.sdk.entity.request.RequestTokenLoginData;
import com.evrania.sdk.entity.response.ResponseLoginData;

/**
 * 
 * <li><b>R2TokenLogin</b></li>
 * <li>
 * Logs in to R2 with the login token saved by an earlier login; the server refuses a token it
 *      does not know.
 */
public class R2TokenLogin extends R2ApiRequest<RequestTokenLoginData, ResponseLoginData> {

	private RequestTokenLoginData requestData = null;
	private ResponseLoginData responseData = null;

	public R2TokenLogin(Context context, String token, R2Callback<ResponseLoginData> callback) {
		super(context, callback);
		requestData = new RequestTokenLoginData(getContext(), token);
	}

	@Override
	public ResponseLoginData handleResponse(String result) {
		if (result != null && !"".equals(result)) {
			responseData = new ResponseLoginData(result);
		}
		return responseData;
	}

	@Override
	public RequestTokenLoginData requestData() {
		return requestData;
	}

	@Override
	public String requestUrl() {
		return R2RequestURL.LOGIN_WITH_TOKEN.getUrl();
	}

	@Override
	public int requestTime() {
		return 3;
	}

}
