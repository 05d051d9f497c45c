/*
 * Requests the user's profile on a background thread while showing a cancelable loading view over
 * the given activity.
 */
package com.evrania.sdk.facebook.task;

import android.app.Activity;

import com.facebook.GraphResponse;
import com.evrania.sdk.facebook.callbacks.TaskCallback;
import com.evrania.sdk.facebook.util.FbGraphRequestUtil;

/**
 * 取得用户资料
 */
public class FbRequestProfileTask extends FbAsyncTask<GraphResponse> {

	public FbRequestProfileTask(Activity activity, TaskCallback<GraphResponse> callback) {
		// Cancelling the loading view cancels the task and calls the callback's onCancel instead
		// of onCompleted.
		super(activity, true, true, callback);
	}

	@Override
	protected GraphResponse doInBackground(Void... params) {
		return FbGraphRequestUtil.requestProfile();
	}
}
