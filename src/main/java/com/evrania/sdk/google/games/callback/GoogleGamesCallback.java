package com.evrania.sdk.google.games.callback;

import com.evrania.sdk.google.games.entity.GoogleGamesError;

/**
 * Result of a Google Games operation: exactly one of the three is called.
 *
 * @param <T> result type
 */
public interface GoogleGamesCallback<T> {

    void onSuccess(T result);

    void onCancel();

    void onError(GoogleGamesError error);
}
