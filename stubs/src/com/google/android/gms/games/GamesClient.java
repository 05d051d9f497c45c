// Stand-in for Google Play Games' GamesClient: setViewForPopups only logs the view the popups
// would attach to.
package com.google.android.gms.games;

import android.util.Log;
import android.view.View;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;

public class GamesClient {

    private final GoogleSignInAccount account;

    GamesClient(GoogleSignInAccount account) {
        this.account = account;
    }

    public Task<Void> setViewForPopups(View popupView) {
        Log.i(AchievementsClient.TAG, "popups for " + account + " attach to " + popupView);
        return Task.forResult(null);
    }
}
