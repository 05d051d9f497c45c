package com.evrania.sdk.common.utils;

import android.app.Activity;
import android.os.AsyncTask;

/**
 * Runs doInBackground() off the main thread and hands its result to onPostExecute on the main
 * thread. Subclasses name the activity the work is done for.
 *
 * @param <T> result type
 */
public abstract class R2SdkAsyncTask<T> extends AsyncTask<Void, Void, T> {

	/**
	 * @return the activity this task works for
	 */
	public abstract Activity getOwnerActivity();

	protected abstract T doInBackground();

	@Override
	protected final T doInBackground(Void... params) {
		return doInBackground();
	}
}
