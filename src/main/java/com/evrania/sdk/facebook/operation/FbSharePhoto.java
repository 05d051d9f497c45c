/*
 * Shares one bitmap as a photo through the Facebook share dialog from the hosting FbUtilActivity.
 * The result goes to the share callback in FbCallbackRegister, the same slot link sharing uses.
 * work() registers the FacebookCallback first and then shows the dialog. Each outcome, including
 * the dialog being unavailable, passes through a finishOn method that notifies the callback if
 * present, then clears it and closes the activity.
 */
package com.evrania.sdk.facebook.operation;

import android.graphics.Bitmap;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.evrania.sdk.facebook.FbUtilActivity;
import com.evrania.sdk.facebook.callbacks.FbICallback;
import com.evrania.sdk.facebook.entity.FbError;
import com.evrania.sdk.facebook.util.FbCallbackRegister;
import com.evrania.sdk.facebook.util.FbLogger;

/**
 * 分享Dialog, 分享圖片.
 */
public class FbSharePhoto {

	private FbUtilActivity mAct;
	private ShareDialog mShareDialog;
	/**
	 * Wrapped into a SharePhoto when sharePhoto() runs; this class neither copies nor recycles it.
	 */
	private Bitmap mSharedPhoto;
	private FbICallback<String> shareCallback;

	public FbSharePhoto(FbUtilActivity act, Bitmap sharedPhoto) {
		this.mAct = act;
		this.mSharedPhoto = sharedPhoto;
		this.mShareDialog = new ShareDialog(mAct);
		this.shareCallback = FbCallbackRegister.getInstance().getShareCallback();
	}

	public void work() {
		registerFbCallback();
		sharePhoto();
	}

	private void registerFbCallback() {
		mShareDialog.registerCallback(mAct.getCallbackManager(), new FacebookCallback<Sharer.Result>() {

			@Override
			public void onSuccess(Sharer.Result result) {
				FbLogger.d("FacebookCallback onSuccess() called");
				finishOnSuccess(result.getPostId());
			}

			@Override
			public void onError(FacebookException error) {
				FbLogger.e("FacebookCallback onError() called, error : " + error.getLocalizedMessage());
				// -7002 marks photo share failures, and the unavailable-dialog path in
				// sharePhoto() uses the same code.
				finishOnError(new FbError(-7002, error.getLocalizedMessage()));
			}

			@Override
			public void onCancel() {
				FbLogger.e("FacebookCallback onCancel() called");
				finishOnCancel();
			}
		});
	}

	private void sharePhoto() {
		FbLogger.d("FbSharePhoto sharePhoto() called");
		// The SharePhoto is built before the canShow check, so it is created even on the error
		// path; the content then holds exactly this one photo.
		SharePhoto photo = new SharePhoto.Builder().setBitmap(mSharedPhoto).build();
		if (ShareDialog.canShow(SharePhotoContent.class)) {
			FbLogger.d("ShareDialog can show the SharePhotoContent");
			SharePhotoContent photoContent = new SharePhotoContent.Builder().addPhoto(photo).build();
			mShareDialog.show(photoContent);
		} else {
			FbLogger.e("ShareDialog can not show the SharePhotoContent");
			finishOnError(new FbError(-7002, "ShareDialog can not show the SharePhotoContent"));
		}
	}

	/**
	 * The caller is told before finish() removes the callback from the register.
	 */
	private void finishOnSuccess(String postId) {
		FbLogger.d("FbSharePhoto finishOnSuccess() called");
		if (shareCallback != null) {
			shareCallback.onSuccess(postId);
		}
		finish();
	}

	private void finishOnError(FbError error) {
		FbLogger.e("FbSharePhoto finishOnError() called, error : " + error);
		if (shareCallback != null) {
			shareCallback.onError(error);
		}
		finish();
	}

	private void finishOnCancel() {
		FbLogger.e("FbSharePhoto finishOnCancel() called");
		if (shareCallback != null) {
			shareCallback.onCancel();
		}
		finish();
	}

	/**
	 * Clears the share callback it shares with link sharing, then closes the hosting activity.
	 */
	private void finish() {
		FbCallbackRegister.getInstance().unregisterShareCallback();
		mAct.finish();
	}

}
