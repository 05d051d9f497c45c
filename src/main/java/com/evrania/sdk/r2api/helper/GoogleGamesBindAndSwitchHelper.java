/*
 * Binds a freshly obtained Google Games user id to an r2Uid and, if the server reports that id as
 * already taken, offers to log in with it instead. bindAndSwitchGoogleGames starts a Google Games
 * login, then an asynchronous bind request. Bind errors 1008, 1009 and 1010 open a confirmation
 * dialog, and confirming runs a login by the Google Games uid on a worker thread, with the
 * response handled back on the main thread. Each result reaches GGBindAndSwitchCallback through
 * quitOnCompleted: 1 when bound, 2 or 3 after a successful switch login, or a negative or server
 * error code.
 */
package com.evrania.sdk.r2api.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evrania.sdk.R2Login;
import com.evrania.sdk.R2ThirdPartyUidBind;
import com.evrania.sdk.callbacks.R2Callback;
import com.evrania.sdk.common.utils.LoginInfoUpdateUtil;
import com.evrania.sdk.common.utils.R2Checker;
import com.evrania.sdk.common.utils.R2Logger;
import com.evrania.sdk.config.R2Constants;
import com.evrania.sdk.config.R2RequestURL;
import com.evrania.sdk.entity.R2Error;
import com.evrania.sdk.entity.response.ResponseBindThirdPartyUidData;
import com.evrania.sdk.entity.response.ResponseLoginData;
import com.evrania.sdk.google.games.R2GoogleGamesApi;
import com.evrania.sdk.google.games.callback.GoogleGamesCallback;
import com.evrania.sdk.google.games.entity.GoogleGamesError;
import com.evrania.sdk.google.games.entity.GoogleGamesUserInfo;
import com.evrania.sdk.r2api.callback.GGBindAndSwitchCallback;
import com.evrania.sdk.r2api.util.R2APILoginTokenHelper;
import com.evrania.sdk.widget.LoginChoiceDialog;

public class GoogleGamesBindAndSwitchHelper {

    private String mR2Uid;
    private Activity mAct;
    private Context mCtx;

    /**
     * Set by the Google Games login in bindGoogleGames. executeBind and the dialog's confirm read
     * its user id, and it is passed out with result codes 1, 2 and 3.
     */
    private GoogleGamesUserInfo mGoogleGamesLoginResult;

    private GGBindAndSwitchCallback mBindAndSwitchCallback;
    /**
     * The inner callback set by bindGoogleGames. Both the Google Games login outcome and the bind
     * server's result report through it, which is how bind server codes reach the error switch in
     * bindAndSwitchGoogleGames.
     */
    private GoogleGamesCallback<GoogleGamesUserInfo> mBindCallback;

    /**
     * Kept in a field so either dialog listener can cancel it and clear it to null.
     */
    private LoginChoiceDialog loginChoiceDialog;

    /**
     * Set from the bind error code before the dialog opens: true for 1008, false for 1009 and
     * 1010. handleResponse uses it to choose result 2 or 3.
     */
    private boolean isNewR2Uid;//if the r2Uid is the new one

    public GoogleGamesBindAndSwitchHelper(Activity act, String r2Uid) {
        mAct = act;
        mCtx = act.getApplicationContext();
        mR2Uid = r2Uid;
    }

    /**
     * Stores the outer callback that quitOnCompleted reports to, then starts the bind flow with an
     * inner callback that turns bind outcomes into result codes or the switch dialog.
     */
    public void bindAndSwitchGoogleGames(GGBindAndSwitchCallback ggBindAndSwitchCallback) {
        R2Logger.e("bindAndSwitchGoogleGames is called");
        mBindAndSwitchCallback = ggBindAndSwitchCallback;

        bindGoogleGames(true, new GoogleGamesCallback<GoogleGamesUserInfo>() {
            @Override
            public void onSuccess(GoogleGamesUserInfo loginResult) {
                //bind the googleGamesUid success
                quitOnCompleted(1, "bound success", loginResult, null);
            }

            @Override
            public void onError(GoogleGamesError error) {
                R2Logger.e("bind r2Uid and googleGames error, error = " + error);

                if(error != null) {
                    // Example: the bind server answers "1008". executeBind parses it to 1008, so
                    // isNewR2Uid becomes true and the create-account dialog opens. Confirming with
                    // an OK login then yields 2 "switch_to_new_account".
                    switch (error.getCode()) {
                        case 1008:
                            //this googleGamesUid is used by the new r2Uid
                            isNewR2Uid = true;
                            handle1008Error();
                            break;
                        case 1009:
                            //this googleGamesUid is used by the old r2Uid
                            isNewR2Uid = false;
                            handle1009Error();
                            break;
                        case 1010:
                            isNewR2Uid = false;
                            handle1010Error();
                            break;
                        // Any other code logs out of Google Games and is passed through. A
                        // non-numeric server code arrives here as -1.
                        default:
                            R2GoogleGamesApi.logout(mAct);
                            quitOnCompleted(error.getCode(), error.getMsg(), null, null);
                            break;
                    }
                } else {
                    // A null error is reported as -603 "unknown error".
                    R2GoogleGamesApi.logout(mAct);
                    quitOnCompleted(-603, "unknown error", null, null);
                }

            }

            @Override
            public void onCancel() {
                // Cancels from the Google Games login and from the bind request both end here as
                // -600.
                R2Logger.e("bind googlegamesUid is cancelled");
                quitOnCompleted(-600, "operation cancel", null, null);
            }
        });
    }

    /**
     * Logging out before login() makes the uid come from this login. The callback is kept in
     * mBindCallback because executeBind reports through it later.
     */
    private void bindGoogleGames(boolean isUsedForSwitch, final GoogleGamesCallback<GoogleGamesUserInfo> bindCallback) {
        R2Logger.e("bindGoogleGames is called, is UsedForSwitch : " + isUsedForSwitch);

        this.mBindCallback = bindCallback;

        R2GoogleGamesApi.logout(mAct);

        R2GoogleGamesApi.login(mAct, new GoogleGamesCallback<GoogleGamesUserInfo>() {
            @Override
            public void onSuccess(GoogleGamesUserInfo googleGamesUserInfo) {
                R2Logger.e("obtain the google uid success");
                mGoogleGamesLoginResult = googleGamesUserInfo;
                executeBind();
            }

            @Override
            public void onCancel() {
                mBindCallback.onCancel();
            }

            @Override
            public void onError(GoogleGamesError error) {
                R2Logger.e("obtain the google uid failure");
                mBindCallback.onError(error);
            }
        });
    }

    private void executeBind() {
        // "3" is the third-party type used for Google Games here, in the dialog's login request
        // and in GoogleGamesBindOrSwitchHelper; the Facebook helper passes "2".
        R2ThirdPartyUidBind bind = new R2ThirdPartyUidBind(mCtx, mR2Uid, mGoogleGamesLoginResult.getUserId(), "3", new R2Callback<ResponseBindThirdPartyUidData>() {
            @Override
            public void onSuccess(ResponseBindThirdPartyUidData bindResult) {
                R2Logger.e("bind googlegames uid : " + bindResult.getInputTPUid() + ", success");
                mBindCallback.onSuccess(mGoogleGamesLoginResult);
            }

            @Override
            public void onError(R2Error error) {
                // The server code is a string. If it is not numeric, it stays -1, which falls to
                // the default branch of the error switch.
                int code = -1;
                try {
                    code = Integer.parseInt(error.getCode());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                String msg = error.getDesc();
                mBindCallback.onError(new GoogleGamesError(code, msg));
            }

            @Override
            public void onCancel() {
                // A cancelled bind request also ends the Google Games session before reporting
                // -600.
                R2GoogleGamesApi.logout(mAct);

                mBindCallback.onCancel();
            }
        });

        bind.executeAsync();
    }

    /**
     * The message comes from a string resource looked up by name through getStringId. Confirm
     * switches to a login and cancel ends with -600, so the dialog is the fork between switching
     * and giving up.
     */
    private void showAccountSwitchDialog(int messageResourceId) {
        String message = mAct.getApplicationContext().getResources().getString(messageResourceId);
        loginChoiceDialog = new LoginChoiceDialog(mAct, new String[]{message});
        loginChoiceDialog.setOnChoiceListener(new LoginChoiceDialog.OnChoiceListener() {
            @Override
            public void onConfirm() {
                if(loginChoiceDialog != null) {
                    loginChoiceDialog.cancel();
                    loginChoiceDialog = null;
                }
                R2Logger.e("user switches or creates the another r2Uid");

                // Logs in by the Google Games uid instead of binding it to mR2Uid. No callback is
                // passed because doRequest runs the request synchronously and handles the response
                // itself.
                R2Login r2Login = new R2Login(mCtx, null);
                r2Login.initThirdPartyUidLoginData(mGoogleGamesLoginResult.getUserId(), "3");
                r2Login.setRequestUrl(R2RequestURL.LOGIN.getUrl());
                doRequest(r2Login);
            }

            @Override
            public void onCancel() {
                if(loginChoiceDialog != null) {
                    loginChoiceDialog.cancel();
                    loginChoiceDialog = null;
                }

                R2Logger.e("user cancels to switch or create the another r2Uid");
                R2GoogleGamesApi.logout(mAct);

                quitOnCompleted(-600, "operation cancel", null, null);
            }
        });
        loginChoiceDialog.show();
    }

    private void doRequest(final R2Login r2Login) {

        // executeSync blocks, so it runs on a new thread. The response is posted to the main
        // looper so handleResponse, the logout calls and the outer callback run on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ResponseLoginData tempResponseLoginData = null;
                if(r2Login != null) {
                    tempResponseLoginData = r2Login.executeSync();
                }

                // The result is copied into a final local because the anonymous Runnable can only
                // capture final or effectively final variables.
                final ResponseLoginData responseLoginData = tempResponseLoginData;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        handleResponse(responseLoginData);
                    }
                });
            }
        }).start();
    }

    private void handleResponse(ResponseLoginData responseLoginData) {
        // A null response, including the case where no request ran, is treated as a network
        // failure, -601.
        if (responseLoginData == null) {
            R2Logger.e("Login Failed [network problems]");

            R2GoogleGamesApi.logout(mAct);

            quitOnCompleted(-601,"network proplem", null, null);

        } else {
            R2Logger.d("switch Succeeded - " + responseLoginData.toString());

            String code = responseLoginData.getCode();
            String msg = responseLoginData.getMsg();

            // Null code and message become "" so the equals check and the callback never see null.
            // An empty code then fails parseInt and is reported as -1.
            if (code == null) {
                code = "";
            }
            if (msg == null) {
                msg = "";
            }

            if (R2Constants.RESPONSE_OK.equals(code)) {//login success
                try {
                    R2Logger.i("r2 uid = " + responseLoginData.getR2Uid());
                    // Only whether a token exists is logged, never the token itself.
                    R2Logger.i("login token = " + (R2Checker.isStringNotNullAndEmpty(responseLoginData.getToken()) ? "***" : ""));
                    R2Logger.i("fb uid = " + responseLoginData.getFBUid());
                    R2Logger.i("gp uid = " + responseLoginData.getGPUid());
                    R2Logger.i("r2 username = " + responseLoginData.getR2UserName());
                    R2Logger.i("r2 email account = " + responseLoginData.getR2EmailAccount());

                    // update token if the token is not null
                    if (R2Checker.isStringNotNullAndEmpty(responseLoginData.getToken())) {
                        R2Logger.i("Login Successfully, get the valid token and save or update it now");
                        LoginInfoUpdateUtil.update(mCtx, responseLoginData);
                        R2APILoginTokenHelper.saveOrUpdateLoginToken(mCtx, responseLoginData.getToken());
                    }

                    if(isNewR2Uid) {//use the new r2Uid
                        quitOnCompleted(2, "switch_to_new_account", mGoogleGamesLoginResult, responseLoginData);
                    } else {//use the old r2Uid
                        quitOnCompleted(3, "switch_to_old_account", mGoogleGamesLoginResult, responseLoginData);
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                    R2GoogleGamesApi.logout(mAct);

                    quitOnCompleted(-603, "unknown error", null, null);
                }

            } else {
                // A non-OK code such as "1005" is passed out as 1005, and a non-numeric code as
                // -1, after logging out of Google Games.
                int errorCode = -1;
                try {
                    errorCode = Integer.parseInt(code);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                R2GoogleGamesApi.logout(mAct);

                quitOnCompleted(errorCode, msg, null, null);

            }
        }
    }

    private void handle1008Error() {
        R2Logger.e("handle1008Error called");
        showAccountSwitchDialog(getStringId(mCtx, "r2_as_dialog_create_account_hint"));
    }

    private void handle1009Error() {
        R2Logger.e("handle1009Error called");
        showAccountSwitchDialog(getStringId(mCtx, "r2_as_dialog_switch_account_hint"));
    }

    private void handle1010Error() {
        R2Logger.e("handle1010Error called");
        showAccountSwitchDialog(getStringId(mCtx, "r2_as_dialog_switch_account_hint"));
    }

    /**
     * Android's getIdentifier returns 0 when no string resource of that name exists in the app's
     * package.
     */
    private int getStringId(Context context, String resourceName) {
        return context.getResources().getIdentifier(resourceName, "string", context.getPackageName());
    }

    /**
     * The only place results leave this class. Nothing is reported if no outer callback was set.
     */
    private void quitOnCompleted(int bindAndSwitchCode, String bindAndSwitchMsg, GoogleGamesUserInfo googleGamesLoginResult, ResponseLoginData loginResult) {
        if(mBindAndSwitchCallback != null) {
            mBindAndSwitchCallback.onCompleted(bindAndSwitchCode, bindAndSwitchMsg, googleGamesLoginResult, loginResult);
        }
    }


}
