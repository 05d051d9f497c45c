package com.evrania.sdk.r2api.callback;

/**
 * Single result of an R2 API call: a code with its message and, when there is one, the result.
 *
 * @param <T> result type
 */
public interface R2APICallback<T> {

	void onCompleted(int code, String msg, T t);
}
