/*
 * Deletes one game request, identified by its unique id, through FbDeleteGameRequestTask. work
 * stores the callback and starts the task. When the task completes, the Graph response is wrapped
 * and passed to the callback as either success or error.
 */
package com.evrania.sdk.facebook.operation;

import com.facebook.GraphResponse;
import com.evrania.sdk.facebook.callbacks.FbICallback;
import com.evrania.sdk.facebook.callbacks.TaskCallback;
import com.evrania.sdk.facebook.entity.FbError;
import com.evrania.sdk.facebook.task.FbDeleteGameRequestTask;
import com.evrania.sdk.facebook.util.FbGraphResponse;
import com.evrania.sdk.facebook.util.FbGraphResponseUtil;
import com.evrania.sdk.facebook.util.FbLogger;

public class FbDeleteGameRequest {

	private String uniqueRequestId;

	/**
	 * Replaced on every work call. When null, the outcome is only logged.
	 */
	private FbICallback<Void> callback;

	public FbDeleteGameRequest(String uniqueRequestId) {

		this.uniqueRequestId = uniqueRequestId;
	}

	public void work(FbICallback<Void> callback) {

		// Must be set before the task starts, because the completion path reads this field.
		this.callback = callback;

		deleteGameRequest();
	}

	private void deleteGameRequest() {

		FbLogger.d("FbDeleteGameRequest deleteGameRequest() called");

		new FbDeleteGameRequestTask(uniqueRequestId, new TaskCallback<GraphResponse>() {
			@Override
			public void onCancel() {

				// Cancellation is only logged; the callback receives neither success nor error.
				FbLogger.d("FbDeleteGameRequestTask onCancel() called");
			}

			@Override
			public void onCompleted(GraphResponse response) {

				FbLogger.e("FbDeleteGameRequestTask onCompleted() called, response : " + response);

				FbGraphResponse fbGraphResponse = FbGraphResponseUtil.getFbGraphResponse(response);

				parseFbGraphResponse(fbGraphResponse);
			}
		}).execute();
	}

	private void parseFbGraphResponse(FbGraphResponse fbGraphResponse) {

		FbLogger.d("FbDeleteGameRequest parseFbGraphResponse() called");

		// Success is decided only by the absence of an error; the response body is never read.
		FbError error = fbGraphResponse.getError();

		if (error == null) {

			FbLogger.d("FbGraphResponse is successfully");

			finishOnSuccess();
		} else {

			FbLogger.d("FbGraphResponse is error : " + error);

			finishOnError(error);
		}
	}

	private void finishOnSuccess() {

		FbLogger.d("FbDeleteGameRequest finishOnSuccess() called");

		if (callback != null) {
			// Passes null because the callback is typed Void, so there is no result value.
			callback.onSuccess(null);
		}
	}

	private void finishOnError(FbError error) {

		FbLogger.e("FbDeleteGameRequest finishOnError() called, error : " + error);

		if (callback != null) {
			callback.onError(error);
		}
	}

}
