/*
 * Writes debug and error logs under one fixed tag, with both calls gated by the DEBUG flag, which
 * is true in this code.
 */
package com.evrania.sdk.google.games.util;

import android.util.Log;

public class GoogleGamesLogger {
    
    private final static String R2_SDK_GOOGLE_GAMES = "r2_sdk_google_games";
    
    private static boolean DEBUG = true;
    
    public static void d(String msg) {
        if(DEBUG) {
            Log.d(R2_SDK_GOOGLE_GAMES, msg);
        }
    }
    
    public static void e(String msg) {
        if(DEBUG) {
            Log.e(R2_SDK_GOOGLE_GAMES, msg);
        }
    }
    
}
