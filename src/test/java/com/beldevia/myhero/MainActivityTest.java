/*
 * Drives MainActivity through the public methods Unity calls and checks what each one leaves
 * behind through Robolectric shadows: dialogs and toasts, permission requests, started services
 * and activities, and the calls recorded by the UnityPlayer and Adjust test classes. Most tests
 * get a running activity from startMain(), make one call, then use Host.pump() so that work queued
 * on the main looper or in the background has run before anything is read. Calls checked with no
 * pump are expected to take effect before they return. The second group feeds in bad or edge
 * input: malformed or incomplete JSON, a foreign permission request code, unmounted or very large
 * storage, and empty dialog labels or targets.
 */
package com.beldevia.myhero;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;

import com.adjust.sdk.Adjust;
import com.unity3d.player.UnityPlayer;

import lk.lk.ShowMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/** MainActivity's own calls, called as Unity calls them. */
public class MainActivityTest extends AppTest {

    // ---------------------------------------------------------------- calls

    @Test
    public void startShowsModNoticeInitsAdjustAndAsksForStorage() {
        // Only INTERNET is granted before the activity is built, and the test then expects a
        // WRITE_EXTERNAL_STORAGE request with code 10000. The newIntent test grants both
        // permissions instead.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        // The activity is built here rather than through startMain, so the controller stays at
        // hand to pause, resume and recreate the same activity later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs whatever setup queued, so the dialog, the toast and the permission request exist
        // before they are read below.
        Host.pump();
        MainActivity activity = controller.get();

        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("Modded by ExampleModder", ShadowToast.getTextOfLatestToast());
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(10000, asked.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked.requestedPermissions);

        // One pause and one resume after setup must add exactly onPause and onResume to the
        // recorded Adjust history. The list is compared whole and in order, so any extra or
        // missing lifecycle call fails the check.
        controller.pause().resume();
        assertEquals(List.of("onCreate", "onResume", "onPause", "onResume"), adjustMethods());

        // The notice shown again, or by a new activity, is a new dialog of that activity.
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        ShowMessage.showDialog();
        assertNotSame(first, ShadowAlertDialog.getLatestAlertDialog());
        // Recreating destroys the activity and builds a new one, and the next line checks that the
        // visible dialog now belongs to the new instance.
        controller.recreate();
        // The dialog's context is a ContextWrapper, so getBaseContext is needed to reach the
        // activity itself for the identity check.
        assertSame(controller.get(), ((ContextWrapper) ShadowAlertDialog.getLatestAlertDialog().getContext()).getBaseContext());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void sendMessageConfigRedirectsExceptions() {
        MainActivity activity = startMain();
        // Both keys are present, so the config is accepted, and later reports go to Game.OnNative
        // instead of the default NativeMessageBehaviour.OnMessage target.
        activity.SetUnitySendMessageConfig("{\"behaviourGameObject\":\"Game\",\"behaviourMethod\":\"OnNative\"}");
        // The report is expected as one JSON text with Msg set to Exception and error holding the
        // given text unchanged.
        activity.OnException("boom");
        Host.pump();
        List<UnityPlayer.SentMessage> sent = UnityPlayer.sentMessages();
        assertEquals(1, sent.size());
        assertEquals("Game", sent.get(0).gameObject);
        assertEquals("OnNative", sent.get(0).method);
        assertEquals("{\"Msg\":\"Exception\",\"error\":\"boom\"}", sent.get(0).message);
    }

    @Test
    public void showDialogConfirmSendsConfirmMessage() {
        MainActivity activity = startMain();
        // The arguments are title, message, positive label, negative label, target object, target
        // method, positive payload and negative payload, as the checks here and in
        // showDialogButtonsFollowCancelTextAndTarget show.
        activity.ShowDialog("Title", "Sure?", "Yes", "No", "Game", "OnDialog", "yes", "no");
        Host.pump();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Sure?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.pump();
        // One positive click sends exactly one message carrying the positive payload, and the
        // dialog is dismissed afterwards.
        assertEquals("[Game.OnDialog(yes)]", UnityPlayer.sentMessages().toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void storageCallsReadTheVolumes() {
        MainActivity activity = startMain();
        // The state is mounted, but no directory is flagged removable and not emulated yet, so no
        // external card path is expected and the result is empty.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The app's own external files directory stands for the removable card in the settings and
        // stats below.
        File removable = activity.getExternalFilesDir(null);
        assertEquals("", activity.GetExternalStoragePersistentDataPath());

        ShadowEnvironment.setExternalStorageRemovable(removable, true);
        ShadowEnvironment.setExternalStorageEmulated(removable, false);
        // The three counts are total, free and available blocks. Each size call is expected to use
        // the available count in KiB. Here 1000 available blocks give 1000 * BLOCK_SIZE / 1024, so
        // the free count of 1200 must not be read.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 5000, 1200, 1000);
        ShadowStatFs.registerStats(removable, 5000, 300, 250);
        // The root directory's stats back the system figure, which is 30 available blocks here.
        ShadowStatFs.registerStats(Environment.getRootDirectory(), 9000, 40, 30);

        // Once the directory is removable and not emulated, its absolute path is reported as the
        // card path.
        assertEquals(removable.getAbsolutePath(), activity.GetExternalStoragePersistentDataPath());
        assertEquals(1000L * ShadowStatFs.BLOCK_SIZE / 1024, activity.ReadSDCardAvailSize());
        assertEquals(250L * ShadowStatFs.BLOCK_SIZE / 1024, activity.ReadExterSDCardAvailSize());
        assertEquals(30L * ShadowStatFs.BLOCK_SIZE / 1024, activity.ReadSystemAvailSize());
    }

    @Test
    public void getPermissionReportsGrantState() {
        MainActivity activity = startMain();
        // Right after startMain the storage permission reads as granted. Denying it afterwards
        // must flip the answer straight away, so the call has to read the current grant state each
        // time.
        assertTrue(activity.GetPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertFalse(activity.GetPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }

    @Test
    public void getIpGivesANonLoopbackIpv4AddressOfThisHost() throws Exception {
        // Builds the accepted set the way a host lookup would: every IPv4 address that is not
        // loopback, across every interface of the machine running the test.
        List<String> ipv4 = new ArrayList<>();
        for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            for (InetAddress address : Collections.list(intf.getInetAddresses())) {
                if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                    ipv4.add(address.getHostAddress());
                }
            }
        }
        String ip = startMain().GetIp();
        // With no such address the call must return an empty string. Otherwise any listed address
        // is accepted, because the order of interfaces can differ between machines.
        assertTrue(ip + " not in " + ipv4, ipv4.isEmpty() ? ip.isEmpty() : ipv4.contains(ip));
    }

    @Test
    public void newIntentIsForwardedToMessagingService() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Intent push = new Intent("some.push").setData(Uri.parse("myhero://gift/7")).putExtra("gift", "gems");
        // The push arrives at the already running activity through newIntent and is expected to
        // start a service, not an activity.
        controller.newIntent(push);

        // The forwarded intent must keep the original data and extras, but its action is replaced
        // by the RECEIVE action.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals("com.google.firebase.messaging.MessageForwardingService", started.getComponent().getClassName());
        assertEquals("com.google.android.c2dm.intent.RECEIVE", started.getAction());
        assertEquals(Uri.parse("myhero://gift/7"), started.getData());
        assertEquals("gems", started.getStringExtra("gift"));
    }

    @Test
    public void uniqueIdIsAStableUuid() {
        MainActivity activity = startMain();
        String id = activity.GetUniqueID();
        // 36 characters plus an exact round trip through UUID.fromString show the id is in
        // canonical lowercase hyphenated form. The repeated call shows it does not change between
        // calls.
        assertEquals(36, id.length());
        assertEquals(id, UUID.fromString(id).toString());
        assertEquals(id, activity.GetUniqueID());
        // the high half is the widened hash of the "35…" digits: all zero or all one upper bits
        long high = UUID.fromString(id).getMostSignificantBits() >> 32;
        // An arithmetic shift right by 32 leaves -1 when the sign bit is set and 0 when it is
        // clear, the only two values a sign-extended int can leave there.
        assertTrue(id, high == 0 || high == -1);
    }

    @Test
    public void packageVersionPlatformAndChannelComeFromManifest() throws Exception {
        MainActivity activity = startMain();
        assertEquals("1.0.0", activity.GetPackageVersion());
        assertEquals("android", activity.GetPlatform());
        assertEquals("googleplay", activity.GetChannel());
    }

    @Test
    public void deviceInfo() {
        // The default locale is shared by the whole process, so it is saved here and restored in
        // finally, keeping other tests' language checks unaffected.
        Locale before = Locale.getDefault();
        try {
            MainActivity activity = startMain();
            // Canadian French gives language fr and country CA, two distinct values, so the two
            // getters can be told apart.
            Locale.setDefault(Locale.CANADA_FRENCH);
            ShadowBuild.setVersionRelease("14.2");
            ShadowBuild.setModel("Hero X1");
            ShadowBuild.setBrand("beldevia");
            assertEquals("fr", activity.GetSystemLanguage());
            assertEquals("CA", activity.GetSystemLanguageCountry());
            assertEquals("14.2", activity.GetOSVersion());
            assertEquals("Hero X1", activity.GetMODEL());
            assertEquals("beldevia", activity.GetBRAND());

            // With only ANDROID_ID set, GetIEMI returns it. Once a telephony device id exists and
            // READ_PHONE_STATE is held, the device id is preferred. Denying that permission brings
            // the ANDROID_ID answer back.
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1d2");
            assertEquals("a1d2", activity.GetIEMI());
            shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
            assertEquals("356938035643809", activity.GetIEMI());
            shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
            assertEquals("a1d2", activity.GetIEMI());
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void googleDetailsOpensTheStoreOnlyWhenItResolves() {
        MainActivity activity = startMain();
        // No activity handles market links yet, so nothing may be started. The call must check
        // that the intent resolves before it launches anything.
        activity.ShowGoogleDetails();
        assertNull(shadowOf(app).getNextStartedActivity());

        // Registers a store activity whose filter accepts VIEW in the DEFAULT category with the
        // market scheme, which is what the intent needs in order to resolve.
        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("market");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(store);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(store, filter);
        activity.ShowGoogleDetails();
        Intent started = shadowOf(app).getNextStartedActivity();
        // The intent targets the app's own package id and is pinned to the store package.
        assertEquals(Uri.parse("market://details?id=com.beldevia.myhero"), started.getData());
        assertEquals("com.android.vending", started.getPackage());
    }

    @Test
    public void facebookPageOpensInBrowserOrInTheApp() {
        MainActivity activity = startMain();
        // With no Facebook app installed, the page opens as a plain https VIEW intent.
        activity.ShowFacebookPage("myheroesgame");
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(Uri.parse("https://www.facebook.com/myheroesgame"), web.getData());

        PackageInfo katana = new PackageInfo();
        katana.packageName = "com.facebook.katana";
        shadowOf(app.getPackageManager()).installPackage(katana);
        activity.ShowFacebookPage("myheroesgame");
        assertEquals(Uri.parse("fb://page/myheroesgame"), shadowOf(app).getNextStartedActivity().getData());
    }

    @Test
    public void restartFinishesRelaunchesAndKillsTheProcess() throws Exception {
        MainActivity activity = startMain();
        // The kill may come after the call returns, so the loop polls for it for up to 500 × 20
        // ms, ten seconds in all.
        activity.RestartApplication();
        assertTrue(activity.isFinishing());
        for (int i = 0; i < 500 && !ShadowProcess.wasKilled(Process.myPid()); i++) {
            Thread.sleep(20);
        }
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // The relaunch must carry FLAG_ACTIVITY_CLEAR_TOP, which is checked by masking the flags.
        assertTrue((launch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void jsonCallsReportMissingKeysAndMalformedInput() {
        // Each call below gets one incomplete or malformed input. A JsonStrError text quotes the
        // whole input and must match exactly. An Exception text is only a prefix up to the
        // exception class, because the message after the class name can vary.
        MainActivity a = startMain();
        jsonError(() -> a.SetUnitySendMessageConfig("{\"behaviourGameObject\":\"G\"}"),
                "SetUnitySendMessageConfig JsonStrError:{\"behaviourGameObject\":\"G\"}");
        jsonError(() -> a.SetUnitySendMessageConfig("nope"), "SetUnitySendMessageConfig Exception:org.json.JSONException");
        jsonError(() -> a.BindGoogleGames("{}"), "BindGoogleGames JsonStrError:{}");
        jsonError(() -> a.BindGoogleGames("["), "BindGoogleGames Exception:org.json.JSONException");
        jsonError(() -> a.BindFacebook("{}"), "BindFacebook JsonStrError:{}");
        jsonError(() -> a.BindFacebook("["), "BindFacebook Exception:org.json.JSONException");
        jsonError(() -> a.UnbindThridPartyUid("{\"r2Uid\":\"9\"}"), "UnbindThridPartyUid JsonStrError:{\"r2Uid\":\"9\"}");
        jsonError(() -> a.UnbindThridPartyUid("["), "UnbindThridPartyUid Exception:org.json.JSONException");
        // The boolean achievement calls must also return false on bad input.
        jsonError(() -> assertFalse(a.UnlockAchievement("{}")), "UnlockAchievement JsonStrError:{}");
        jsonError(() -> assertFalse(a.UnlockAchievement("[")), "UnlockAchievement Exception:org.json.JSONException");
        jsonError(() -> assertFalse(a.IncrementAchievement("{\"achievementId\":\"a\"}")),
                "IncrementAchievement JsonStrError:{\"achievementId\":\"a\"}");
        // A fractional step is valid JSON but fails integer parsing, so it is reported as a
        // NumberFormatException rather than a JSONException.
        jsonError(() -> assertFalse(a.IncrementAchievement("{\"achievementId\":\"a\",\"step\":3.5}")),
                "IncrementAchievement Exception:java.lang.NumberFormatException");
        jsonError(() -> a.DoIabPayExternalTrack("{\"productId\":\"p\"}"), "DoIabPayExternalTrack JsonStrError:{\"productId\":\"p\"}");
        jsonError(() -> a.DoIabPayExternalTrack("["), "DoIabPayExternalTrack Exception:org.json.JSONException");
        // GetIabProducts expects an array. An empty array counts as a content error, while an
        // object fails to parse at all.
        jsonError(() -> a.GetIabProducts("[]"), "GetIabProducts JsonStrError:[]");
        jsonError(() -> a.GetIabProducts("{}"), "GetIabProducts Exception:org.json.JSONException");
        jsonError(() -> a.TrackEvent("{\"parameter\":[]}"), "TrackEvent JsonStrError:{\"parameter\":[]}");
        // A parameter entry without v is a JSONException, unlike a missing top-level eventstr,
        // which gives JsonStrError.
        jsonError(() -> a.TrackEvent("{\"eventstr\":\"e1\",\"parameter\":[{\"k\":\"level\"}]}"),
                "TrackEvent Exception:org.json.JSONException");
        jsonError(() -> a.PayTrackEvent("{\"r2Uid\":\"9\",\"eventstr\":\"p1\",\"unit\":\"USD\"}"),
                "PayTrackEvent JsonStrError:{\"r2Uid\":\"9\",\"eventstr\":\"p1\",\"unit\":\"USD\"}");
        // A non-numeric amount fails number parsing after the JSON itself has been read.
        jsonError(() -> a.PayTrackEvent("{\"r2Uid\":\"9\",\"eventstr\":\"p1\",\"unit\":\"USD\",\"adjustTrackAmount\":\"x\"}"),
                "PayTrackEvent Exception:java.lang.NumberFormatException");
        // nothing was tracked, and the errors went to the unchanged default target
        assertFalse(adjustMethods().contains("trackEvent"));
    }

    @Test
    public void permissionResultsAreHandledOnlyForTheOwnRequestCode() {
        MainActivity activity = startMain();
        // startMain made no request, so the results below are fed in by hand.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Code 10000 counts as handled, returning true, whether the permission was granted or
        // denied. Any other code, 7 here, returns false.
        assertTrue(activity.PermissionHelperRequestPermissionsResult(10000, storage, new int[]{PackageManager.PERMISSION_GRANTED}));
        assertTrue(activity.PermissionHelperRequestPermissionsResult(10000, storage, new int[]{PackageManager.PERMISSION_DENIED}));
        assertFalse(activity.PermissionHelperRequestPermissionsResult(7, storage, new int[]{PackageManager.PERMISSION_GRANTED}));
        // The framework callback given a foreign code only has to finish without throwing.
        activity.onRequestPermissionsResult(7, storage, new int[]{PackageManager.PERMISSION_GRANTED});
    }

    @Test
    public void storageSizesAreZeroWhenUnmountedAndKeptInLong() {
        MainActivity activity = startMain();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File removable = activity.getExternalFilesDir(null);
        ShadowEnvironment.setExternalStorageRemovable(removable, true);
        ShadowEnvironment.setExternalStorageEmulated(removable, false);
        // Integer.MAX_VALUE blocks times any BLOCK_SIZE above 1 is beyond the int range, so the
        // expected value is computed in long. A result computed in int would wrap and fail the
        // check.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE);
        assertEquals((long) Integer.MAX_VALUE * ShadowStatFs.BLOCK_SIZE / 1024, activity.ReadSDCardAvailSize());

        // Once the storage is unmounted, the path is empty and both card sizes are 0, even though
        // the stats are still registered.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        assertEquals("", activity.GetExternalStoragePersistentDataPath());
        assertEquals(0, activity.ReadSDCardAvailSize());
        assertEquals(0, activity.ReadExterSDCardAvailSize());
    }

    @Test
    public void showDialogButtonsFollowCancelTextAndTarget() {
        MainActivity activity = startMain();
        activity.ShowDialog("T", "M", "OK", "Later", "Game", "OnDialog", "ok", "later");
        Host.pump();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog cannot be dismissed with back or an outside touch, so an answer can come only
        // from a button.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Host.pump();
        assertEquals("[Game.OnDialog(later)]", UnityPlayer.sentMessages().toString());

        // Clears the record so the next checks see only what the following dialogs send.
        UnityPlayer.clearSentMessages();
        // An empty negative label hides the negative button, and a click on it anyway sends
        // nothing.
        activity.ShowDialog("T", "M", "OK", "", "Game", "OnDialog", "ok", "later");
        Host.pump();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Host.pump();
        assertEquals("[]", UnityPlayer.sentMessages().toString());

        // An empty target object suppresses the message, but the positive click still dismisses
        // the dialog.
        activity.ShowDialog("T", "M", "OK", "Later", "", "OnDialog", "ok", "later");
        Host.pump();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.pump();
        assertFalse(dialog.isShowing());
        assertEquals("[]", UnityPlayer.sentMessages().toString());
    }

    // ---------------------------------------------------------------- helpers

    /** Runs one call: exactly one Exception message to the default target, its error equal to a
     * JsonStrError text, or starting with an Exception text. */
    private static void jsonError(Runnable call, String error) {
        call.run();
        // Idling the main looper runs anything the call queued there before the record is read.
        shadowOf(Looper.getMainLooper()).idle();
        List<UnityPlayer.SentMessage> sent = UnityPlayer.sentMessages();
        List<JSONObject> all = messages();
        // Exactly one message is required. The failure text shows the expected error and every
        // message that arrived.
        assertEquals(error + " " + all, 1, all.size());
        assertEquals("NativeMessageBehaviour.OnMessage", sent.get(0).gameObject + "." + sent.get(0).method);
        assertEquals("Exception", all.get(0).optString("Msg"));
        String got = all.get(0).optString("error");
        // For example, the expected text "BindFacebook Exception:org.json.JSONException" accepts
        // any message that follows the class name.
        assertTrue(got, error.contains(" JsonStrError:") ? got.equals(error) : got.startsWith(error));
    }

    /**
     * Reduces the Adjust record to method names, in call order, so that order can be compared
     * without the arguments.
     */
    private static List<String> adjustMethods() {
        List<String> out = new ArrayList<>();
        for (Adjust.Call call : Adjust.calls()) {
            out.add(call.method);
        }
        return out;
    }
}
