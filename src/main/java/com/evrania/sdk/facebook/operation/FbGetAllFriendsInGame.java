/*
 * Fetches the user's friends through FbGetAllFriendsInGameTask, which delivers a list of Graph
 * responses. FbGraphResponseUtil turns that list into a single FbGraphResponse. On success, the
 * entries under "data" are converted to FbFriendInGame objects and handed to the callback;
 * otherwise its error goes to the callback.
 */
package com.evrania.sdk.facebook.operation;

import com.facebook.GraphResponse;
import com.evrania.sdk.facebook.callbacks.FbICallback;
import com.evrania.sdk.facebook.callbacks.TaskCallback;
import com.evrania.sdk.facebook.entity.FbError;
import com.evrania.sdk.facebook.entity.FbFriendInGame;
import com.evrania.sdk.facebook.task.FbGetAllFriendsInGameTask;
import com.evrania.sdk.facebook.util.FbGraphResponse;
import com.evrania.sdk.facebook.util.FbGraphResponseUtil;
import com.evrania.sdk.facebook.util.FbLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FbGetAllFriendsInGame {

	/**
	 * Overwritten by each work call. An instance is not meant to run two requests at once, since
	 * both completions would report to the latest callback.
	 */
	private FbICallback<List<FbFriendInGame>> callback;

	public void work(FbICallback<List<FbFriendInGame>> callback) {

		this.callback = callback;

		requestAllFriendsInGame();
	}

	private void requestAllFriendsInGame() {

		FbLogger.d("FbGetAllFriendsInGame requestAllFriendsInGame() called");

		new FbGetAllFriendsInGameTask(new TaskCallback<List<GraphResponse>>() {
			@Override
			public void onCancel() {

				// A cancelled task only logs; the callback is never called.
				FbLogger.d("FbGetAllFriendsInGameTask onCancel() called");
			}

			@Override
			public void onCompleted(List<GraphResponse> responses) {

				FbLogger.d("FbGetAllFriendsInGameTask onCompleted() called, responses : " + responses);

				FbGraphResponse fbGraphResponse = FbGraphResponseUtil.getFbGraphResponse(responses);

				parseFbGraphResponse(fbGraphResponse);
			}
		}).execute();
	}

	private void parseFbGraphResponse(FbGraphResponse fbGraphResponse) {

		FbLogger.d("FbGetAllFriendsInGame parseFbGraphResponse() called");

		FbError error = fbGraphResponse.getError();

		// A null error is the only test for success; an empty friends result still reaches
		// onSuccess.
		if (error == null) {

			FbLogger.d("FbGraphResponse is successfully");

			List<JSONObject> validJSONResponses = fbGraphResponse.getResponseJSONs();

			// Collects the objects found under "data" across the valid responses.
			List<JSONObject> dataJSONs = FbGraphResponseUtil.getDataFromValidJSONResponses(validJSONResponses);

			List<FbFriendInGame> fbFriendsInGame = resolveResult(dataJSONs);

			finishOnSuccess(fbFriendsInGame);
		} else {

			FbLogger.d("FbGraphResponse is error : " + error);

			finishOnError(error);
		}
	}

	/**
	 * Makes one FbFriendInGame per data object, in the same order. Empty input gives an empty
	 * list, not null.
	 */
	private List<FbFriendInGame> resolveResult(List<JSONObject> dataJSONs) {

		List<FbFriendInGame> fbFriendsInGame = new ArrayList<>();

		for (JSONObject dataJSON : dataJSONs) {

			FbFriendInGame fbFriendInGame = new FbFriendInGame(dataJSON);

			fbFriendsInGame.add(fbFriendInGame);
		}

		return fbFriendsInGame;
	}

	private void finishOnSuccess(List<FbFriendInGame> fbFriendsInGame) {

		FbLogger.d("FbGetAllFriendsInGame finishOnSuccess() called, fbInGameFriends : " + fbFriendsInGame);

		// A null callback makes the work a fetch that is only logged.
		if (callback != null) {

			callback.onSuccess(fbFriendsInGame);
		}
	}

	private void finishOnError(FbError error) {

		FbLogger.e("FbGetAllFriendsInGame finishOnError() called, error : " + error);

		if (callback != null) {

			callback.onError(error);
		}
	}

}
