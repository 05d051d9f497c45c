/*
 * Deletes one game request by its ID on a background thread and hands the GraphResponse to the
 * callback, with no loading view.
 */
package com.evrania.sdk.facebook.task;

import com.facebook.GraphResponse;
import com.evrania.sdk.facebook.callbacks.TaskCallback;
import com.evrania.sdk.facebook.util.FbGraphRequestUtil;

/**
 * 删除1个Game Request.
 */
public class FbDeleteGameRequestTask extends FbAsyncTask<GraphResponse> {

	private String uniqueRequestId;

	public FbDeleteGameRequestTask(String uniqueRequestId, TaskCallback<GraphResponse> callback) {
		// A null activity is fine here because showLoadingView is false, so the base class never
		// touches it.
		super(null, false, false, callback);
		this.uniqueRequestId = uniqueRequestId;
	}

	@Override
	protected GraphResponse doInBackground(Void... params) {
		return FbGraphRequestUtil.deleteGameRequest(uniqueRequestId);
	}

}
