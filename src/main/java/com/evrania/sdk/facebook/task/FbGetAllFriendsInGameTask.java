/*
 * Fetches, off the main thread, the friends who also play this game, as the list of GraphResponse
 * objects from FbGraphRequestUtil.
 */
package com.evrania.sdk.facebook.task;

import com.facebook.GraphResponse;
import com.evrania.sdk.facebook.callbacks.TaskCallback;
import com.evrania.sdk.facebook.util.FbGraphRequestUtil;

import java.util.List;

/**
 * 回传所有玩此游戏的好友.
 */
public class FbGetAllFriendsInGameTask extends FbAsyncTask<List<GraphResponse>> {

	public FbGetAllFriendsInGameTask(TaskCallback<List<GraphResponse>> callback) {
		// No activity is passed because no loading view is shown, so the task cannot be cancelled
		// from a dialog.
		super(null, false, false, callback);
	}

	@Override
	protected List<GraphResponse> doInBackground(Void... params) {
		return FbGraphRequestUtil.requestAllFriendsInGame();
	}

}
