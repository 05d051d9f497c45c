package com.evrania.sdk;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.evrania.sdk.callbacks.R2Callback;
import com.evrania.sdk.common.utils.R2Logger;
import com.evrania.sdk.config.R2Constants;
import com.evrania.sdk.entity.R2Error;
import com.evrania.sdk.entity.request.RequestData;
import com.evrania.sdk.entity.response.ResponseData;
import com.evrania.sdk.network.NetworkImpl;

/**
 * Base of the R2 server requests: sends requestData() to requestUrl() (up to requestTime()
 * attempts) and turns the answer into a response with handleResponse().
 *
 * @param <Q> the request data
 * @param <P> the response parsed from the server's answer
 */
public abstract class R2ApiRequest<Q extends RequestData, P extends ResponseData> {

	private Context mContext;
	private R2Callback<P> mCallback;

	public R2ApiRequest(Context context, R2Callback<P> callback) {
		mContext = context;
		mCallback = callback;
	}

	public Context getContext() {
		return mContext;
	}

	public abstract Q requestData();

	public abstract String requestUrl();

	public abstract int requestTime();

	/**
	 * @return the parsed response, or null for an empty answer
	 */
	public abstract P handleResponse(String result);

	/**
	 * Blocks until the server answers, so never call it on the UI thread.
	 *
	 * @return the parsed response, or null when no answer came
	 */
	public P executeSync() {
		String result = NetworkImpl.request_with_times(requestData(), requestUrl(), requestTime());
		return handleResponse(result);
	}

	/**
	 * Runs executeSync off the main thread and answers the callback on the main thread: onSuccess
	 * for code "0", onError with the server's code and msg otherwise, and onError "-404" when no
	 * answer came.
	 */
	public void executeAsync() {
		final Handler handler = new Handler(Looper.getMainLooper());
		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final P response = executeSync();
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback(response);
					}
				});
			}
		});
	}

	private void callback(P response) {
		if (mCallback == null) {
			return;
		}
		if (response == null) {
			R2Logger.e("request failed [network problems], url = " + requestUrl());
			R2Error error = new R2Error();
			error.setCode("-404");
			error.setDesc("null network response");
			mCallback.onError(error);
		} else if (R2Constants.RESPONSE_OK.equals(response.getCode())) {
			mCallback.onSuccess(response);
		} else {
			R2Logger.e("request failed [code:" + response.getCode() + ", msg:" + response.getMsg() + "]");
			mCallback.onError(new R2Error(response.getCode(), response.getMsg()));
		}
	}
}
