// Stand-in for Google Play Games' achievements screen: shows the achievement state kept by the
// AchievementsClient stand-in as text until closed.
package com.google.android.gms.games;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

public class AchievementsStandInActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = "Unlocked: " + AchievementsClient.unlockedAchievements()
                + "\nSteps: " + AchievementsClient.achievementSteps();
        Log.i(AchievementsClient.TAG, "achievements screen\n" + text);
        TextView view = new TextView(this);
        view.setText(text);
        setContentView(view);
    }
}
