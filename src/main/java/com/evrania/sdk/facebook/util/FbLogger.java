/*
 * Writes debug and error messages to the Android log under one fixed tag, and only while the DEBUG
 * flag is true.
 */
package com.evrania.sdk.facebook.util;

import android.util.Log;

/**
 * use to log for R2 SDK Facebook
 */
public class FbLogger {

    private static final String R2_SDK_FB = "r2_sdk_fb";

    private static boolean DEBUG = true;

    public static void d(String msg) {
        if (DEBUG) {
            Log.d(R2_SDK_FB, msg);
        }
    }

    public static void e(String msg) {
        if (DEBUG) {
            Log.e(R2_SDK_FB, msg);
        }
    }
}
