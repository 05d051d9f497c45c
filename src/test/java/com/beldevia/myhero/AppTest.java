package com.beldevia.myhero;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.adjust.sdk.Adjust;
import com.android.billingclient.api.BillingStandIn;
import com.facebook.FacebookStandIn;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.AchievementsClient;
import com.google.firebase.messaging.MessageForwardingService;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the tests: the real manifest and resources under Robolectric, the R2 server stand-in
 * running, every stand-in's recorded state cleared before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected Application app;

    @Before
    public void resetStandIns() {
        app = RuntimeEnvironment.getApplication();
        r2server.R2Server.start();
        r2server.R2Server.reset();
        FacebookStandIn.reload();
        BillingStandIn.reset();
        GoogleSignIn.clearLastSignedInAccount();
        AchievementsClient.resetAchievements();
        Adjust.clearCalls();
        MessageForwardingService.clearReceivedIntents();
        UnityPlayer.clearSentMessages();
    }

    /** Starts MainActivity as the launcher does, with the permissions it asks for granted. */
    protected MainActivity startMain() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET,
                Manifest.permission.READ_PHONE_STATE);
        MainActivity activity = Host.start(MainActivity.class);
        Host.pump();
        UnityPlayer.clearSentMessages();
        return activity;
    }

    /** The JSON messages that reached UnitySendMessage since the last call, in order. */
    protected static List<JSONObject> messages() {
        List<JSONObject> out = new ArrayList<>();
        for (UnityPlayer.SentMessage m : UnityPlayer.sentMessages()) {
            try {
                out.add(new JSONObject(m.message));
            } catch (JSONException e) {
                throw new AssertionError(m.message, e);
            }
        }
        UnityPlayer.clearSentMessages();
        return out;
    }

    /** Pumps the host, then gives the one message that reached Unity. */
    protected static JSONObject reply() {
        Host.pump();
        List<JSONObject> all = messages();
        if (all.size() != 1) {
            throw new AssertionError("expected one message, got " + all);
        }
        return all.get(0);
    }
}
