/*
 * Runs MainActivity through one scripted session inside a single Robolectric test. After start-up
 * it grants whatever permissions the activity last requested. It then replays the calls file line
 * by line, invoking a matching public method by reflection for each line. Every step is followed
 * by Host.pump and printMessages, which prints and then clears the captured UnitySendMessage
 * calls, so each batch shows only what arrived since the previous one.
 */
package com.beldevia.myhero;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

/**
 * The start example: Robolectric is the Android host and this class plays Unity's part. It starts
 * the R2 server stand-in and MainActivity, prints the start-up dialog and toast, then calls each
 * MainActivity method named in the calls file (-Dcalls=FILE; a line is the method name and its
 * string arguments, tab-separated), printing what it returns and what reached UnitySendMessage.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        r2server.R2Server.start();
        MainActivity activity = Host.start(MainActivity.class);
        // Start-up must have shown a dialog, because getLatestDialog gives null otherwise and
        // getWindow then throws.
        Dialog dialog = ShadowDialog.getLatestDialog();
        StringBuilder texts = new StringBuilder();
        // The whole view tree is walked, so the title, the message and the button labels each land
        // on their own indented line.
        collectTexts(dialog.getWindow().getDecorView(), texts);
        System.out.println("dialog:" + texts);
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());

        // The user allows what the start asked for.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // Null when start-up requested no permissions, in which case the grant and the callback
        // are skipped.
        if (asked != null) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
            // One PERMISSION_GRANTED (0) per requested permission, so two requested permissions
            // give {0, 0}.
            int[] granted = new int[asked.requestedPermissions.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        }
        Host.pump();
        printMessages();

        String calls = System.getProperty("calls");
        if (calls == null) {
            return;
        }
        for (String line : Files.readAllLines(Paths.get(calls), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty()) {
                continue;
            }
            // For example, "buy\tgold\t5" gives the args [gold, 5], so only a two-parameter buy
            // matches; split drops trailing empty fields, so "buy\t" has no arguments.
            String[] parts = line.split("\t");
            Object[] args = Arrays.copyOfRange(parts, 1, parts.length);
            Method method = null;
            // Matches on name and argument count only, including public methods inherited from
            // Activity, and among overloads with equal counts the last one listed wins. Arguments
            // are always Strings, so a method with any other parameter type makes invoke throw.
            for (Method m : MainActivity.class.getMethods()) {
                if (m.getName().equals(parts[0]) && m.getParameterCount() == args.length) {
                    method = m;
                }
            }
            if (method == null) {
                System.out.println("> " + line + "\n  no such method");
                continue;
            }
            // An exception thrown by the method arrives wrapped in InvocationTargetException and
            // ends the run.
            Object result = method.invoke(activity, args);
            System.out.println("> " + line + (method.getReturnType() == void.class ? "" : "\n  returned: " + result));
            Host.pump();
            printMessages();
        }
    }

    private static void printMessages() {
        for (UnityPlayer.SentMessage message : UnityPlayer.sentMessages()) {
            System.out.println("  UnitySendMessage(" + message.gameObject + ", " + message.method + "): " + message.message);
        }
        UnityPlayer.clearSentMessages();
    }

    private static void collectTexts(View view, StringBuilder out) {
        // Empty TextViews are skipped, so blank views add no lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
