/*
 * Static entry points for Google Play Games sign-in, sign-out and achievements. Each method logs
 * its call, tagged with the value from ThreadUtil.getId(), and forwards the work to the lazily
 * created R2GoogleGamesDelegate singleton. Methods with a boolean result log that result before
 * returning it, so the log shows both the request and its outcome. Login reports back only through
 * the supplied callback. Logout gives the caller no completion signal.
 */
package com.evrania.sdk.google.games;

import android.app.Activity;

import com.evrania.sdk.google.games.callback.GoogleGamesCallback;
import com.evrania.sdk.google.games.entity.GoogleGamesUserInfo;
import com.evrania.sdk.google.games.util.GoogleGamesLogger;
import com.evrania.sdk.google.games.util.ThreadUtil;

/**
 * 
 * Google Game Services Wrapper API
 *
 */
public class R2GoogleGamesApi {


    /**
     * Google Games login user
     * 
     * @param activity
     * @param callback
     */
    public static void login(Activity activity, GoogleGamesCallback<GoogleGamesUserInfo> callback){
        // The outcome, success or error, arrives later through callback; this method returns
        // before sign-in finishes.
        GoogleGamesLogger.d("R2GoogleGamesApi login() called, TID = " + ThreadUtil.getId());
        R2GoogleGamesDelegate.getInstance().login(activity, callback);
    }
    
    /**
     * Check whether the user is login or not
     * 
     * @param activity
     * @return
     */
    public static boolean isLogin(Activity activity){
        GoogleGamesLogger.d("R2GoogleGamesApi isLogin() called, TID = " + ThreadUtil.getId());
        // True only means GoogleSignIn has a cached last signed-in account for this activity.
        boolean result = R2GoogleGamesDelegate.getInstance().isLogin(activity);
        GoogleGamesLogger.d("R2GoogleGamesApi isLogin : "+result);
        return result;
    }
    
    /**
     * Google Games logout user
     * 
     * @param activity
     */
    public static void logout(Activity activity){
        GoogleGamesLogger.d("R2GoogleGamesApi logout() called, TID = " + ThreadUtil.getId());
        // Passing null as the callback means a failed sign-out is only logged and never reported
        // to the caller.
        R2GoogleGamesDelegate.getInstance().logout(activity, null);
    }
    
    /**
     * Show achievements
     * @param activity
     */
    public static void showAchievements(Activity activity){
        GoogleGamesLogger.d("R2GoogleGamesApi showAchievements() called, TID = " + ThreadUtil.getId());
        // If no user is signed in, this does nothing visible to the caller; the delegate only logs
        // an error.
        R2GoogleGamesDelegate.getInstance().showAchievements(activity);
    }
    
    /**
     * Unlock achievement
     * @param activity
     * @param achievementId
     * @return
     */
    public static boolean unlockAchievement(Activity activity, String achievementId){
        GoogleGamesLogger.d("R2GoogleGamesApi unlockAchievement() called, TID = " + ThreadUtil.getId());
        // A false result covers two cases: no signed-in user, or an exception from the
        // achievements client. The log line records the id alongside the result.
        boolean result = R2GoogleGamesDelegate.getInstance().unlockAchievement(activity, achievementId);
        GoogleGamesLogger.d("R2GoogleGamesApi unlockAchievement : "+achievementId+", result : "+result);
        return result;
    }
    
    /**
     * Increment achievement
     * @param activity
     * @param achievementId
     * @param numSteps
     * @return
     */
    public static boolean incrementAchievement(Activity activity, String achievementId, int numSteps){
        GoogleGamesLogger.d("R2GoogleGamesApi incrementAchievement() called, TID = " + ThreadUtil.getId());
        // numSteps is forwarded unchanged, with no range check at this level; the log joins id and
        // steps with an underscore, e.g. "ach_1_5".
        boolean result = R2GoogleGamesDelegate.getInstance().incrementAchievement(activity, achievementId, numSteps);
        GoogleGamesLogger.d("R2GoogleGamesApi incrementAchievement : "+achievementId+"_"+numSteps+", result : "+result);
        return result;
    }

}
