/*
 * Shows the Facebook game request dialog from the hosting FbUtilActivity and relays its outcome to
 * the send-game-request callback held in FbCallbackRegister. work() attaches a FacebookCallback to
 * the dialog before showing it. Every outcome, including the dialog being unavailable, goes
 * through one finishOn method. That method notifies the callback if one is registered, then calls
 * finish() to clear it and close the activity.
 */
package com.evrania.sdk.facebook.operation;

import android.text.TextUtils;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;
import com.evrania.sdk.facebook.FbUtilActivity;
import com.evrania.sdk.facebook.callbacks.FbICallback;
import com.evrania.sdk.facebook.entity.FbError;
import com.evrania.sdk.facebook.entity.FbGameRequestContent;
import com.evrania.sdk.facebook.entity.FbGameRequestResult;
import com.evrania.sdk.facebook.util.FbCallbackRegister;
import com.evrania.sdk.facebook.util.FbLogger;

/**
 * 呼叫app邀請Dialog.
 */
public class FbSendGameRequest {

	/**
	 * Hosting activity: it supplies the CallbackManager the dialog reports through, and finish()
	 * closes it.
	 */
	private FbUtilActivity mAct;
	private GameRequestDialog mGameRequestDialog;
	private FbGameRequestContent mFbGameRequestContent;
	/**
	 * Read once in the constructor, so a callback registered later is not seen; it may be null,
	 * which every finishOn method checks.
	 */
	private FbICallback<FbGameRequestResult> sendGameRequestCallback;

	public FbSendGameRequest(FbUtilActivity act, FbGameRequestContent gameRequestContent) {
		this.mAct = act;
		this.mGameRequestDialog = new GameRequestDialog(mAct);
		this.mFbGameRequestContent = gameRequestContent;
		this.sendGameRequestCallback = FbCallbackRegister.getInstance().getSendGameRequestCallback();
	}

	/**
	 * The listener is attached before the dialog is shown so the dialog's outcome reaches
	 * registerGameRequestCallback()'s handler; sendGameRequest() may also finish at once when the
	 * dialog can't show.
	 */
	public void work() {
		registerGameRequestCallback();
		sendGameRequest();
	}

	private void registerGameRequestCallback() {
		mGameRequestDialog.registerCallback(mAct.getCallbackManager(), new FacebookCallback<GameRequestDialog.Result>() {

			@Override
			public void onSuccess(GameRequestDialog.Result result) {
				FbLogger.d("FacebookCallback onSuccess() called");
				// The request ID and recipient list are copied from the SDK result into this SDK's
				// own result type.
				finishOnSuccess(new FbGameRequestResult(result.getRequestId(), result.getRequestRecipients()));
			}

			@Override
			public void onError(FacebookException error) {
				FbLogger.e("FacebookCallback onError() called, error : " + error.getLocalizedMessage());
				// The localized message is kept, and the code -7003 matches the one used when the
				// dialog can't show, so callers can tell the two apart only by message.
				finishOnError(new FbError(-7003, error.getLocalizedMessage()));
			}

			@Override
			public void onCancel() {
				FbLogger.e("FacebookCallback onCancel() called");
				finishOnCancel();
			}
		});
	}

	private void sendGameRequest() {
		FbLogger.d("FbSendGameRequest sendGameRequest() called");
		// When canShow() is false no dialog opens, so the error path runs directly and the
		// activity is still closed.
		if (GameRequestDialog.canShow()) {
			FbLogger.d("GameRequestDialog can show the GameRequestContent");
			mGameRequestDialog.show(buildGameRequestContent());
		} else {
			FbLogger.e("GameRequestDialog can not show the GameRequestContent");
			finishOnError(new FbError(-7003, "GameRequestDialog can not show the GameRequestContent"));
		}
	}

	/**
	 * Maps FbGameRequestContent onto the Facebook builder. The message is always set, but title
	 * and data are set only when TextUtils.isEmpty is false, so a null or "" title leaves the
	 * title unset.
	 */
	private GameRequestContent buildGameRequestContent() {
		GameRequestContent.Builder builder = new GameRequestContent.Builder();
		builder.setMessage(mFbGameRequestContent.getMessage());
		if (!TextUtils.isEmpty(mFbGameRequestContent.getTitle())) {
			builder.setTitle(mFbGameRequestContent.getTitle());
		}
		if (!TextUtils.isEmpty(mFbGameRequestContent.getData())) {
			builder.setData(mFbGameRequestContent.getData());
		}
		// APP_USERS limits recipients to app users and APP_NON_USERS to non-users. Any other
		// value sets no filter.
		switch (mFbGameRequestContent.getFilter()) {
		case FbGameRequestContent.APP_USERS:
			builder.setFilters(GameRequestContent.Filters.APP_USERS);
			break;
		case FbGameRequestContent.APP_NON_USERS:
			builder.setFilters(GameRequestContent.Filters.APP_NON_USERS);
			break;
		}
		return builder.build();
	}

	/**
	 * The caller's callback runs before finish(), because finish() removes it from the register.
	 */
	private void finishOnSuccess(FbGameRequestResult fbGameRequestResult) {
		FbLogger.d("FbSendGameRequest finishOnSuccess() called, fbGameRequestResult : " + fbGameRequestResult);
		if (sendGameRequestCallback != null) {
			sendGameRequestCallback.onSuccess(fbGameRequestResult);
		}
		finish();
	}

	private void finishOnError(FbError error) {
		FbLogger.e("FbSendGameRequest finishOnError() called, error : " + error);
		if (sendGameRequestCallback != null) {
			sendGameRequestCallback.onError(error);
		}
		finish();
	}

	private void finishOnCancel() {
		FbLogger.e("FbSendGameRequest finishOnCancel() called");
		if (sendGameRequestCallback != null) {
			sendGameRequestCallback.onCancel();
		}
		finish();
	}

	/**
	 * Clears the registered game request callback, then closes the hosting activity; each outcome
	 * path reaches this exactly once.
	 */
	private void finish() {
		FbCallbackRegister.getInstance().unregisterSendGameRequestCallback();
		mAct.finish();
	}

}
