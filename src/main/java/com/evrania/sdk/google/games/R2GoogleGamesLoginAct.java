/*
 * Runs Google sign-in and the achievements screen in a short-lived activity that static launchers
 * start. launchForLogin stores the caller's callback and activity in static fields. onCreate then
 * reads the request-code extra and either reuses the last signed-in account or starts the sign-in
 * intent, whose result comes back through onActivityResult. A connected account leads to a
 * current-player lookup, and its display name and player id go to the callback. Each outcome ends
 * in one finishOn method that reports success, error or cancel and then closes the activity.
 */
package com.evrania.sdk.google.games;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayersClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.evrania.sdk.common.utils.NickNameUtils;
import com.evrania.sdk.google.games.callback.GoogleGamesCallback;
import com.evrania.sdk.google.games.entity.GoogleGamesError;
import com.evrania.sdk.google.games.entity.GoogleGamesUserInfo;
import com.evrania.sdk.google.games.util.GoogleGamesLogger;
import com.evrania.sdk.google.games.util.GoogleGamesUtil;

public class R2GoogleGamesLoginAct extends Activity {
    
    /**
     * Intent extra key that tells onCreate which request to run; its value is one of the two
     * request codes below.
     */
    private static final String RC_TYPE = "rc_type";
    /**
     * These codes are also the startActivityForResult request codes, so onActivityResult can tell
     * a sign-in result from the achievements screen returning.
     */
    private static final int RC_SIGN_IN = 9001;
    private static final int RC_SHOW_ACHIEVEMENTS = 9002;
    
    /**
     * Static because the launcher has no other way to hand them to the new instance. Each
     * launchForLogin call overwrites both, so only the most recent callback is notified.
     */
    private static Activity mGameActivity;
    private static GoogleGamesCallback<GoogleGamesUserInfo> mLoginCallback;
    
    /**
     * Both clients are assigned once an account is connected and set back to null by
     * onDisconnected on the error and cancel paths.
     */
    private GamesClient mGamesClient;
    private PlayersClient mPlayersClient;
    
    public static void launchForLogin(Activity activity, GoogleGamesCallback<GoogleGamesUserInfo> callback) {
    	mLoginCallback = callback;
    	mGameActivity = activity;
        // The intent is started from the application context, which is not an activity, so
        // FLAG_ACTIVITY_NEW_TASK is set before startActivity.
        Context context = activity.getApplicationContext();
        Intent intent = new Intent(context, R2GoogleGamesLoginAct.class);
        intent.putExtra(RC_TYPE, RC_SIGN_IN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    
    /**
     * Leaves the static callback and activity untouched, so the achievements path reports nothing
     * to any callback.
     */
    public static void launchForShowAchievements(Context context) {
        Intent intent = new Intent(context, R2GoogleGamesLoginAct.class);
        intent.putExtra(RC_TYPE, RC_SHOW_ACHIEVEMENTS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        GoogleGamesLogger.d("R2GoogleGamesLoginAct onCreate() called");
        
        Intent intent = getIntent();
        if(intent == null) {
            finish();
        }
        else {
            // -1 is the fallback when the extra is absent; it matches neither request code, so
            // neither branch runs.
            int rcType = intent.getIntExtra(RC_TYPE, -1);
            if(RC_SIGN_IN == rcType) {
                startSignInIntent();
            }
            else if(RC_SHOW_ACHIEVEMENTS == rcType) {
                showAchievements();
            }
        }
    }
    
    private void showAchievements() {
        GoogleGamesLogger.d("R2GoogleGamesLoginAct showAchievements() called");
        
        // The client is built for whichever account GoogleSignIn last signed in.
        AchievementsClient client = GoogleGamesUtil.buildAchievementsClient(this);
        client.getAchievementsIntent()
              .addOnSuccessListener(new OnSuccessListener<Intent>() {
                                @Override
                                public void onSuccess(Intent intent) {
                                    GoogleGamesLogger.d("getAchievementsIntent onSuccess() called");
                                    // When the achievements screen closes, onActivityResult gets
                                    // RC_SHOW_ACHIEVEMENTS, falls into its else branch and
                                    // finishes this activity.
                                    startActivityForResult(intent, RC_SHOW_ACHIEVEMENTS);
                                }
                          })
              .addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                    GoogleGamesLogger.d("getAchievementsIntent onFailure() called, exception : " + e);
                                    // No callback is told about this failure; the activity simply
                                    // closes.
                                    finish();
                                }
                          });
    }
    
    private void startSignInIntent() {
        GoogleGamesLogger.d("R2GoogleGamesLoginAct startSignInIntent() called");
        
        // A cached account skips the sign-in UI and goes straight to the player lookup in
        // onConnected.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
        if(account != null) {
            GoogleGamesLogger.d("current user already login Google Games, so get info");
            onConnected(account);
        }
        else {
            GoogleGamesLogger.d("no user login Google Games, so begin to login");
            GoogleSignInClient signInClient = GoogleGamesUtil.buildSignInClient(this);
            Intent intent = signInClient.getSignInIntent();
            startActivityForResult(intent, RC_SIGN_IN);
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        GoogleGamesLogger.d("R2GoogleGamesLoginAct onActivityResult() called, requestCode : " + requestCode + ", resultCode : " + resultCode);
        
        if(RC_SIGN_IN == requestCode) {
            // A cancelled result is reported through onCancel without parsing the intent, so no
            // error code is built for it.
            if(resultCode == Activity.RESULT_CANCELED) {
                GoogleGamesLogger.e("Google Games Login was cancelled");
                finishOnCancel();
            }
            else {
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                try {
                    // getResult throws the ApiException when sign-in failed. Any exception caught
                    // here is mapped by handleTaskException into a GoogleGamesError for the
                    // callback.
                    GoogleSignInAccount account = task.getResult(ApiException.class);
                    onConnected(account);
                }
                catch(Exception e) {
                    GoogleGamesLogger.e("Google Games Login Failed");
                    GoogleGamesError error = GoogleGamesUtil.handleTaskException(e);
                    GoogleGamesLogger.d("Google Games Login error : " + error);
                    finishOnError(error);
                }
            }
        }
        else {
            // Handles the achievements screen returning, and any other request code, by closing
            // the activity.
            finish();
        }
    }
    
    private void onConnected(GoogleSignInAccount googleSignInAccount) {
        GoogleGamesLogger.d("R2GoogleGamesLoginAct onConnected() called: connected to Google APIs");
        
        // The players client is bound to the account passed in, whether it came from the cache or
        // from a fresh sign-in.
        mPlayersClient = Games.getPlayersClient(this, googleSignInAccount);
        mPlayersClient.getCurrentPlayer()
                      .addOnCompleteListener(new OnCompleteListener<Player>() {
                                                 @Override
                                                 public void onComplete(@NonNull Task<Player> task) {
                                                     if(task.isSuccessful()) {
                                                         GoogleGamesLogger.d("getCurrentPlayer() task finish successfully");
                                                         String displayName = task.getResult().getDisplayName();
                                                         String playerId = task.getResult().getPlayerId();
                                                         // The nickname is stored before the result is built,
                                                         // so it is saved before the callback sees the
                                                         // player.
                                                         NickNameUtils.updateGoogleGamesNickname(getApplicationContext(), playerId, displayName);
                                                         GoogleGamesUserInfo result = new GoogleGamesUserInfo(displayName, playerId);
                                                         GoogleGamesLogger.d("current player info : " + result);
                                                         // finish() only schedules teardown, so the popup
                                                         // setup below still runs after the caller's
                                                         // onSuccess has returned.
                                                         finishOnSuccess(result);
                                                         popupGoogleGamesLoginView(googleSignInAccount);
                                                     }
                                                     else {
                                                         GoogleGamesLogger.d("getCurrentPlayer() task finish failed");
                                                         GoogleGamesError error = GoogleGamesUtil.handleTaskException(task.getException());
                                                         GoogleGamesLogger.d("getCurrentPlayer() task error : " + error);
                                                         finishOnError(error);
                                                     }
                                                 }
                                             });
    }
    
    /**
     * Only the error and cancel paths call this, so after a success both clients stay assigned.
     */
    private void onDisconnected() {
        GoogleGamesLogger.d("R2GoogleGamesLoginAct onDisconnected() called");
        
        mPlayersClient = null;
        mGamesClient = null;
    }
    
    private void popupGoogleGamesLoginView(GoogleSignInAccount googleSignInAccount) {
        GoogleGamesLogger.d("R2GoogleGamesLoginAct popupGoogleGamesLoginView() called");
        
        mGamesClient = Games.getGamesClient(this, googleSignInAccount);
        // Popups are anchored to the calling game's content view rather than this activity's,
        // because this activity finishes right after login.
        Task<Void> task = mGamesClient.setViewForPopups(mGameActivity.findViewById(android.R.id.content));
        task.addOnCompleteListener(new OnCompleteListener<Void>() {
                                                 @Override
                                                 public void onComplete(@NonNull Task<Void> task) {
                                                     if(task.isSuccessful()) {
                                                         GoogleGamesLogger.d("popup google games login view successfully");
                                                     }
                                                     else {
                                                         GoogleGamesLogger.d("popup google games login view failed : " + GoogleGamesUtil.handleTaskException(task.getException()));
                                                     }
                                                 }
                                             });
    }
    
    private void finishOnError(GoogleGamesError error) {
        GoogleGamesLogger.e("R2GoogleGamesLoginAct finishOnError() called, error : " + error);
        
        // The clients are cleared first, then the callback runs, then the activity finishes.
        onDisconnected();
        
        if(mLoginCallback != null) {
        	mLoginCallback.onError(error);
        }
        
        finish();
    }
    
    private void finishOnCancel() {
        GoogleGamesLogger.d("R2GoogleGamesLoginAct finishOnCancel() called");
        
        onDisconnected();
        
        if(mLoginCallback != null) {
        	mLoginCallback.onCancel();
        }
        
        finish();
    }
    
    /**
     * This path does not clear the clients, because popupGoogleGamesLoginView still builds
     * mGamesClient after this method returns.
     */
    private void finishOnSuccess(GoogleGamesUserInfo result) {
        GoogleGamesLogger.d("R2GoogleGamesLoginAct finishOnSuccess() called");
        
        if(mLoginCallback != null) {
        	mLoginCallback.onSuccess(result);
        }
        
        finish();
    }
    
    /**
     * This and the other lifecycle overrides only log the call after running the superclass
     * method.
     */
    @Override
    protected void onStart() {
        super.onStart();
        GoogleGamesLogger.d("R2GoogleGamesLoginAct onStart() called");
    }

    @Override
    protected void onResume() {
        super.onResume();
        GoogleGamesLogger.d("R2GoogleGamesLoginAct onResume() called");
    }

    @Override
    protected void onStop() {
        super.onStop();
        GoogleGamesLogger.d("R2GoogleGamesLoginAct onStop() called");
    }

    @Override
    protected void onPause() {
        super.onPause();
        GoogleGamesLogger.d("R2GoogleGamesLoginAct onPause() called");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GoogleGamesLogger.d("R2GoogleGamesLoginAct onDestroy() called");
    }
    
}
