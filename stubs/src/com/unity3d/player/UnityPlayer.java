// Stand-in for the Unity engine's UnityPlayer: a plain view in place of the renderer. UnitySendMessage
// records each message in order (readable with sentMessages(), cleared with clearSentMessages()) and
// logs it, instead of handing it to a C# script.
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends View {

    private static final String TAG = "Unity";

    private static final List<SentMessage> SENT_MESSAGES = new ArrayList<SentMessage>();

    /**
     * One message sent to a Unity game object.
     */
    public static final class SentMessage {
        public final String gameObject;
        public final String method;
        public final String message;

        SentMessage(String gameObject, String method, String message) {
            this.gameObject = gameObject;
            this.method = method;
            this.message = message;
        }

        @Override
        public String toString() {
            return gameObject + "." + method + "(" + message + ")";
        }
    }

    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        SentMessage sent = new SentMessage(gameObject, method, message);
        synchronized (SENT_MESSAGES) {
            SENT_MESSAGES.add(sent);
        }
        Log.i(TAG, "UnitySendMessage " + sent);
    }

    /**
     * The messages sent so far, oldest first.
     */
    public static List<SentMessage> sentMessages() {
        synchronized (SENT_MESSAGES) {
            return new ArrayList<SentMessage>(SENT_MESSAGES);
        }
    }

    public static void clearSentMessages() {
        synchronized (SENT_MESSAGES) {
            SENT_MESSAGES.clear();
        }
    }

    public void pause() {
        Log.d(TAG, "player pause");
    }

    public void resume() {
        Log.d(TAG, "player resume");
    }

    public void quit() {
        Log.d(TAG, "player quit");
    }
}
