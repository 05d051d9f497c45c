package com.beldevia.myhero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.evrania.sdk.facebook.FbUtilActivity;
import com.evrania.sdk.facebook.R2FacebookApi;
import com.evrania.sdk.facebook.callbacks.FbICallback;
import com.evrania.sdk.facebook.entity.FbError;
import com.evrania.sdk.facebook.entity.FbFriendInGame;
import com.evrania.sdk.facebook.entity.FbGameRequestContent;
import com.evrania.sdk.facebook.entity.FbGameRequestInfo;
import com.evrania.sdk.facebook.entity.FbGameRequestResult;
import com.evrania.sdk.facebook.entity.FbUserInfo;
import com.evrania.sdk.facebook.util.FbGraphResponse;
import com.evrania.sdk.facebook.util.FbGraphResponseUtil;
import com.evrania.sdk.google.games.R2GoogleGamesApi;
import com.evrania.sdk.google.games.callback.GoogleGamesCallback;
import com.evrania.sdk.google.games.entity.GoogleGamesError;
import com.evrania.sdk.google.games.entity.GoogleGamesUserInfo;
import com.evrania.sdk.google.games.util.GoogleGamesUtil;
import com.facebook.AccessToken;
import com.facebook.FacebookRequestError;
import com.facebook.FacebookStandIn;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.AchievementsClient;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Google Play Games, Adjust and Facebook calls through MainActivity, R2FacebookApi and
 * R2GoogleGamesApi, and the error rules under them.
 */
public class SocialTest extends AppTest {

    /** Takes the one outcome of a Facebook or Google Games call. */
    static final class Outcome<T> implements FbICallback<T>, GoogleGamesCallback<T> {
        /**
         * kind stays null until the first callback and then holds success, cancel or error. result
         * is set only on success and code only on error.
         */
        String kind;
        T result;
        int code;

        private void set(String k) {
            // A second callback of any kind fails the test, so each call may report at most one
            // outcome.
            assertNull("second outcome " + k + " after " + kind, kind);
            kind = k;
        }

        @Override public void onSuccess(T r) { set("success"); result = r; }
        @Override public void onCancel() { set("cancel"); }
        /**
         * Both error types give an int code, which is kept so that tests can check the prefixed
         * mappings.
         */
        @Override public void onError(FbError e) { set("error"); code = e.getCode(); }
        @Override public void onError(GoogleGamesError e) { set("error"); code = e.getCode(); }
    }

    // ---- Google Play Games ----

    @Test
    public void showAchievementsOpensTheScreenOnlyWhenSignedIn() {
        MainActivity main = startMain();
        main.ShowAchievements();
        // Signed out, ShowAchievements creates no activity at all.
        assertEquals(List.of(), createdWhilePumping());
        googleLogin(main);
        main.ShowAchievements();
        // Signed in, the call passes through the login activity before the achievements screen is
        // created, both within one pump.
        assertEquals(List.of("R2GoogleGamesLoginAct", "AchievementsStandInActivity"), createdWhilePumping());
    }

    @Test
    public void unlockAchievement() {
        MainActivity main = startMain();
        String json = "{\"achievementId\":\"CgkI_first_win\"}";
        // While signed out, unlock returns false and records nothing.
        assertFalse(main.UnlockAchievement(json));
        assertEquals(Set.of(), AchievementsClient.unlockedAchievements());
        googleLogin(main);
        assertTrue(main.UnlockAchievement(json));
        assertEquals(Set.of("CgkI_first_win"), AchievementsClient.unlockedAchievements());
        // A successful unlock sends no message to Unity.
        assertEquals(List.of(), messages());
    }

    @Test
    public void incrementAchievement() {
        MainActivity main = startMain();
        String json = "{\"achievementId\":\"CgkI_slayer\",\"step\":3}";
        assertFalse(main.IncrementAchievement(json));
        assertEquals(Map.of(), AchievementsClient.achievementSteps());
        googleLogin(main);
        assertTrue(main.IncrementAchievement(json));
        // The JSON step of 3 reaches the client as an int count of 3.
        assertEquals(Map.of("CgkI_slayer", 3), AchievementsClient.achievementSteps());
        assertEquals(List.of(), messages());
    }

    @Test
    public void googleGamesLoginIsLoginLogout() {
        MainActivity main = startMain();
        assertFalse(R2GoogleGamesApi.isLogin(main));
        Outcome<GoogleGamesUserInfo> out = googleLogin(main);
        assertEquals("success", out.kind);
        assertEquals("g04711000000000000001", out.result.getUserId());
        assertEquals("Local Player", out.result.getName());
        assertTrue(R2GoogleGamesApi.isLogin(main));
        R2GoogleGamesApi.logout(main);
        assertFalse(R2GoogleGamesApi.isLogin(main));
    }

    @Test
    public void googleSignInCancelAndError() throws Exception {
        MainActivity main = startMain();
        try {
            System.setProperty("stubs.googlegames.data", tempFile("{\"signIn\":\"cancel\"}"));
            assertEquals("cancel", googleLogin(main).kind);
            System.setProperty("stubs.googlegames.data", tempFile("{\"signIn\":\"error\"}"));
            Outcome<GoogleGamesUserInfo> error = googleLogin(main);
            assertEquals("error", error.kind);
            assertEquals(9912500, error.code); // SIGN_IN_FAILED, prefixed with 99
            // A failed sign-in leaves no logged-in state behind.
            assertFalse(R2GoogleGamesApi.isLogin(main));
        } finally {
            System.clearProperty("stubs.googlegames.data");
        }
    }

    @Test
    public void googleTaskExceptionCodes() {
        // The Api status code gets 99 put in front of its decimal digits: 4 becomes 994, and -16
        // becomes -9916 with the sign kept in front.
        assertEquals(994, GoogleGamesUtil.handleTaskException(new ApiException(4, "sign in required")).getCode());
        assertEquals(-9916, GoogleGamesUtil.handleTaskException(new ApiException(-16, "x")).getCode());
        // "99" + a code too long for an int keeps Google's code
        assertEquals(Integer.MAX_VALUE,
                GoogleGamesUtil.handleTaskException(new ApiException(Integer.MAX_VALUE, "x")).getCode());
        // An exception that is not an ApiException maps to -9009 and keeps its own message.
        GoogleGamesError other = GoogleGamesUtil.handleTaskException(new IllegalStateException("no player"));
        assertEquals(-9009, other.getCode());
        assertEquals("no player", other.getMsg());
    }

    // ---- Adjust ----

    @Test
    public void trackEvent() {
        MainActivity main = startMain();
        // Parameters arrive as a k/v array and become the event's callback parameter map. A plain
        // event has no revenue.
        main.TrackEvent("{\"eventstr\":\"lv7x2a\",\"parameter\":[{\"k\":\"level\",\"v\":\"7\"},{\"k\":\"hero\",\"v\":\"mage\"}]}");
        AdjustEvent event = onlyTrackedEvent();
        assertEquals("lv7x2a", event.getEventToken());
        assertEquals(Map.of("level", "7", "hero", "mage"), event.getCallbackParameters());
        assertNull(event.getRevenue());
        assertEquals(List.of(), messages());
    }

    @Test
    public void payTrackEvent() {
        MainActivity main = startMain();
        // The amount string parses to revenue 4.99 in the given unit, and r2Uid becomes the
        // callback parameter uid.
        main.PayTrackEvent("{\"r2Uid\":\"r2-7781\",\"eventstr\":\"pay9k1\",\"unit\":\"USD\",\"adjustTrackAmount\":\"4.99\"}");
        AdjustEvent event = onlyTrackedEvent();
        assertEquals("pay9k1", event.getEventToken());
        assertEquals(4.99, event.getRevenue(), 0);
        assertEquals("USD", event.getCurrency());
        assertEquals(Map.of("uid", "r2-7781"), event.getCallbackParameters());
        assertEquals(List.of(), messages());
    }

    @Test
    public void adjustSetPushToken() {
        MainActivity main = startMain();
        // Drops the calls made during startMain, so setPushToken is the only recorded call.
        Adjust.clearCalls();
        main.AdjustSetPushToken("fcm-token-42");
        assertEquals("[setPushToken(fcm-token-42)]", Adjust.calls().toString());
    }

    // ---- Facebook ----

    @Test
    public void facebookLoginIsLoginLogout() {
        MainActivity main = startMain();
        assertFalse(R2FacebookApi.isLogin());
        Outcome<FbUserInfo> read = new Outcome<>();
        R2FacebookApi.loginWithReadPermission(main, new ArrayList<>(List.of("user_friends")), read);
        Host.pump();
        assertEquals("success", read.kind);
        assertEquals("100000000000001", read.result.getUserId());
        assertEquals("Lena Marsh", read.result.getName());
        assertTrue(R2FacebookApi.isLogin());
        // After a read login, the token holds the requested permission plus public_profile.
        assertEquals(Set.of("user_friends", "public_profile"), AccessToken.getCurrentAccessToken().getPermissions());

        // public_profile is held already: answered at once, no login screen
        Outcome<FbUserInfo> again = new Outcome<>();
        R2FacebookApi.login(main, again);
        assertEquals("success", again.kind);
        assertNull(shadowOf(app).getNextStartedActivity());

        Outcome<FbUserInfo> publish = new Outcome<>();
        // A publish login replaces the token, whose permissions then are exactly publish_actions,
        // without the earlier read ones.
        R2FacebookApi.loginWithPublishPermission(main, new ArrayList<>(List.of("publish_actions")), publish);
        Host.pump();
        assertEquals("success", publish.kind);
        assertEquals(Set.of("publish_actions"), AccessToken.getCurrentAccessToken().getPermissions());

        R2FacebookApi.logout();
        assertFalse(R2FacebookApi.isLogin());
    }

    @Test
    public void facebookLoginCancelAndError() throws Exception {
        MainActivity main = startMain();
        try {
            useFacebookLogin("cancel");
            assertEquals("cancel", facebookLogin(main).kind);
            useFacebookLogin("error");
            Outcome<FbUserInfo> error = facebookLogin(main);
            assertEquals("error", error.kind);
            assertEquals(-7000, error.code);
            assertFalse(R2FacebookApi.isLogin());
        } finally {
            System.clearProperty("stubs.facebook.data");
            FacebookStandIn.reload();
        }
    }

    @Test
    public void facebookShareLinkAndPhoto() {
        MainActivity main = startMain();
        Outcome<String> link = new Outcome<>();
        R2FacebookApi.shareLinkContent(main, "https://myhero.example/invite", link);
        Host.pump();
        Outcome<String> photo = new Outcome<>();
        // Any small bitmap will do, since its content is not checked.
        R2FacebookApi.sharePhoto(main, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), photo);
        Host.pump();
        assertEquals("success", link.kind);
        assertEquals("success", photo.kind);
        // Each share returns a post id that starts with the logged-in user's id and an underscore,
        // and the two ids must differ.
        assertTrue(link.result, link.result.startsWith("100000000000001_"));
        assertTrue(photo.result, photo.result.startsWith("100000000000001_"));
        assertFalse(link.result.equals(photo.result));
    }

    /** The helper screen turned while its share dialog is open runs the share once. */
    @Test
    public void facebookHelperTurnedKeepsItsOneShare() {
        MainActivity main = startMain();
        Outcome<String> link = new Outcome<>();
        R2FacebookApi.shareLinkContent(main, "https://myhero.example/invite", link);
        // The started intent is taken here, so Host.pump will not launch a second helper. This
        // helper is built by hand so it can be turned before it is resumed.
        Intent started = shadowOf(app).getNextStartedActivity();
        ActivityController<FbUtilActivity> helper = Robolectric.buildActivity(FbUtilActivity.class, started).create();
        Configuration turned = new Configuration(app.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        helper.configurationChange(turned);
        Host.pump();
        // The share still completes after the turn, Outcome would fail on a second callback, and
        // the helper finishes.
        assertEquals("success", link.kind);
        assertTrue(helper.get().isFinishing());
    }

    @Test
    public void facebookSendGameRequest() {
        MainActivity main = startMain();
        Outcome<FbGameRequestResult> out = new Outcome<>();
        R2FacebookApi.sendGameRequest(main,
                new FbGameRequestContent(FbGameRequestContent.APP_USERS, "Help me!", "Tower", "gift:gold:100"), out);
        Host.pump();
        assertEquals("success", out.kind);
        assertFalse(out.result.getRequestId().isEmpty());
        assertEquals(List.of("100000000000002", "100000000000003", "100000000000004"),
                out.result.getRequestRecipients());
    }

    /** The data file's pages hold two entries, so three friends and three requests take two pages. */
    @Test
    public void facebookFriendsAndReceivedRequestsAcrossPages() {
        MainActivity main = startMain();
        // Both fetches start before a single pump, and each gathers every page before it calls
        // back.
        facebookLogin(main);
        Outcome<List<FbFriendInGame>> friends = new Outcome<>();
        R2FacebookApi.getAllFriendsInGame(friends);
        Outcome<List<FbGameRequestInfo>> requests = new Outcome<>();
        R2FacebookApi.getAllReceivedGameRequests(requests);
        Host.pump();

        List<String> names = new ArrayList<>();
        for (FbFriendInGame f : friends.result) {
            names.add(f.getName());
        }
        assertEquals(List.of("Tomas Reed", "Yuki Sato", "Omar Haddad"), names);
        assertEquals(3, requests.result.size());
        FbGameRequestInfo first = requests.result.get(0);
        assertEquals("5001", first.getRequestId());
        // The unique id joins the request id and the recipient's user id with an underscore.
        assertEquals("5001_100000000000001", first.getUniqueRequestId());
        assertEquals("Tomas Reed", first.getSender().getName());
        assertEquals("gift:gold:100", first.getData());
        assertEquals("5003", requests.result.get(2).getRequestId());
    }

    @Test
    public void facebookDeleteGameRequest() {
        MainActivity main = startMain();
        facebookLogin(main);
        Outcome<Void> known = new Outcome<>();
        // Deleting a known id removes only that entry, and the other two stay in their order.
        R2FacebookApi.deleteGameRequest("5002_100000000000001", known);
        Host.pump();
        assertEquals("success", known.kind);
        List<String> left = new ArrayList<>();
        for (JSONObject r : FacebookStandIn.getAppRequests()) {
            left.add(r.optString("id"));
        }
        assertEquals(List.of("5001_100000000000001", "5003_100000000000001"), left);

        Outcome<Void> unknown = new Outcome<>();
        // An unknown id fails through a Graph error, not a local check.
        R2FacebookApi.deleteGameRequest("5999_100000000000001", unknown);
        Host.pump();
        assertEquals("error", unknown.kind);
        assertEquals(77100, unknown.code); // Graph error 100, prefixed with 77
    }

    @Test
    public void graphErrorMappingAndFailedPage() throws Exception {
        // Graph error codes get 77 put in front as text, so -1 becomes -771. A code too long for
        // an int after that is kept as given.
        assertEquals(-771, FbGraphResponseUtil.getFbGraphResponse(graphResponse(null, -1)).getError().getCode());
        assertEquals(Integer.MAX_VALUE,
                FbGraphResponseUtil.getFbGraphResponse(graphResponse(null, Integer.MAX_VALUE)).getError().getCode());
        // A null response maps to -7005, and a response with neither JSON nor an error maps to
        // -7004.
        assertEquals(-7005, FbGraphResponseUtil.getFbGraphResponse((GraphResponse) null).getError().getCode());
        assertEquals(-7004, FbGraphResponseUtil.getFbGraphResponse(graphResponse(null, null)).getError().getCode());

        JSONObject page = new JSONObject().put("data", new JSONArray().put(new JSONObject().put("id", "1")));
        // One failed page makes the whole list an error carrying that page's code, with no JSON
        // list, even though good pages surround it.
        FbGraphResponse failed = FbGraphResponseUtil.getFbGraphResponse(
                Arrays.asList(graphResponse(page, null), graphResponse(null, 190), graphResponse(page, null)));
        assertEquals(77190, failed.getError().getCode());
        assertNull(failed.getResponseJSONs());

        // An empty JSON object is not an error but holds no data, so only the two pages with data
        // count, one entry each.
        FbGraphResponse ok = FbGraphResponseUtil.getFbGraphResponse(
                Arrays.asList(graphResponse(page, null), graphResponse(new JSONObject(), null), graphResponse(page, null)));
        assertNull(ok.getError());
        assertEquals(2, FbGraphResponseUtil.getDataFromValidJSONResponses(ok.getResponseJSONs()).size());
    }

    // ---- helpers ----

    private static Outcome<GoogleGamesUserInfo> googleLogin(MainActivity main) {
        Outcome<GoogleGamesUserInfo> out = new Outcome<>();
        // Sign-in runs through a helper activity, so the outcome is set only once the pump has run
        // it.
        R2GoogleGamesApi.login(main, out);
        Host.pump();
        return out;
    }

    private static Outcome<FbUserInfo> facebookLogin(MainActivity main) {
        Outcome<FbUserInfo> out = new Outcome<>();
        R2FacebookApi.login(main, out);
        Host.pump();
        return out;
    }

    /** Points the Facebook stand-in at a copy of its data file whose login ends in the given way. */
    private static void useFacebookLogin(String outcome) throws Exception {
        // The path is relative, so it resolves against the working directory of the test run.
        String json = new String(Files.readAllBytes(Paths.get("stubs/facebook.json")), StandardCharsets.UTF_8);
        // Only the login field is replaced. Every other part of the default data stays as it is.
        System.setProperty("stubs.facebook.data", tempFile(new JSONObject(json).put("login", outcome).toString()));
        FacebookStandIn.reload();
    }

    private static String tempFile(String content) throws Exception {
        File file = File.createTempFile("social", ".json");
        // The file is removed when the JVM exits, not when the test ends, and the property can
        // keep pointing at it until it is cleared.
        file.deleteOnExit();
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return file.getPath();
    }

    /** A Graph answer with this JSON, or with an error of this code when the code is not null. */
    private static GraphResponse graphResponse(JSONObject json, Integer errorCode) throws Exception {
        FacebookRequestError error = null;
        if (errorCode != null) {
            // Reflection with setAccessible reaches these constructors whatever their access. The
            // error gets type OAuthException and message test.
            Constructor<FacebookRequestError> c =
                    FacebookRequestError.class.getDeclaredConstructor(int.class, String.class, String.class);
            c.setAccessible(true);
            error = c.newInstance(errorCode, "OAuthException", "test");
        }
        Constructor<GraphResponse> c = GraphResponse.class.getDeclaredConstructor(
                GraphRequest.class, JSONObject.class, FacebookRequestError.class);
        c.setAccessible(true);
        // The response is built with no request, only the given JSON and error, either of which
        // may be null.
        return c.newInstance(null, json, error);
    }

    private static AdjustEvent onlyTrackedEvent() {
        List<AdjustEvent> events = new ArrayList<>();
        for (Adjust.Call call : Adjust.calls()) {
            // Only trackEvent calls count. Exactly one is required, and the failure text lists
            // them all.
            if (call.method.equals("trackEvent")) {
                events.add((AdjustEvent) call.argument);
            }
        }
        assertEquals(events.toString(), 1, events.size());
        return events.get(0);
    }

    /** Pumps the host and gives the simple names of the activities created meanwhile. */
    private List<String> createdWhilePumping() {
        List<String> created = new ArrayList<>();
        Application.ActivityLifecycleCallbacks recorder = new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle b) { created.add(a.getClass().getSimpleName()); }
            @Override public void onActivityStarted(Activity a) { }
            @Override public void onActivityResumed(Activity a) { }
            @Override public void onActivityPaused(Activity a) { }
            @Override public void onActivityStopped(Activity a) { }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            @Override public void onActivityDestroyed(Activity a) { }
        };
        // The recorder is registered only around the pump, so the list holds just the activities
        // created during it, in creation order.
        app.registerActivityLifecycleCallbacks(recorder);
        Host.pump();
        // Unregistering keeps the recorder from collecting activities created by later calls.
        app.unregisterActivityLifecycleCallbacks(recorder);
        return created;
    }
}
