/*
 * Logs out of Facebook, logs in again to obtain a Facebook user id, and hands that id with the
 * type code "2" to the inherited bind or switch request. The first constructor passes a bind
 * callback with an r2Uid and no switch callback, and the second does the reverse, so execute()
 * branches on which inherited callback field is set. A Facebook error is passed on with its own
 * code and message. A cancel is reported as -600 "operation cancel". Both arrive through the
 * inherited quit methods, with no data.
 */
package com.evrania.sdk.r2api.helper;

import android.app.Activity;

import com.evrania.sdk.common.utils.R2Logger;
import com.evrania.sdk.entity.response.ResponseBindThirdPartyUidData;
import com.evrania.sdk.entity.response.ResponseLoginData;
import com.evrania.sdk.facebook.R2FacebookApi;
import com.evrania.sdk.facebook.callbacks.FbICallback;
import com.evrania.sdk.facebook.entity.FbError;
import com.evrania.sdk.facebook.entity.FbUserInfo;
import com.evrania.sdk.r2api.callback.R2APICallback;

public class FacebookBindOrSwitchHelper extends R2BindOrSwitchHelper {

    public FacebookBindOrSwitchHelper(String r2Uid, Activity act, R2APICallback<ResponseBindThirdPartyUidData> bindThirdPartyUidCallback) {
        super(act, r2Uid, bindThirdPartyUidCallback, null);
    }

    public FacebookBindOrSwitchHelper(Activity act, R2APICallback<ResponseLoginData> switchThirdPartyUidCallback) {
        super(act, null, null, switchThirdPartyUidCallback);
    }

    @Override
    public void execute() {
        // Logging out before login() means the id used comes from this login.
        R2FacebookApi.logout();
        R2FacebookApi.login(mAct.getApplicationContext(), new FbICallback<FbUserInfo>() {

            @Override
            public void onSuccess(FbUserInfo result) {
                String userId = result.getUserId();

                // Both checks run on their own, but with the constructors above only one callback
                // is given, so only one branch fires.
                if(mBindCallback != null) {
                    bindThirdPartyUid(userId, "2");
                }

                if(mSwitchCallback != null) {
                    switchWithThirdPartyUid(userId, "2");
                }
            }

            @Override
            public void onError(FbError error) {
                // The FbError code and message are forwarded unchanged; only cancel gets a fixed
                // code here.
                if(mBindCallback != null) {
                    quitOnBindCompleted(error.getCode(), error.getMsg(), null);
                }

                if(mSwitchCallback != null) {
                    quitOnSwitchCompleted(error.getCode(), error.getMsg(), null);
                }

            }

            @Override
            public void onCancel() {
                if(mBindCallback != null) {
                    quitOnBindCompleted(-600, "operation cancel", null);
                }

                if(mSwitchCallback != null) {
                    quitOnSwitchCompleted(-600, "operation cancel", null);
                }

            }
        });
    }

    /**
     * Overrides the base-class hook for ending the third-party session; for this helper that is
     * the Facebook logout.
     */
    @Override
    protected void logoutThirdParty() {
        R2Logger.i("logoutThirdParty() called");
        R2FacebookApi.logout();
    }
}
