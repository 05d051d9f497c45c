/*
 * Shares a link through the Facebook share dialog from the hosting FbUtilActivity and reports the
 * outcome to the share callback kept in FbCallbackRegister. work() attaches the FacebookCallback
 * before showing the dialog. Every outcome ends in a finishOn method, which notifies the callback
 * if present, then clears the registered share callback and closes the activity.
 */
package com.evrania.sdk.facebook.operation;

import android.net.Uri;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.evrania.sdk.facebook.FbUtilActivity;
import com.evrania.sdk.facebook.callbacks.FbICallback;
import com.evrania.sdk.facebook.entity.FbError;
import com.evrania.sdk.facebook.util.FbCallbackRegister;
import com.evrania.sdk.facebook.util.FbLogger;

/**
 * 分享Dialog, 分享連結.
 */
public class FbShareLinkContent {

	private FbUtilActivity mAct;
	private ShareDialog mShareDialog;
	private String linkContentUrl;
	/**
	 * Read once in the constructor from the same register slot that FbSharePhoto uses; when null,
	 * outcomes are only logged.
	 */
	private FbICallback<String> shareCallback;

	public FbShareLinkContent(FbUtilActivity act, String linkContentUrl) {
		this.mAct = act;
		this.linkContentUrl = linkContentUrl;
		this.mShareDialog = new ShareDialog(mAct);
		this.shareCallback = FbCallbackRegister.getInstance().getShareCallback();
	}

	public void work() {
		registerFbCallback();
		shareLinkContentUrl();
	}

	private void shareLinkContentUrl() {
		FbLogger.d("FbShareLinkContent shareLinkContentUrl() called");
		if (ShareDialog.canShow(ShareLinkContent.class)) {
			FbLogger.d("ShareDialog can show the ShareLinkContent");
			// The string is passed to Uri.parse as-is, and Uri.parse does not validate it; for
			// example, a bare word becomes a relative Uri.
			ShareLinkContent linkContent = new ShareLinkContent.Builder().setContentUrl(Uri.parse(linkContentUrl)).build();
			mShareDialog.show(linkContent);
		} else {
			FbLogger.e("ShareDialog can not show the ShareLinkContent");
			// Uses the same code -7001 as the SDK error in onError, so the two cases differ only
			// in message.
			finishOnError(new FbError(-7001, "ShareDialog can not show the ShareLinkContent"));
		}
	}

	private void registerFbCallback() {
		mShareDialog.registerCallback(mAct.getCallbackManager(), new FacebookCallback<Sharer.Result>() {

			@Override
			public void onSuccess(Sharer.Result result) {
				FbLogger.d("FacebookCallback onSuccess() called");
				// The post ID is the only value passed on to the caller's success callback.
				finishOnSuccess(result.getPostId());
			}

			@Override
			public void onError(FacebookException error) {
				FbLogger.e("FacebookCallback onError() called, error : " + error.getLocalizedMessage());
				finishOnError(new FbError(-7001, error.getLocalizedMessage()));
			}

			@Override
			public void onCancel() {
				FbLogger.e("FacebookCallback onCancel() called");
				finishOnCancel();
			}
		});
	}

	/**
	 * The callback is told before finish() unregisters it from the register.
	 */
	private void finishOnSuccess(String postId) {
		FbLogger.d("FbShareLinkContent finishOnSuccess() called");
		if (shareCallback != null) {
			shareCallback.onSuccess(postId);
		}
		finish();
	}

	private void finishOnError(FbError error) {
		FbLogger.e("FbShareLinkContent finishOnError() called, error : " + error);
		if (shareCallback != null) {
			shareCallback.onError(error);
		}
		finish();
	}

	private void finishOnCancel() {
		FbLogger.e("FbShareLinkContent finishOnCancel() called");
		if (shareCallback != null) {
			shareCallback.onCancel();
		}
		finish();
	}

	/**
	 * Unregisters the share callback that photo sharing also uses, then closes the hosting
	 * activity.
	 */
	private void finish() {
		FbCallbackRegister.getInstance().unregisterShareCallback();
		mAct.finish();
	}

}
