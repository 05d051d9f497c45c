// Stand-in for the Facebook SDK's ShareDialog: shows no screen; show() logs the content and answers
// the registered FacebookCallback with success and a new post id ("<user id>_<n>"), through the
// CallbackManager on the main Looper. canShow is always true.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookStandIn;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhotoContent;

public class ShareDialog {

	private CallbackManager callbackManager;

	public ShareDialog(Activity activity) {
	}

	public static boolean canShow(Class<?> contentType) {
		return true;
	}

	public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
		this.callbackManager = callbackManager;
		callbackManager.register(CallbackManager.SHARE_REQUEST_CODE, new CallbackManager.ResultHandler() {
			@Override
			public void onActivityResult(int resultCode, Intent data) {
				callback.onSuccess(new Sharer.Result(data.getStringExtra("post_id")));
			}
		});
	}

	public void show(ShareLinkContent content) {
		share(content);
	}

	public void show(SharePhotoContent content) {
		share(content);
	}

	private void share(Object content) {
		String postId = FacebookStandIn.getUser().optString("id") + "_" + FacebookStandIn.newId();
		Log.d(FacebookStandIn.TAG, "ShareDialog shares " + content + " as post " + postId);
		callbackManager.postActivityResult(CallbackManager.SHARE_REQUEST_CODE, Activity.RESULT_OK,
				new Intent().putExtra("post_id", postId));
	}
}
