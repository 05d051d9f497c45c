package com.evrania.sdk.r2api.executor;

/**
 * Answers an R2AsyncTask on the main thread, once: onCompleted with the task's result, or
 * onCancel when the progress view was dismissed first.
 */
public interface R2TCallback<T> {

    void onCompleted(T t);

    void onCancel();
}
