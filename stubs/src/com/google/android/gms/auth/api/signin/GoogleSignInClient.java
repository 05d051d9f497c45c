// Stand-in for Google Play services' GoogleSignInClient: the sign-in intent starts
// SignInStandInActivity; signOut forgets the last signed-in account and succeeds at once.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {

    private final Activity activity;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Activity activity, GoogleSignInOptions options) {
        this.activity = activity;
        this.options = options;
    }

    public Intent getSignInIntent() {
        Intent intent = new Intent(activity, SignInStandInActivity.class);
        String[] scopes = new String[options.getScopes().size()];
        for (int i = 0; i < scopes.length; i++) {
            scopes[i] = options.getScopes().get(i).toString();
        }
        intent.putExtra(SignInStandInActivity.EXTRA_SCOPES, scopes);
        return intent;
    }

    /**
     * Unlike Play services, whose sign-out finishes later, listeners on this already-complete task
     * run at once on the caller's thread.
     */
    public Task<Void> signOut() {
        Log.i(GoogleSignIn.TAG, "signOut " + GoogleSignIn.getLastSignedInAccount(activity));
        GoogleSignIn.clearLastSignedInAccount();
        return Task.forResult(null);
    }
}
