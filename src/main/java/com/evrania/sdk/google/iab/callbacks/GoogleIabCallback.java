package com.evrania.sdk.google.iab.callbacks;

import com.evrania.sdk.google.iab.entity.GoogleIabError;

/**
 * Result callback of the in-app billing calls. Exactly one of the three is called for each
 * request.
 */
public interface GoogleIabCallback<T> {
	
	void onSuccess(T result);
	
	void onError(GoogleIabError error);
	
	void onCancel();
}
