/*
 * Fetches all received game requests on a background thread and passes FbGraphRequestUtil's list
 * of GraphResponse objects to the callback.
 */
package com.evrania.sdk.facebook.task;

import com.facebook.GraphResponse;
import com.evrania.sdk.facebook.callbacks.TaskCallback;
import com.evrania.sdk.facebook.util.FbGraphRequestUtil;

import java.util.List;

/**
 * 回传所有Game Request邀请.
 */
public class FbGetAllReceivedGameRequestsTask extends FbAsyncTask<List<GraphResponse>> {

	public FbGetAllReceivedGameRequestsTask(TaskCallback<List<GraphResponse>> callback) {
		// A null activity together with showLoadingView false means no loading view appears and no
		// dialog cancel is possible.
		super(null, false, false,
				callback);
	}

	@Override
	protected List<GraphResponse> doInBackground(Void... params) {
		return FbGraphRequestUtil.requestAllGameRequests();
	}

}
