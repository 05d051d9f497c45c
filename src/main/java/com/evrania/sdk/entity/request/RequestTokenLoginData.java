/*
 * Sends the login token saved by an earlier login under the "token" key of the JSON that
 * RequestData holds, when setMyDataIntoJson runs.
 */
package com.evrania.sdk.entity.request;

import android.content.Context;

import org.json.JSONException;

/**
 * Login with the login token saved by an earlier login.
 */
public class RequestTokenLoginData extends RequestData {

	private static final String _TOKEN_ = "token";
	private String token = "";

	public RequestTokenLoginData(Context ctx, String token) {
		super(ctx);
		this.token = token;
	}

	@Override
	public void setMyDataIntoJson() {
		// With no JSON object, nothing is added.
		if(myJson != null)
		{
			try {
				myJson.put(_TOKEN_, this.token);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
