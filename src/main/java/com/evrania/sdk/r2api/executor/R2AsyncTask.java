/*
 * Runs an R2Task's execute() on an AsyncTask background thread while an R2ProgressView is shown,
 * and reports the result to an R2TCallback on the UI thread. If the view is dismissed before the
 * task finishes, the task is cancelled and the callback gets onCancel. When the task finishes
 * normally, the task marks itself completed, dismisses the view itself and passes the result to
 * onCompleted.
 */
package com.evrania.sdk.r2api.executor;

import android.os.AsyncTask;

public class R2AsyncTask<T> extends AsyncTask<Void, Void, T> {

    private R2Task<T> mTask;
    private R2ProgressView mR2ProgressView;
    private R2TCallback<T> mTCallback;

    private boolean isCompleted;


    public R2AsyncTask(R2Task<T> task, R2ProgressView r2ProgressView, R2TCallback<T> tCallback) {
        mTask = task;
        mR2ProgressView = r2ProgressView;
        mTCallback = tCallback;
    }


    @Override
    protected void onPreExecute() {
        mR2ProgressView.setOnDismissListener(new R2ProgressView.OnDismissListener() {
            @Override
            public void onDismiss() {
                // isCompleted is set in onPostExecute before dismiss(), so a dismiss that happens
                // after the result arrives is not reported as a cancel.
                if(!isCompleted()) {
                    cancel(true);
                    mTCallback.onCancel();
                }
            }
        });
        mR2ProgressView.show();
    }

    @Override
    protected T doInBackground(Void... params) {
        return mTask.execute();
    }

    @Override
    protected void onPostExecute(T result) {
        // A result arriving after an early dismiss is dropped, so the callback gets onCancel
        // without onCompleted as well.
        if(!isCancelled()) {
            isCompleted = true;
            mR2ProgressView.dismiss();
            mTCallback.onCompleted(result);
        }
    }

    public boolean isCompleted() {
        return isCompleted;
    }

}
