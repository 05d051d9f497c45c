/*
 * Drives the SDK's Facebook connect, Google Games bind-and-switch, older login and id-relationship
 * helpers directly on a started MainActivity, then checks what each reports. Every helper writes
 * its result into the single outcome string. R2Callback helpers do this through record, and the
 * other two through the formatting in connect and bindAndSwitch. Server accounts are made first
 * with account, so a uid can already belong to another account and force a switch or create
 * dialog. When a dialog appears, answer checks its message and presses a button, and only then
 * does the helper report.
 */
package com.beldevia.myhero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.evrania.sdk.R2ConnectFacebook;
import com.evrania.sdk.R2IdsRelationshipQuery;
import com.evrania.sdk.R2Login;
import com.evrania.sdk.R2LoginWithFacebook;
import com.evrania.sdk.R2LoginWithFacebookNoSaveToken;
import com.evrania.sdk.R2LoginWithGoogleGames;
import com.evrania.sdk.callbacks.R2Callback;
import com.evrania.sdk.callbacks.R2ConnectFbCallback;
import com.evrania.sdk.common.utils.R2NewLoginTokenUtil;
import com.evrania.sdk.common.utils.R2NewTempLoginUtil;
import com.evrania.sdk.entity.R2Error;
import com.evrania.sdk.entity.response.ResponseBindThirdPartyUidData;
import com.evrania.sdk.entity.response.ResponseLoginData;
import com.evrania.sdk.entity.response.ResponseQueryIdsRelationshipData;
import com.evrania.sdk.google.games.R2GoogleGamesApi;
import com.evrania.sdk.r2api.helper.GoogleGamesBindAndSwitchHelper;
import com.facebook.FacebookStandIn;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.function.Function;

/** The SDK's own account helpers and their bind conflict and switch dialog rules. */
public class AccountHelpersTest extends AppTest {

    /**
     * The Facebook uid that the Facebook logins in these tests report, so connecting to it
     * collides with any account made for it.
     */
    private static final String FB_UID = "100000000000001";
    /**
     * The Google Games uid that Google Games login reports here; bindAndSwitch takes no uid, and
     * every bind outcome below carries this one.
     */
    private static final String GG_UID = "g04711000000000000001";

    /**
     * Set by each test through startMain before any helper is built, since connect and
     * bindAndSwitch pass it as the activity.
     */
    private MainActivity main;
    /** What the last helper reported, e.g. "switch:10000001" or "cancel". */
    private String outcome;

    /** An account on the server with this third-party uid, as another device made it. */
    private String account(String openId, String type) {
        // Runs synchronously with no callback, so the R2 uid is ready on return. Asking again for
        // the same openId and type gives the same R2 uid, which olderFacebookLoginFallsBack uses
        // to look up the guest's account.
        R2Login login = new R2Login(app, null);
        login.initThirdPartyUidLoginData(openId, type);
        return login.executeSync().getR2Uid();
    }

    /**
     * onSuccess gives "ok:" plus what text picks from the result, so
     * record(ResponseLoginData::getFBUid) yields "ok:100000000000001"; errors give "error:" plus
     * the code, and cancels give "cancel".
     */
    private <T> R2Callback<T> record(Function<T, String> text) {
        return new R2Callback<T>() {
            public void onSuccess(T result) { outcome = "ok:" + text.apply(result); }
            public void onError(R2Error error) { outcome = "error:" + error.getCode(); }
            public void onCancel() { outcome = "cancel"; }
        };
    }

    private void connect(String r2Uid, String fbUid) {
        connect(r2Uid, fbUid, false);
    }

    /**
     * outcome is cleared first so answer can tell that nothing was reported before its button was
     * pressed. A bind reports "bind:" with the uid bound, and a switch reports "switch:" with the
     * R2 uid switched to.
     */
    private void connect(String r2Uid, String fbUid, boolean cancelWhileBinding) {
        outcome = null;
        new R2ConnectFacebook(main, r2Uid, fbUid, new R2ConnectFbCallback() {
            public void onBindSuccess(ResponseBindThirdPartyUidData result) { outcome = "bind:" + result.getInputTPUid(); }
            public void onSwitchSuccess(ResponseLoginData result) { outcome = "switch:" + result.getR2Uid(); }
            public void onError(R2Error error) { outcome = "error:" + error.getCode(); }
            public void onCancel() { outcome = "cancel"; }
        }).doConnect();
        // The latest dialog is cancelled before Host.pump lets the bind request finish, so the
        // cancel comes while the request is still open.
        if (cancelWhileBinding) {
            ShadowDialog.getLatestDialog().cancel();
        }
        Host.pump();
    }

    private void bindAndSwitch(String r2Uid) {
        outcome = null;
        // The report is the code, then ":" and the user id when a user is given, then ":" and the
        // R2 uid when a login is given; a plain bind reads "1:g04711000000000000001" and a
        // declined switch just "-600".
        new GoogleGamesBindAndSwitchHelper(main, r2Uid).bindAndSwitchGoogleGames((code, msg, user, login) ->
                outcome = code + (user == null ? "" : ":" + user.getUserId()) + (login == null ? "" : ":" + login.getR2Uid()));
        Host.pump();
    }

    /** Checks the switch dialog shows the named string, then presses its button. */
    private void answer(String hint, int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The helper must still be waiting on the dialog, so nothing may have been reported yet.
        assertNull(outcome);
        // The hint is a string resource name resolved in the app's own package, so the check
        // follows whatever text that resource holds.
        int id = app.getResources().getIdentifier(hint, "string", app.getPackageName());
        assertEquals(app.getString(id), shadowOf(dialog).getMessage().toString());
        // Clicking runs the dialog's listener, and the pump then lets any request it starts finish
        // before the caller reads outcome.
        dialog.getButton(button).performClick();
        Host.pump();
    }

    @Test
    public void connectFacebook() {
        main = startMain();
        connect(account("guest-1", "5"), FB_UID);
        assertEquals("bind:" + FB_UID, outcome);

        // Cancelled while the bind request runs: the caller hears only the cancel.
        connect(account("guest-2", "5"), "100000000000011", true);
        // Only "cancel" arrives, not "bind:", although the bind request had already been made.
        assertEquals("cancel", outcome);
    }

    @Test
    public void connectFacebookConflicts() {
        main = startMain();
        // owner holds FB_UID and other holds a different Facebook uid, so a guest or other asking
        // for FB_UID collides with owner.
        String owner = account(FB_UID, "2");
        String other = account("100000000000009", "2");
        connect(account("guest-1", "5"), FB_UID);
        // The guest hits owner's uid and is offered a switch; declining cancels and saves no login
        // token.
        answer("r2_as_dialog_switch_fb_account_hint", AlertDialog.BUTTON_NEGATIVE);
        assertEquals("cancel", outcome);
        assertFalse(main.IsTokenExists());

        connect(other, FB_UID);
        // Accepting for other logs in as owner, the holder of FB_UID, and saves its token.
        answer("r2_as_dialog_switch_fb_account_hint", AlertDialog.BUTTON_POSITIVE);
        assertEquals("switch:" + owner, outcome);
        assertTrue(main.IsTokenExists());

        // A uid no account holds, asked for by other, which is already bound to Facebook, offers
        // creating an account instead of switching.
        connect(other, "100000000000010");
        answer("r2_as_dialog_create_fb_account_hint", AlertDialog.BUTTON_NEGATIVE);
        assertEquals("cancel", outcome);
    }

    @Test
    public void bindAndSwitchGoogleGames() {
        main = startMain();
        bindAndSwitch(account("guest-1", "5"));
        // A guest with no Google Games binding just binds: code 1, the user id, and no login part.
        assertEquals("1:" + GG_UID, outcome);
    }

    @Test
    public void bindAndSwitchGoogleGamesConflicts() {
        main = startMain();
        // other is already bound under type "3" to another Google Games id, so binding GG_UID to
        // it offers a new account.
        String other = account("g-other", "3");
        bindAndSwitch(other);
        answer("r2_as_dialog_create_account_hint", AlertDialog.BUTTON_POSITIVE);
        // The new account's R2 uid is the text after the last colon of the "2:" report; the next
        // line then fixes the whole string with it.
        String created = outcome.substring(outcome.lastIndexOf(':') + 1);
        assertEquals("2:" + GG_UID + ":" + created, outcome);
        assertTrue(main.IsTokenExists());

        // After logout GG_UID belongs to created, so the guest gets the switch dialog; declining
        // reports -600, signs Google Games out and saves no token.
        main.Logout();
        bindAndSwitch(account("guest-1", "5"));
        answer("r2_as_dialog_switch_account_hint", AlertDialog.BUTTON_NEGATIVE);
        assertEquals("-600", outcome);
        assertFalse(R2GoogleGamesApi.isLogin(main));
        assertFalse(main.IsTokenExists());

        bindAndSwitch(other);
        // Accepting for other switches into created, reported with code 3 and created's R2 uid.
        answer("r2_as_dialog_switch_account_hint", AlertDialog.BUTTON_POSITIVE);
        assertEquals("3:" + GG_UID + ":" + created, outcome);
    }

    @Test
    public void olderLoginHelpers() {
        main = startMain();
        new R2LoginWithFacebook(main, record(ResponseLoginData::getFBUid)).doLogin();
        Host.pump();
        assertEquals("ok:" + FB_UID, outcome);
        // The long constructor with false, 0 and true and the short one below both end in a Google
        // Games login reporting GG_UID.
        new R2LoginWithGoogleGames(main, false, 0, true, record(ResponseLoginData::getGPUid)).doLogin();
        Host.pump();
        assertEquals("ok:" + GG_UID, outcome);
        // Both calls produce the same string, so outcome is cleared to prove the second call
        // reported at all.
        outcome = null;
        new R2LoginWithGoogleGames(main, record(ResponseLoginData::getGPUid)).doLogin();
        Host.pump();
        assertEquals("ok:" + GG_UID, outcome);
    }

    /** Without a Facebook uid the older helper logs in with the saved token, else as a guest. */
    @Test
    public void olderFacebookLoginFallsBack() throws Exception {
        // Writes a Facebook data file whose login entry is cancel and names it in a system
        // property before the reload, so this test's Facebook login gives no uid.
        File data = File.createTempFile("fbcancel", ".json");
        Files.write(data.toPath(), "{\"login\": \"cancel\"}".getBytes("UTF-8"));
        System.setProperty("stubs.facebook.data", data.getPath());
        try {
            FacebookStandIn.reload();
            main = startMain();
            new R2LoginWithFacebook(main, record(ResponseLoginData::getR2Uid)).doLogin();
            Host.pump();
            // With no token saved yet the fallback is a guest login, and looking up that guest id
            // again gives the R2 uid it must have reported.
            String guestId = R2NewTempLoginUtil.getTempLoginId(app);
            assertEquals("ok:" + account(guestId, "5"), outcome);

            // A token for another Facebook account is saved directly, so the next fallback logs in
            // with it instead of as the guest.
            R2Login other = new R2Login(app, null);
            other.initThirdPartyUidLoginData("100000000000009", "2");
            ResponseLoginData saved = other.executeSync();
            R2NewLoginTokenUtil.saveOrUpdateLoginToken(app, saved.getToken());
            new R2LoginWithFacebook(main, record(ResponseLoginData::getR2Uid)).doLogin();
            Host.pump();
            assertEquals("ok:" + saved.getR2Uid(), outcome);
        } finally {
            // The property and file go even when an assertion fails; AppTest reloads
            // FacebookStandIn before the next test.
            System.clearProperty("stubs.facebook.data");
            data.delete();
        }
    }

    @Test
    public void loginWithFacebookNoSaveToken() {
        main = startMain();
        new R2LoginWithFacebookNoSaveToken(main, record(ResponseLoginData::getFBUid)).doLogin();
        Host.pump();
        assertEquals("ok:" + FB_UID, outcome);
        // The login still reports the Facebook uid but leaves no token saved.
        assertFalse(main.IsTokenExists());
    }

    @Test
    public void idsRelationshipQuery() {
        main = startMain();
        String r2Uid = account(FB_UID, "2");
        // The synchronous query by third-party uid and type, with no callback, returns raw data
        // whose muid is the account's R2 uid.
        ResponseQueryIdsRelationshipData found = new R2IdsRelationshipQuery(app, FB_UID, "2", null).executeSync();
        assertEquals(r2Uid, found.getData().optString("muid"));

        // Asked the other way, by R2 uid, the query reports the bound Facebook uid.
        new R2IdsRelationshipQuery(app, r2Uid, record(ResponseQueryIdsRelationshipData::getFBUid)).executeAsync();
        Host.pump();
        assertEquals("ok:" + FB_UID, outcome);
        // An R2 uid that no account has ends in onError with code 1002.
        new R2IdsRelationshipQuery(app, "1", record(ResponseQueryIdsRelationshipData::getFBUid)).executeAsync();
        Host.pump();
        assertEquals("error:1002", outcome);
    }
}
