// Stand-in for the Facebook SDK's GameRequestDialog: shows no screen; show() sends the request to
// every friend in the data file and answers the registered FacebookCallback with success, a new
// request id and those recipients' ids, through the CallbackManager on the main Looper. canShow is
// always true.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookStandIn;
import com.facebook.share.model.GameRequestContent;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class GameRequestDialog {

	private CallbackManager callbackManager;

	public GameRequestDialog(Activity activity) {
	}

	public static boolean canShow() {
		return true;
	}

	public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Result> callback) {
		this.callbackManager = callbackManager;
		callbackManager.register(CallbackManager.GAME_REQUEST_REQUEST_CODE, new CallbackManager.ResultHandler() {
			@Override
			public void onActivityResult(int resultCode, Intent data) {
				callback.onSuccess(new Result(data.getStringExtra("request"), data.getStringArrayListExtra("to")));
			}
		});
	}

	public void show(GameRequestContent content) {
		ArrayList<String> recipients = new ArrayList<>();
		for (JSONObject friend : FacebookStandIn.getFriends()) {
			recipients.add(friend.optString("id"));
		}
		String requestId = FacebookStandIn.newId();
		Log.d(FacebookStandIn.TAG, "GameRequestDialog sends " + content + " as request " + requestId + " to " + recipients);
		callbackManager.postActivityResult(CallbackManager.GAME_REQUEST_REQUEST_CODE, Activity.RESULT_OK,
				new Intent().putExtra("request", requestId).putStringArrayListExtra("to", recipients));
	}

	public static final class Result {

		private final String requestId;
		private final List<String> requestRecipients;

		private Result(String requestId, List<String> requestRecipients) {
			this.requestId = requestId;
			this.requestRecipients = requestRecipients;
		}

		public String getRequestId() {
			return requestId;
		}

		public List<String> getRequestRecipients() {
			return requestRecipients;
		}
	}
}
