/*
 * Runs a Facebook login from an FbUtilActivity, then fetches the profile to produce an FbUserInfo.
 * The login callback is taken from FbCallbackRegister when the object is built. The LoginManager
 * callback is registered before login starts. A successful login leads to FbRequestProfileTask,
 * and its response decides success or error. Every outcome (success, error or cancel) ends in
 * finish, which unregisters the callback and closes the activity.
 */
package com.evrania.sdk.facebook.operation;

import android.text.TextUtils;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.evrania.sdk.common.utils.NickNameUtils;
import com.evrania.sdk.facebook.FbUtilActivity;
import com.evrania.sdk.facebook.callbacks.FbICallback;
import com.evrania.sdk.facebook.callbacks.TaskCallback;
import com.evrania.sdk.facebook.entity.FbError;
import com.evrania.sdk.facebook.entity.FbUserInfo;
import com.evrania.sdk.facebook.task.FbRequestProfileTask;
import com.evrania.sdk.facebook.util.FbCallbackRegister;
import com.evrania.sdk.facebook.util.FbGraphResponse;
import com.evrania.sdk.facebook.util.FbGraphResponseUtil;
import com.evrania.sdk.facebook.util.FbLogger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public class FbLogin {

    /**
     * Chooses which LoginManager entry point work calls: publish permissions when true, read
     * permissions otherwise.
     */
    private boolean withPublishPermissions;
    private Set<String> permissions;

    private FbUtilActivity mAct;

    private FbICallback<FbUserInfo> loginCallback;

    public FbLogin(FbUtilActivity act, ArrayList<String> permissions, boolean withPublishPermissions) {

        this.mAct = act;

        this.withPublishPermissions = withPublishPermissions;

        // Read once here. A callback registered after construction is not seen, and finish clears
        // the register's copy.
        loginCallback = FbCallbackRegister.getInstance().getLoginCallback();

        // A null or empty list gives an empty set. Duplicate permissions collapse into one entry.
        if (permissions == null || permissions.size() == 0) {
            this.permissions = new HashSet<>();
        } else {
            this.permissions = new HashSet<>(permissions);
        }
    }

    public void work() {

        // Registration must come before the login call, because the login result is delivered
        // through this callback.
        registerFbCallback();

        if (withPublishPermissions) {
            logInWithPublishPermissions();
        } else {
            logInWithReadPermissions();
        }
    }

    private void registerFbCallback() {

        // The result arrives through the activity's callback manager, so the activity must pass
        // its results on to it.
        LoginManager.getInstance().registerCallback(mAct.getCallbackManager(), new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {

                FbLogger.d("FacebookCallback onSuccess() called");

                requestProfile();
            }

            @Override
            public void onError(FacebookException error) {

                FbLogger.e("FacebookCallback onError() called, error : " + error.getLocalizedMessage());

                // SDK login failures are all reported as code -7000 with the SDK's localized
                // message.
                finishOnError(new FbError(-7000, error.getLocalizedMessage()));
            }

            @Override
            public void onCancel() {

                FbLogger.e("FacebookCallback onCancel() called");

                finishOnCancel();
            }
        });
    }

    private void requestProfile() {

        FbLogger.d("FbLogin requestProfile() called");

        new FbRequestProfileTask(mAct, new TaskCallback<GraphResponse>() {
            @Override
            public void onCancel() {

                FbLogger.d("FbRequestProfileTask onCancel() called");

                // Logs out when the profile fetch is cancelled, so a half-finished login does not
                // leave a session behind.
                LoginManager.getInstance().logOut();

                finishOnCancel();
            }

            @Override
            public void onCompleted(GraphResponse graphResponse) {

                FbLogger.d("FbRequestProfileTask onCompleted() called, response : " + graphResponse);

                FbGraphResponse fbGraphResponse = FbGraphResponseUtil.getFbGraphResponse(graphResponse);

                parseFbGraphResponse(fbGraphResponse);
            }
        }).execute();
    }

    private void parseFbGraphResponse(FbGraphResponse fbGraphResponse) {

        FbLogger.d("FbLogin parseFbGraphResponse() called");

        FbError error = null;

        FbUserInfo loginResult = null;

        // A non-null JSON body counts as success even if an error is also present; the error is
        // read only when there is no body.
        JSONObject responseJSON = fbGraphResponse.getResponseJSON();

        if (responseJSON != null) {

            FbLogger.e("FbGraphResponse is successfully, responseJSON : " + responseJSON);

            String id = responseJSON.optString("id", "");
            String name = responseJSON.optString("name", "");

            // An empty id is treated as failure (code -7006) even though the request itself
            // succeeded. An empty name is accepted.
            if (!TextUtils.isEmpty(id)) {

                // The nickname is stored before the callback fires, so the callback can already
                // read the updated value.
                NickNameUtils.updateFbNickname(mAct.getApplicationContext(), id, name);

                loginResult = new FbUserInfo(id, name);
            } else {
                error = new FbError(-7006, "response not contains uid");
            }
        } else {

            error = fbGraphResponse.getError();

            FbLogger.d("FbGraphResponse is error : " + error);
        }

        // Exactly one of error and loginResult is non-null here, so exactly one finish path runs.
        if (error != null) {
            finishOnError(error);
        } else {
            finishOnSuccess(loginResult);
        }
    }

    private void logInWithReadPermissions() {

        FbLogger.d("FbLogin logInWithReadPermissions() called");

        LoginManager.getInstance().logInWithReadPermissions(mAct, permissions);
    }

    private void logInWithPublishPermissions() {

        FbLogger.d("FbLogin logInWithPublishPermissions() called");

        LoginManager.getInstance().logInWithPublishPermissions(mAct, permissions);
    }

    private void finishOnSuccess(FbUserInfo loginResult) {

        FbLogger.d("FbLogin finishOnSuccess() called, loginResult : " + loginResult);

        if (loginCallback != null) {

            loginCallback.onSuccess(loginResult);
        }

        // Runs after the callback, so the callback sees the activity still open.
        finish();
    }

    private void finishOnError(FbError error) {

        FbLogger.e("FbLogin finishOnError() called, error : " + error);

        if (loginCallback != null) {

            loginCallback.onError(error);
        }

        finish();
    }

    private void finishOnCancel() {

        FbLogger.e("FbLogin finishOnCancel() called");

        if (loginCallback != null) {

            loginCallback.onCancel();
        }

        finish();
    }

    /**
     * Shared by all three outcomes. It clears the registered login callback and closes the host
     * activity, so an instance is used only once.
     */
    private void finish() {

        FbCallbackRegister.getInstance().unregisterLoginCallback();

        mAct.finish();
    }
}
