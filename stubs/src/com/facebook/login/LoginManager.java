// Stand-in for the Facebook SDK's LoginManager: logs in the data file's user without a login screen.
// The data file's "login" field decides the outcome ("success", "cancel" or "error"); it reaches the
// registered FacebookCallback through the CallbackManager on the main Looper. On success the current
// AccessToken (the asked permissions, the user's id, valid for 60 days) and Profile are set; logOut
// clears them.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookStandIn;
import com.facebook.Profile;

import org.json.JSONObject;

import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class LoginManager {

	private static final LoginManager INSTANCE = new LoginManager();
	private static final long TOKEN_LIFETIME_MS = 60L * 24 * 60 * 60 * 1000;

	private CallbackManager callbackManager;
	private Set<String> askedPermissions;

	private LoginManager() {
	}

	public static LoginManager getInstance() {
		return INSTANCE;
	}

	public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
		this.callbackManager = callbackManager;
		callbackManager.register(CallbackManager.LOGIN_REQUEST_CODE, new CallbackManager.ResultHandler() {
			@Override
			public void onActivityResult(int resultCode, Intent data) {
				if (resultCode == Activity.RESULT_OK) {
					JSONObject user = FacebookStandIn.getUser();
					AccessToken token = new AccessToken(user.optString("id"), askedPermissions,
							new Date(System.currentTimeMillis() + TOKEN_LIFETIME_MS));
					FacebookStandIn.setCurrent(token, new Profile(user.optString("name")));
					Log.d(FacebookStandIn.TAG, "logged in " + user + " with " + askedPermissions);
					callback.onSuccess(new LoginResult());
				} else if (data.hasExtra("error")) {
					callback.onError(new FacebookException(data.getStringExtra("error")));
				} else {
					callback.onCancel();
				}
			}
		});
	}

	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		logIn(permissions);
	}

	public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
		logIn(permissions);
	}

	private void logIn(Collection<String> permissions) {
		askedPermissions = new HashSet<>(permissions);
		String outcome = FacebookStandIn.getLoginOutcome();
		Log.d(FacebookStandIn.TAG, "logIn " + askedPermissions + ", data file says " + outcome);

		Intent data = new Intent();
		int resultCode = Activity.RESULT_OK;
		if ("cancel".equals(outcome)) {
			resultCode = Activity.RESULT_CANCELED;
		} else if ("error".equals(outcome)) {
			resultCode = Activity.RESULT_CANCELED;
			data.putExtra("error", "Login failed (stand-in data file: \"login\": \"error\")");
		}
		callbackManager.postActivityResult(CallbackManager.LOGIN_REQUEST_CODE, resultCode, data);
	}

	public void logOut() {
		FacebookStandIn.setCurrent(null, null);
		Log.d(FacebookStandIn.TAG, "logOut");
	}
}
