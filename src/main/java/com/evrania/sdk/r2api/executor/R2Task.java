package com.evrania.sdk.r2api.executor;

/**
 * The work an R2AsyncTask runs off the main thread.
 */
public interface R2Task<T> {

    T execute();
}
