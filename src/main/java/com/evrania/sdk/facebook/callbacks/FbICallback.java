package com.evrania.sdk.facebook.callbacks;

import com.evrania.sdk.facebook.entity.FbError;

/**
 * Result of a Facebook operation: exactly one of the three is called.
 *
 * @param <T> result type
 */
public interface FbICallback<T> {

	void onSuccess(T result);

	void onError(FbError error);

	void onCancel();
}
