// Stand-in for Google Play services' OnSuccessListener: called by the Task stand-in with the result
// of a successful task.
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
