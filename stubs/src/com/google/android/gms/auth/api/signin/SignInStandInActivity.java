// Stand-in for Google Play services' sign-in screen: answers at once from the data file
// (system property "stubs.googlegames.data", default stubs/googlegames.json). "signIn": "success" answers
// RESULT_OK with the file's player as the account, "cancel" answers RESULT_CANCELED, "error"
// answers RESULT_FIRST_USER without an account.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Reads the data file anew on each launch and finishes at once, showing no view; any value of
 * "signIn" other than "cancel" or "error" counts as success, and an unreadable file throws.
 */
public class SignInStandInActivity extends Activity {

    static final String EXTRA_SCOPES = "scopes";
    static final String EXTRA_PLAYER_ID = "playerId";
    static final String EXTRA_DISPLAY_NAME = "displayName";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] scopes = getIntent().getStringArrayExtra(EXTRA_SCOPES);
        JSONObject data = readData();
        String signIn = data.optString("signIn", "success");
        Log.i(GoogleSignIn.TAG, "sign-in screen, scopes " + Arrays.toString(scopes) + ", answer " + signIn);
        if ("cancel".equals(signIn)) {
            setResult(RESULT_CANCELED);
        } else if ("error".equals(signIn)) {
            setResult(RESULT_FIRST_USER);
        } else {
            JSONObject player = data.optJSONObject("player");
            Intent result = new Intent();
            result.putExtra(EXTRA_PLAYER_ID, player.optString("playerId"));
            result.putExtra(EXTRA_DISPLAY_NAME, player.optString("displayName"));
            setResult(RESULT_OK, result);
        }
        finish();
    }

    private static JSONObject readData() {
        String path = System.getProperty("stubs.googlegames.data", "stubs/googlegames.json");
        try {
            InputStream in = new FileInputStream(path);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
                return new JSONObject(out.toString("UTF-8"));
            } finally {
                in.close();
            }
        } catch (Exception e) {
            throw new RuntimeException("cannot read Google Games stand-in data " + path, e);
        }
    }
}
