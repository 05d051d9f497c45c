// Stand-in for Google Play services' GoogleSignIn: keeps the last signed-in account in memory
// (taken from the sign-in stand-in activity's answer, forgotten by signOut or by
// clearLastSignedInAccount()).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {

    static final String TAG = "GoogleSignIn";

    /** GoogleSignInStatusCodes.SIGN_IN_FAILED */
    private static final int SIGN_IN_FAILED = 12500;

    private static volatile GoogleSignInAccount lastSignedInAccount;

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastSignedInAccount;
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    /**
     * Reads the account from the sign-in stand-in activity's result data and remembers it as the
     * last signed-in one; fails with an ApiException when the data holds no account.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || !data.hasExtra(SignInStandInActivity.EXTRA_PLAYER_ID)) {
            Log.i(TAG, "sign-in result holds no account");
            return Task.forException(new ApiException(SIGN_IN_FAILED, "sign in failed"));
        }
        GoogleSignInAccount account = new GoogleSignInAccount(
                data.getStringExtra(SignInStandInActivity.EXTRA_PLAYER_ID),
                data.getStringExtra(SignInStandInActivity.EXTRA_DISPLAY_NAME));
        lastSignedInAccount = account;
        Log.i(TAG, "signed in " + account);
        return Task.forResult(account);
    }

    /**
     * Forgets the last signed-in account (used by signOut; tests may call it to start signed out).
     */
    public static void clearLastSignedInAccount() {
        lastSignedInAccount = null;
    }
}
