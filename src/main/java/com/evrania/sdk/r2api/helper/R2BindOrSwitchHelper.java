/*
 * The bind and switch flows each run a blocking request in an R2AsyncTask behind a progress view,
 * then turn its result into one callback call. The response code is parsed to an int. Any non-zero
 * code logs the third party out, and a successful switch also saves the login info and token. Each
 * flow reports only to its own callback, and a null callback is skipped.
 */
package com.evrania.sdk.r2api.helper;

import android.app.Activity;

import com.evrania.sdk.R2Login;
import com.evrania.sdk.R2ThirdPartyUidBind;
import com.evrania.sdk.common.utils.LoginInfoUpdateUtil;
import com.evrania.sdk.common.utils.R2Checker;
import com.evrania.sdk.common.utils.R2Logger;
import com.evrania.sdk.config.R2RequestURL;
import com.evrania.sdk.entity.response.ResponseBindThirdPartyUidData;
import com.evrania.sdk.entity.response.ResponseData;
import com.evrania.sdk.entity.response.ResponseLoginData;
import com.evrania.sdk.r2api.callback.R2APICallback;
import com.evrania.sdk.r2api.executor.R2AsyncTask;
import com.evrania.sdk.r2api.executor.R2ProgressView;
import com.evrania.sdk.r2api.executor.R2TCallback;
import com.evrania.sdk.r2api.executor.R2Task;
import com.evrania.sdk.r2api.util.R2APILoginTokenHelper;

/**
 * Gets a third-party uid (execute) and then either binds it to mR2Uid or logs in to R2 with it.
 * Which one depends on the callback the subclass was built with; the result goes once to that
 * callback: 0 and the server's answer on success, the server's code and msg when it refused,
 * -600 on cancel and -601 when no answer came. Every outcome other than success logs the
 * third party out.
 */
public abstract class R2BindOrSwitchHelper {

    protected Activity mAct;
    protected String mR2Uid;
    /**
     * Either callback may be null; quitOnBindCompleted and quitOnSwitchCompleted then drop the
     * result.
     */
    protected R2APICallback<ResponseBindThirdPartyUidData> mBindCallback;
    protected R2APICallback<ResponseLoginData> mSwitchCallback;

    public R2BindOrSwitchHelper(Activity act, String r2Uid,
                                R2APICallback<ResponseBindThirdPartyUidData> bindCallback,
                                R2APICallback<ResponseLoginData> switchCallback) {
        mAct = act;
        mR2Uid = r2Uid;
        mBindCallback = bindCallback;
        mSwitchCallback = switchCallback;
    }

    /**
     * R2SDKAPI calls this right after constructing a subclass.
     */
    public abstract void execute();

    /**
     * Called before the callback on every outcome other than success, so the caller sees the third
     * party already signed out.
     */
    protected abstract void logoutThirdParty();

    protected void bindThirdPartyUid(String thirdPartyUid, String thirdPartyType) {
        R2Logger.i("bindThirdPartyUid() called, thirdPartyType = " + thirdPartyType);
        final R2ThirdPartyUidBind bind = new R2ThirdPartyUidBind(mAct.getApplicationContext(),
                mR2Uid, thirdPartyUid, thirdPartyType, null);
        new R2AsyncTask<ResponseBindThirdPartyUidData>(new R2Task<ResponseBindThirdPartyUidData>() {
            @Override
            public ResponseBindThirdPartyUidData execute() {
                // Runs off the main thread, so executeSync may block on the network; a null return
                // is read as no answer.
                return bind.executeSync();
            }
        }, new R2ProgressView(mAct), new R2TCallback<ResponseBindThirdPartyUidData>() {
            @Override
            public void onCompleted(ResponseBindThirdPartyUidData bindResult) {
                // Null means no answer arrived: the third party is logged out and the caller gets
                // -601 with no result object.
                if (bindResult == null) {
                    R2Logger.e("bind failed [network problems]");
                    logoutThirdParty();
                    quitOnBindCompleted(-601, "network problem", null);
                    return;
                }
                // For example, code "0" gives 0 and is passed on with the answer. Code "1005"
                // gives 1005 and logs the third party out, but the answer object is still passed
                // with the server's msg.
                int code = parseCode(bindResult);
                R2Logger.i("bind completed, code = " + code + ", msg = " + bindResult.getMsg());
                if (code != 0) {
                    logoutThirdParty();
                }
                quitOnBindCompleted(code, bindResult.getMsg(), bindResult);
            }

            @Override
            public void onCancel() {
                // Reached when the progress view is dismissed before the request finishes; the
                // caller gets -600 instead of the request's result.
                R2Logger.i("bind cancelled");
                logoutThirdParty();
                quitOnBindCompleted(-600, "operation cancel", null);
            }
        }).execute();
    }

    protected void switchWithThirdPartyUid(String thirdPartyUid, String thirdPartyType) {
        R2Logger.i("switchWithThirdPartyUid() called, thirdPartyType = " + thirdPartyType);
        final R2Login r2Login = new R2Login(mAct.getApplicationContext(), null);
        // The login request is set up for the third-party uid and pointed at the login URL before
        // the task runs it.
        r2Login.initThirdPartyUidLoginData(thirdPartyUid, thirdPartyType);
        r2Login.setRequestUrl(R2RequestURL.LOGIN.getUrl());
        new R2AsyncTask<ResponseLoginData>(new R2Task<ResponseLoginData>() {
            @Override
            public ResponseLoginData execute() {
                return r2Login.executeSync();
            }
        }, new R2ProgressView(mAct), new R2TCallback<ResponseLoginData>() {
            @Override
            public void onCompleted(ResponseLoginData loginResult) {
                if (loginResult == null) {
                    R2Logger.e("switch failed [network problems]");
                    logoutThirdParty();
                    quitOnSwitchCompleted(-601, "network problem", null);
                    return;
                }
                int code = parseCode(loginResult);
                R2Logger.i("switch completed, code = " + code + ", msg = " + loginResult.getMsg());
                // Only a zero code counts as success. A success with an empty token still reports
                // 0 to the caller, but nothing is saved.
                if (code == 0) {
                    // the token and login info are saved only when the token is non-empty
                    if (R2Checker.isStringNotNullAndEmpty(loginResult.getToken())) {
                        LoginInfoUpdateUtil.update(mAct.getApplicationContext(), loginResult);
                        R2APILoginTokenHelper.saveOrUpdateLoginToken(mAct.getApplicationContext(), loginResult.getToken());
                    }
                } else {
                    logoutThirdParty();
                }
                // The login answer goes with any parsed code, so a refusal still carries the
                // server's object.
                quitOnSwitchCompleted(code, loginResult.getMsg(), loginResult);
            }

            @Override
            public void onCancel() {
                R2Logger.i("switch cancelled");
                logoutThirdParty();
                quitOnSwitchCompleted(-600, "operation cancel", null);
            }
        }).execute();
    }

    /**
     * A non-numeric code becomes -1.
     */
    private int parseCode(ResponseData responseData) {
        // Stays -1 when the code is not an integer, for example "ok", "" or null, since parseInt
        // throws NumberFormatException for each of them. The exception is printed, not rethrown,
        // and -1 is then handled like any other non-zero refusal.
        int code = -1;
        try {
            code = Integer.parseInt(responseData.getCode());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return code;
    }

    protected void quitOnBindCompleted(int code, String msg, ResponseBindThirdPartyUidData t) {
        if (mBindCallback != null) {
            mBindCallback.onCompleted(code, msg, t);
        }
    }

    protected void quitOnSwitchCompleted(int code, String msg, ResponseLoginData t) {
        if (mSwitchCallback != null) {
            mSwitchCallback.onCompleted(code, msg, t);
        }
    }
}
