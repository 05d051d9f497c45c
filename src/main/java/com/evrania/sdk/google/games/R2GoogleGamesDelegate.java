/*
 * Carries out the Google Play Games operations behind the public API as one lazily created
 * singleton. Login first checks that Google Play Services is available. If it is not, the callback
 * gets an error. If it is, sign-in is handed to R2GoogleGamesLoginAct. Every other operation is
 * gated on isLogin, which only checks for a cached last signed-in account. The achievement methods
 * return true once the client call has been issued without throwing. They do not wait for any
 * result from the server.
 */
package com.evrania.sdk.google.games;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.evrania.sdk.google.games.callback.GoogleGamesCallback;
import com.evrania.sdk.google.games.constants.R2GMSConstants;
import com.evrania.sdk.google.games.entity.GoogleGamesError;
import com.evrania.sdk.google.games.entity.GoogleGamesUserInfo;
import com.evrania.sdk.google.games.util.GoogleGamesLogger;
import com.evrania.sdk.google.games.util.GoogleGamesUtil;

/**
 * Delegate performing the Google Games operations
 */
public class R2GoogleGamesDelegate {

	private static R2GoogleGamesDelegate SINGLETON = null;

	/**
	 * Get singleton object
	 * 
	 * @return
	 */
	static R2GoogleGamesDelegate getInstance() {
		// The outer check skips the lock once the instance exists; the inner check stops two
		// threads that both passed the outer check from each creating an instance.
		if (SINGLETON == null) {
			synchronized (R2GoogleGamesDelegate.class) {
				if (SINGLETON == null) {
					SINGLETON = new R2GoogleGamesDelegate();
				}
			}
		}
		return SINGLETON;
	}

	/**
	 * Constructor
	 */
	private R2GoogleGamesDelegate() {

	}

	/**
	 * Google Game login
	 * 
	 * @param activity
	 * @param callback
	 */
	void login(Activity activity, GoogleGamesCallback<GoogleGamesUserInfo> callback) {
		// On this path callback.onError is called with no null check, so callers must pass a
		// non-null callback.
		if (!GoogleGamesUtil.isGooglePlayServicesAvailable(activity.getApplicationContext())) {
			GoogleGamesLogger.e("Google Play Services Not Available");
			callback.onError(R2GMSConstants.GOOGLE_PLAY_SERVICE_NOT_AVAILABLE_ERROR);
		} else {
			GoogleGamesLogger.d("Google Play Services Available");
			R2GoogleGamesLoginAct.launchForLogin(activity, callback);
		}
	}

	/**
	 * Check whether user is login or not
	 * 
	 * @param activity
	 * @return
	 */
	boolean isLogin(Activity activity) {
		// Any cached account counts as logged in; no Games-specific scope is checked here.
		return GoogleSignIn.getLastSignedInAccount(activity) != null;
	}

	/**
	 * Google Game logout
	 * 
	 * @param activity
	 * @param callback
	 */
	void logout(Activity activity, final GoogleGamesCallback<Void> callback) {
		// Being already signed out is treated as a successful logout, and the callback receives
		// null.
		if (!isLogin(activity)) {
			GoogleGamesLogger.d("Google Games User is not login, so no need to logout");
			if (callback != null) {
				callback.onSuccess(null);
			}
		} else {
			GoogleGamesLogger.d("Google Games User is login, so logout");
			GoogleSignInClient signInClient = GoogleGamesUtil.buildSignInClient(activity);
			// Passing the activity scopes the listener to it, so the Tasks API drops the listener
			// when the activity stops and the callback may never fire.
			signInClient.signOut().addOnCompleteListener(activity, new OnCompleteListener<Void>() {

				@Override
				public void onComplete(@NonNull Task<Void> task) {
					if (task.isSuccessful()) {
						GoogleGamesLogger.d("Google Games User logout successfully");
						if (callback != null) {
							callback.onSuccess(null);
						}
					} else {
						GoogleGamesLogger.d("Google Games User logout failed");
						// The task's exception is mapped to a GoogleGamesError by the util, and
						// its toString is logged before the error is passed on.
						GoogleGamesError error = GoogleGamesUtil.handleTaskException(task.getException());
						GoogleGamesLogger.d("Google Games User logout error : " + error.toString());
						if (callback != null) {
							callback.onError(error);
						}
					}
				}
			});
		}


	}

	/**
	 * Show achievements
	 * @param activity
	 */
	void showAchievements(Activity activity) {
		if (isLogin(activity)) {
			// The activity's application context is passed rather than the activity itself.
			R2GoogleGamesLoginAct.launchForShowAchievements(activity.getApplicationContext());
		} else {
			GoogleGamesLogger.e("Google Games user is not login, cannot show the achievements");
		}
	}

	/**
	 * Unlock achievement
	 * @param activity
	 * @param achievementId
	 * @return
	 */
	boolean unlockAchievement(Activity activity, String achievementId) {
		// Stays false unless the user is signed in and the unlock call returns without throwing.
		boolean result = false;
		if (isLogin(activity)) {
			try {
				AchievementsClient achievementsClient = GoogleGamesUtil.buildAchievementsClient(activity);
				achievementsClient.unlock(achievementId);
				result = true;
			} catch (Exception e){
				GoogleGamesLogger.e("unlockAchievement() occured exception : "+e);
			}
		} else {
			GoogleGamesLogger.e("Google Games user is not login, cannot unlock the achievement");
		}
		return result;
	}

	/**
	 * Increment achievement
	 * @param activity
	 * @param achievementId
	 * @param numSteps
	 * @return
	 */
	boolean incrementAchievement(Activity activity, String achievementId, int numSteps) {
		boolean result = false;
		if (isLogin(activity)) {
			try {
				AchievementsClient achievementsClient = GoogleGamesUtil.buildAchievementsClient(activity);
				// numSteps goes to the client as given; for example, 3 asks for three steps toward
				// the achievement.
				achievementsClient.increment(achievementId, numSteps);
				result = true;
			} catch (Exception e){
				GoogleGamesLogger.e("incrementAchievement() occured exception : "+e);
			}
		} else {
			GoogleGamesLogger.e("Google Games user is not login, cannot increment the achievement");
		}
		return result;
	}
}
