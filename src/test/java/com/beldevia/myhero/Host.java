package com.beldevia.myhero;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The Android host's part, as a device does it between Unity's calls: runs the main looper until
 * background work is done, launches the activities the app started, and hands a finished
 * activity's result back to the activity that asked for it.
 */
public final class Host {

    /** Activities launched here, each with the activity that was on top when it was started. */
    private static final List<Activity[]> launched = new ArrayList<>();

    private Host() {
    }

    public static <T extends Activity> T start(Class<T> activityClass) {
        launched.clear();
        T activity = Robolectric.buildActivity(activityClass).setup().get();
        launched.add(new Activity[]{activity, null});
        return activity;
    }

    /**
     * Runs until nothing is left to do: no queued main-thread work, no busy AsyncTask or worker
     * thread, no activity to start.
     */
    public static void pump() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long quietSince = System.currentTimeMillis();
        long deadline = quietSince + 30_000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = launchStarted() | deliverResults() || pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()
                    || workerAlive();
            if (busy) {
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 300) {
                return;
            }
            sleep();
        }
    }

    /** The app's own worker threads (new Thread(...), unnamed) that are still running. */
    private static boolean workerAlive() {
        Thread[] threads = new Thread[Thread.activeCount() + 8];
        int count = Thread.currentThread().getThreadGroup().enumerate(threads);
        for (int i = 0; i < count; i++) {
            Thread thread = threads[i];
            if (thread.isAlive() && !thread.isDaemon() && thread.getName().matches("Thread-\\d+")) {
                return true;
            }
        }
        return false;
    }

    private static boolean launchStarted() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            return intent != null;
        }
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity caller = top();
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            launched.add(new Activity[]{activity, caller});
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }

    private static boolean deliverResults() {
        for (Activity[] pair : new ArrayList<>(launched)) {
            Activity activity = pair[0];
            if (activity.isFinishing()) {
                launched.remove(pair);
                ShadowActivity shadow = shadowOf(activity);
                if (pair[1] != null && !pair[1].isFinishing()) {
                    try {
                        shadowOf(pair[1]).receiveResult(activity.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
                    } catch (RuntimeException notForResult) {
                        // started without a request code: nobody waits for its result
                    }
                }
                return true;
            }
        }
        return false;
    }

    private static Activity top() {
        for (int i = launched.size() - 1; i >= 0; i--) {
            if (!launched.get(i)[0].isFinishing()) {
                return launched.get(i)[0];
            }
        }
        return null;
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
