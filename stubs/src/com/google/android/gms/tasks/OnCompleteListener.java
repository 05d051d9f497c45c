// Stand-in for Google Play services' OnCompleteListener: called by the Task stand-in once its task
// has completed, successfully or not.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
