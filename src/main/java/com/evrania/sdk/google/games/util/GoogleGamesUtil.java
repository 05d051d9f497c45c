/*
 * Static helpers that build Google sign-in and achievements clients with the Games scopes, check
 * Play Services availability, and turn task exceptions into GoogleGamesError values with an
 * SDK-specific code.
 */
package com.evrania.sdk.google.games.util;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.Games;
import com.evrania.sdk.google.games.entity.GoogleGamesError;

public class GoogleGamesUtil {
    
    /**
     * check if GooglePlayServices is available
     * @param context
     * @return true if available, otherwise false
     */
    public static boolean isGooglePlayServicesAvailable(Context context) {
        // Any exception from the availability check leaves the result false instead of
        // propagating.
        boolean isAvailable = false;
        try {
            int result = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
            if(result == ConnectionResult.SUCCESS) {
                isAvailable = true;
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        return isAvailable;
    }
    
    /**
     * build AchievementsClient
     * @param activity
     * @return AchievementsClient
     */
    public static AchievementsClient buildAchievementsClient(Activity activity) {
        GoogleGamesLogger.d("GoogleGamesUtil buildAchievementsClient() called");
        
        return Games.getAchievementsClient(activity, GoogleSignIn.getLastSignedInAccount(activity));
    }
    
    /**
     * build SignInClient
     * @param activity
     * @return GoogleSignInClient
     */
    public static GoogleSignInClient buildSignInClient(Activity activity) {
        GoogleGamesLogger.d("GoogleGamesUtil buildSignInClient() called");
        
        return GoogleSignIn.getClient(activity, buildSignInOptions());
    }
    
    /**
     * build SignInOptions
     * @return GoogleSignInOptions
     */
    private static GoogleSignInOptions buildSignInOptions() {
        // The builder starts from no default sign-in options and requests only the Games and Games
        // Lite scopes.
        return new GoogleSignInOptions.Builder()
                            .requestScopes(Games.SCOPE_GAMES, Games.SCOPE_GAMES_LITE)
                            .build();
    }
    
    /**
     * handle task exception
     * @param exception
     * @return GoogleGamesError
     */
    public static GoogleGamesError handleTaskException(Exception exception) {
        // -9009 remains the code for any exception that is not an ApiException. The exception must
        // be non-null, because getMessage is called on it.
        int errorCode = -9009;
        String errorMsg = exception.getMessage();
        if(exception instanceof ApiException) {
            ApiException api = (ApiException)exception;
            errorCode = api.getStatusCode();
            try {
                // transfer error code from google to r2
                if(errorCode < 0) {
                    errorCode = -errorCode;
                    errorCode = Integer.parseInt("-99" + errorCode); // format like -991
                }
                else {
                    errorCode = Integer.parseInt("99" + errorCode); // format like 991
                }
            }
            catch(Exception e) {
                e.printStackTrace();
                errorCode = api.getStatusCode(); // if convert exception occurs, use google error code
            }
        }
        return new GoogleGamesError(errorCode, errorMsg);
    }
    
}
