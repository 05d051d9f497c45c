package com.evrania.sdk.facebook.callbacks;

/**
 * Result of an FbAsyncTask: onCompleted with the task's result, or onCancel when the loading view
 * was cancelled first.
 *
 * @param <T> result type
 */
public interface TaskCallback<T> {

	void onCompleted(T result);

	void onCancel();
}
