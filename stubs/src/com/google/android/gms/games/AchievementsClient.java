// Stand-in for Google Play Games' AchievementsClient: unlock and increment change achievement state
// kept in memory (readable with unlockedAchievements() and achievementSteps(), cleared with
// resetAchievements()) and log it; the achievements intent starts AchievementsStandInActivity.
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Keeps unlocked ids and step totals in static collections shared by every client and account,
 * guarded by the class lock; steps grow without limit and never unlock anything, unlike Play
 * Games, where an incremental achievement unlocks at its step count.
 */
public class AchievementsClient {

    static final String TAG = "GooglePlayGames";

    private static final Set<String> UNLOCKED = new LinkedHashSet<String>();
    private static final Map<String, Integer> STEPS = new LinkedHashMap<String, Integer>();

    private final Activity activity;
    private final GoogleSignInAccount account;

    AchievementsClient(Activity activity, GoogleSignInAccount account) {
        this.activity = activity;
        this.account = account;
    }

    public void unlock(String id) {
        synchronized (AchievementsClient.class) {
            UNLOCKED.add(id);
        }
        Log.i(TAG, "achievement " + id + " unlocked for " + account);
    }

    public void increment(String id, int numSteps) {
        int steps;
        synchronized (AchievementsClient.class) {
            Integer old = STEPS.get(id);
            steps = (old == null ? 0 : old) + numSteps;
            STEPS.put(id, steps);
        }
        Log.i(TAG, "achievement " + id + " incremented by " + numSteps + " to " + steps + " for " + account);
    }

    public Task<Intent> getAchievementsIntent() {
        return Task.forResult(new Intent(activity, AchievementsStandInActivity.class));
    }

    public static synchronized Set<String> unlockedAchievements() {
        return new LinkedHashSet<String>(UNLOCKED);
    }

    public static synchronized Map<String, Integer> achievementSteps() {
        return new LinkedHashMap<String, Integer>(STEPS);
    }

    public static synchronized void resetAchievements() {
        UNLOCKED.clear();
        STEPS.clear();
    }
}
