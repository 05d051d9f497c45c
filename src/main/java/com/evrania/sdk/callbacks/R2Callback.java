package com.evrania.sdk.callbacks;

import com.evrania.sdk.entity.R2Error;

/**
 * Result of an R2 request: exactly one of the three is called.
 *
 * @param <T> result type
 */
public interface R2Callback<T> {

	void onSuccess(T result);

	void onError(R2Error error);

	void onCancel();
}
