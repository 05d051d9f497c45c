// Stand-in for the Adjust SDK's Adjust entry point: records each call in order (readable with
// calls(), cleared with clearCalls()) and logs it; nothing is sent anywhere.
package com.adjust.sdk;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Adjust {

    private static final String TAG = "Adjust";

    private static final List<Call> CALLS = new ArrayList<Call>();

    /**
     * One recorded call: the method name ("onCreate", "trackEvent", "setPushToken", "onPause",
     * "onResume") and its argument (the AdjustConfig, the AdjustEvent, the push token, or null).
     */
    public static final class Call {
        public final String method;
        public final Object argument;

        Call(String method, Object argument) {
            this.method = method;
            this.argument = argument;
        }

        @Override
        public String toString() {
            return method + "(" + (argument == null ? "" : argument) + ")";
        }
    }

    private static void record(String method, Object argument) {
        Call call = new Call(method, argument);
        synchronized (CALLS) {
            CALLS.add(call);
        }
        Log.i(TAG, call.toString());
    }

    public static void onCreate(AdjustConfig config) {
        record("onCreate", config);
    }

    public static void trackEvent(AdjustEvent event) {
        record("trackEvent", event);
    }

    public static void setPushToken(String token, Context context) {
        record("setPushToken", token);
    }

    public static void onPause() {
        record("onPause", null);
    }

    public static void onResume() {
        record("onResume", null);
    }

    /**
     * The calls recorded so far, oldest first.
     */
    public static List<Call> calls() {
        synchronized (CALLS) {
            return new ArrayList<Call>(CALLS);
        }
    }

    public static void clearCalls() {
        synchronized (CALLS) {
            CALLS.clear();
        }
    }
}
