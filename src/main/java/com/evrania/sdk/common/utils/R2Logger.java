package com.evrania.sdk.common.utils;

import android.util.Log;

import com.evrania.sdk.config.R2Constants;

/**
 * use to log for R2 SDK
 */
public class R2Logger {

    private static final String R2_SDK = R2Constants.DEBUGGER.SDK_TAG;

    /**
     * Switches d, i and e. All lines share the tag r2_sdk.
     */
    private static boolean DEBUG = true;

    public static void d(String msg) {
        if (DEBUG) {
            Log.d(R2_SDK, msg);
        }
    }

    public static void i(String msg) {
        if (DEBUG) {
            Log.i(R2_SDK, msg);
        }
    }

    public static void e(String msg) {
        if (DEBUG) {
            Log.e(R2_SDK, msg);
        }
    }
}
