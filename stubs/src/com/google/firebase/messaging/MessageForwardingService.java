// Stand-in for Firebase's MessageForwardingService: a plain service that logs the action, data and
// extras of each intent it is started with and keeps them in order (readable with
// receivedIntents(), cleared with clearReceivedIntents()); nothing is forwarded.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class MessageForwardingService extends Service {

    private static final String TAG = "MessageForwardingService";

    private static final List<Intent> RECEIVED_INTENTS = new ArrayList<Intent>();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle extras = intent.getExtras();
        StringBuilder sb = new StringBuilder();
        if (extras != null) {
            for (String key : extras.keySet()) {
                sb.append(' ').append(key).append('=').append(extras.get(key));
            }
        }
        Log.i(TAG, "action=" + intent.getAction() + ", data=" + intent.getData() + ", extras:" + sb);
        synchronized (RECEIVED_INTENTS) {
            RECEIVED_INTENTS.add(new Intent(intent));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Copies of the intents received so far, oldest first.
     */
    public static List<Intent> receivedIntents() {
        synchronized (RECEIVED_INTENTS) {
            return new ArrayList<Intent>(RECEIVED_INTENTS);
        }
    }

    public static void clearReceivedIntents() {
        synchronized (RECEIVED_INTENTS) {
            RECEIVED_INTENTS.clear();
        }
    }
}
