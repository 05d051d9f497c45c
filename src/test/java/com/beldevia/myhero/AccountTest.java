/*
 * Calls MainActivity's Unity-facing account methods as Unity does and reads each answer as the one
 * JSON message sent back to Unity. Login methods without arguments go through login, which calls
 * them by name and checks for the OnSuccess message. Bind and unbind calls take their request as a
 * JSON string. The tests cover token storage in app and external files, guest id reuse, and what
 * binds and unbinds answer when the server accepts or refuses.
 */
package com.beldevia.myhero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.evrania.sdk.common.utils.MessageDigestHelper;
import com.evrania.sdk.config.R2Constants;
import com.evrania.sdk.facebook.R2FacebookApi;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

/** The R2 account calls as Unity makes them on MainActivity, and the rules under them. */
public class AccountTest extends AppTest {

    /**
     * The uids that Facebook and Google Games logins report in these tests.
     */
    private static final String FB_UID = "100000000000001";
    private static final String GG_UID = "g04711000000000000001";

    private MainActivity main;

    /** Calls a login method of MainActivity and returns its reply, checking its Msg. */
    private JSONObject login(String method) throws Exception {
        // Calling by name lets one helper serve every parameterless login method. reply then
        // requires exactly one message, and its Msg must be the method name plus OnSuccess, with
        // the whole reply shown on failure.
        MainActivity.class.getMethod(method).invoke(main);
        JSONObject reply = reply();
        assertEquals(reply.toString(), method + "OnSuccess", reply.getString("Msg"));
        return reply;
    }

    @Test
    public void isTokenExists() throws Exception {
        main = startMain();
        // No token exists until a login saves one, and Logout removes it.
        assertFalse(main.IsTokenExists());
        login("LoginWithGuestUid");
        assertTrue(main.IsTokenExists());
        main.Logout();
        assertFalse(main.IsTokenExists());
    }

    @Test
    public void loginWithToken() throws Exception {
        main = startMain();
        // With nothing saved, token login fails with code "-1", given as a string.
        main.LoginWithToken();
        JSONObject error = reply();
        assertEquals("LoginWithTokenOnError", error.getString("Msg"));
        assertEquals("-1", error.getString("code"));

        // The Facebook login saves a token, so the token login comes back as the same account with
        // the same Facebook uid.
        String r2Uid = login("LoginWithFacebookUid").getString("r2Uid");
        JSONObject reply = login("LoginWithToken");
        assertEquals(r2Uid, reply.getString("r2Uid"));
        assertEquals(FB_UID, reply.getString("fbUid"));

        // The token that the request and the reply carry is hidden in the log.
        String token = reply.getJSONObject("data").getString("token");
        // Each log message under the SDK tag is searched for the raw token.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(R2Constants.DEBUGGER.SDK_TAG)) {
            assertFalse(item.msg, item.msg.contains(token));
        }
    }

    @Test
    public void loginWithFacebookUid() throws Exception {
        main = startMain();
        JSONObject reply = login("LoginWithFacebookUid");
        assertEquals(FB_UID, reply.getString("fbUid"));
        assertTrue(reply.getBoolean("isBoundToFbAccount"));
    }

    @Test
    public void loginWithGoogleGamesUid() throws Exception {
        main = startMain();
        JSONObject reply = login("LoginWithGoogleGamesUid");
        assertEquals(GG_UID, reply.getString("gpUid"));
        assertTrue(reply.getBoolean("isBoundToGoogleGamesAccount"));
    }

    @Test
    public void loginWithGuestUid() throws Exception {
        main = startMain();
        String r2Uid = login("LoginWithGuestUid").getString("r2Uid");
        // A second guest login reuses the saved guest id and so returns the same R2 uid.
        assertEquals(r2Uid, login("LoginWithGuestUid").getString("r2Uid"));
    }

    @Test
    public void facebookAndGoogleGamesNames() throws Exception {
        main = startMain();
        // No name is known before login; the logins store the names their platforms report.
        assertEquals("", main.GetFacebookName(FB_UID));
        login("LoginWithFacebookUid");
        login("LoginWithGoogleGamesUid");
        assertEquals("Lena Marsh", main.GetFacebookName(FB_UID));
        assertEquals("Local Player", main.GetGoogleGamesName(GG_UID));
    }

    @Test
    public void logout() throws Exception {
        main = startMain();
        login("LoginWithGuestUid");
        main.Logout();
        // After Logout there is no token left, so token login answers with the error message.
        main.LoginWithToken();
        assertEquals("LoginWithTokenOnError", reply().getString("Msg"));
    }

    @Test
    public void bindGoogleGames() throws Exception {
        main = startMain();
        String r2Uid = login("LoginWithGuestUid").getString("r2Uid");
        // The request is JSON with the r2Uid to bind. Success is code 0 as a number, echoing the
        // R2 uid as inputR2Uid and GG_UID as inputTPUid.
        main.BindGoogleGames(new JSONObject().put("r2Uid", r2Uid).toString());
        JSONObject reply = reply();
        assertEquals("BindGoogleGamesOnCompleted", reply.getString("Msg"));
        assertEquals(0, reply.getInt("code"));
        assertEquals(r2Uid, reply.getString("inputR2Uid"));
        assertEquals(GG_UID, reply.getString("inputTPUid"));
    }

    @Test
    public void bindFacebook() throws Exception {
        main = startMain();
        String r2Uid = login("LoginWithGuestUid").getString("r2Uid");
        // A Facebook bind answers in other fields: the guest's third-party uid is FB_UID, and
        // FB_UID's R2 uid is the guest itself.
        main.BindFacebook(new JSONObject().put("r2Uid", r2Uid).toString());
        JSONObject reply = reply();
        assertEquals("BindFacebookOnCompleted", reply.getString("Msg"));
        assertEquals(0, reply.getInt("code"));
        assertEquals(FB_UID, reply.getString("tpUidOfInputR2Uid"));
        assertEquals(r2Uid, reply.getString("r2UidOfInputTPUid"));
    }

    @Test
    public void unbindThirdPartyUid() throws Exception {
        main = startMain();
        String r2Uid = login("LoginWithFacebookUid").getString("r2Uid");
        // Type "2" is paired here with the Facebook-bound account, and the reply echoes the type
        // and the unbound openid.
        String request = new JSONObject().put("r2Uid", r2Uid).put("thirdPartyType", "2").toString();
        main.UnbindThridPartyUid(request);
        JSONObject reply = reply();
        assertEquals("UnbindThridPartyUidOnSuccess", reply.getString("Msg"));
        assertEquals("2", reply.getString("thirdPartyType"));
        assertEquals(FB_UID, reply.getJSONObject("data").getString("openid"));

        // Repeating the same unbind fails with code "1011".
        main.UnbindThridPartyUid(request);
        reply = reply();
        assertEquals("UnbindThridPartyUidOnError", reply.getString("Msg"));
        assertEquals("1011", reply.getString("code"));
    }

    /** The token goes to the app file and, with WRITE_EXTERNAL_STORAGE, to the external copy. */
    @Test
    public void tokenSaveAndClear() throws Exception {
        main = startMain();
        // The app copy sits in the files directory under the MD5 hex of a fixed string; the
        // external copy's path comes from R2Constants.
        File appFile = new File(app.getFilesDir(), MessageDigestHelper.MD5_DIGEST_HEX("r2newtokensavename"));
        File external = new File(R2Constants.getNewTokenSavePath(app));
        login("LoginWithGuestUid");
        assertTrue(appFile.exists() && external.exists());

        // The external copy alone still counts, and the app file is written back from it.
        assertTrue(appFile.delete());
        // IsTokenExists is the call that restores the app file, so checking the file right after
        // it proves the copy-back.
        assertTrue(main.IsTokenExists());
        assertTrue(appFile.exists());

        main.Logout();
        // Logout deletes both copies.
        assertFalse(appFile.exists() || external.exists());

        // Without the storage permission a new login writes only the app file.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        login("LoginWithGuestUid");
        assertTrue(appFile.exists());
        assertFalse(external.exists());
    }

    /** A guest id is kept until it gets bound to Facebook or Google Games; then a new one is made. */
    @Test
    public void guestIdRefreshedOnceBound() throws Exception {
        main = startMain();
        String first = login("LoginWithGuestUid").getString("r2Uid");
        // Binding the guest account to Facebook must succeed with code 0 before the next guest
        // login makes a new id.
        main.BindFacebook(new JSONObject().put("r2Uid", first).toString());
        assertEquals(0, reply().getInt("code"));
        String second = login("LoginWithGuestUid").getString("r2Uid");
        assertNotEquals(first, second);
        // The new guest id is then reused just like the first.
        assertEquals(second, login("LoginWithGuestUid").getString("r2Uid"));
    }

    /** A bind the server refuses reaches Unity with its code and logs Facebook out again. */
    @Test
    public void bindRefusedLogsOut() throws Exception {
        main = startMain();
        // owner takes FB_UID first, so binding the guest to it is refused with code 1009, and the
        // reply names owner as the holder.
        String owner = login("LoginWithFacebookUid").getString("r2Uid");
        String guest = login("LoginWithGuestUid").getString("r2Uid");
        main.BindFacebook(new JSONObject().put("r2Uid", guest).toString());
        JSONObject reply = reply();
        assertEquals(1009, reply.getInt("code"));
        assertEquals(owner, reply.getString("r2UidOfInputTPUid"));
        assertFalse(R2FacebookApi.isLogin());
    }
}
