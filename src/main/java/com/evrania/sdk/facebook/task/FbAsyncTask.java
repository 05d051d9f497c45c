/*
 * Base for background jobs run with AsyncTask: subclasses supply doInBackground, and this class
 * passes the result to a TaskCallback on the main thread. It can show a LoadingView during the
 * run. A cancelable loading view routes the user's cancel into onCancel, which cancels the task
 * and reports it. isCompleted keeps a late cancel from firing after the result was delivered.
 */
package com.evrania.sdk.facebook.task;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.evrania.sdk.facebook.callbacks.TaskCallback;
import com.evrania.sdk.facebook.custom.LoadingView;

/**
 * 建置一个Task，就能异步执行及回调结果
 * 
 * @param <T>
 *            结果类型
 */
public abstract class FbAsyncTask<T> extends AsyncTask<Void, Void, T> implements DialogInterface.OnCancelListener {

	/** 显示讀取框的Activity */
	private Activity activity;

	private boolean showLoadingView;

	private boolean cancelable;

	private LoadingView loadingView;

	private TaskCallback<T> callback;

	/**
	 * Set in onPostExecute before the callback runs; once it is true, onCancel ignores dialog
	 * cancels.
	 */
	private boolean isCompleted;

	protected FbAsyncTask(Activity activity, boolean showLoadingView, boolean cancelable, TaskCallback<T> callback) {
		this.activity = activity;
		this.showLoadingView = showLoadingView;
		this.cancelable = cancelable;
		this.callback = callback;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		showLoadingView();
	}

	@Override
	protected void onPostExecute(T result) {
		super.onPostExecute(result);
		// Skipped after a cancel, so a user cancel and a delivered result exclude each other in
		// the callback.
		if (!isCancelled()) {
			isCompleted = true;
			dismissLoadingView();
			callback.onCompleted(result);
		}
	}

	/**
	 * The activity is used only when showLoadingView is true, so subclasses that pass a null
	 * activity must also pass false.
	 */
	private void showLoadingView() {
		if (showLoadingView) {
			if (cancelable) {
				loadingView = LoadingView.initCancelableView(activity);
				loadingView.setOnCancelListener(this);
			} else {
				loadingView = LoadingView.initView(activity);
			}
			loadingView.show();
		}
	}

	private void dismissLoadingView() {
		if (loadingView != null && loadingView.isShowing()) {
			loadingView.dismiss();
			loadingView = null;
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (!isCompleted) {
			// cancel(true) also interrupts the background thread if it is running.
			cancel(true);
			callback.onCancel();
		}
	}

}
