/*
 * Logs in to Google Games, takes the user id and hands it with type code "3" to the inherited bind
 * or switch request. As in the Facebook helper, one constructor gives a bind callback with an
 * r2Uid and the other a switch callback, and execute() branches on which inherited field is set.
 * Cancel and error are both reported as -602 "get google games uid error", so the caller cannot
 * tell them apart, and the GoogleGamesError's own code is not passed on. logoutThirdParty ends the
 * Google Games session through the stored activity.
 */
package com.evrania.sdk.r2api.helper;

import android.app.Activity;

import com.evrania.sdk.common.utils.R2Logger;
import com.evrania.sdk.entity.response.ResponseBindThirdPartyUidData;
import com.evrania.sdk.entity.response.ResponseLoginData;
import com.evrania.sdk.google.games.R2GoogleGamesApi;
import com.evrania.sdk.google.games.callback.GoogleGamesCallback;
import com.evrania.sdk.google.games.entity.GoogleGamesError;
import com.evrania.sdk.google.games.entity.GoogleGamesUserInfo;
import com.evrania.sdk.r2api.callback.R2APICallback;

public class GoogleGamesBindOrSwitchHelper extends R2BindOrSwitchHelper {
    public GoogleGamesBindOrSwitchHelper(String r2Uid, Activity act, R2APICallback<ResponseBindThirdPartyUidData> bindThirdPartyUidCallback) {
        super(act, r2Uid, bindThirdPartyUidCallback, null);
    }

    public GoogleGamesBindOrSwitchHelper(Activity act, R2APICallback<ResponseLoginData> switchThirdPartyUidCallback) {
        super(act, null, null, switchThirdPartyUidCallback);
    }

    @Override
    public void execute() {
        // No logout precedes this login, unlike in the Facebook helper and in
        // GoogleGamesBindAndSwitchHelper.
        R2GoogleGamesApi.login(mAct, new GoogleGamesCallback<GoogleGamesUserInfo>() {
            @Override
            public void onSuccess(GoogleGamesUserInfo googleGamesUserInfo) {
                String googleUid = googleGamesUserInfo.getUserId();

                // Only one of the two callbacks is given per instance, so at most one of these
                // branches runs.
                if(mBindCallback != null) {
                    bindThirdPartyUid(googleUid, "3");
                }

                if(mSwitchCallback != null) {
                    switchWithThirdPartyUid(googleUid, "3");
                }
            }

            @Override
            public void onCancel() {
                // Cancel maps to -602 here, not to the -600 used for cancels by the Facebook
                // helper.
                if(mBindCallback != null) {
                    quitOnBindCompleted(-602, "get google games uid error", null);
                }

                if(mSwitchCallback != null) {
                    quitOnSwitchCompleted(-602, "get google games uid error", null);
                }
            }

            @Override
            public void onError(GoogleGamesError error) {

                if(mBindCallback != null) {
                    quitOnBindCompleted(-602, "get google games uid error", null);
                }

                if(mSwitchCallback != null) {
                    quitOnSwitchCompleted(-602, "get google games uid error", null);
                }
            }
        });
    }

    /**
     * Overrides the base-class hook for ending the third-party session; here it is the Google
     * Games logout with the activity.
     */
    @Override
    protected void logoutThirdParty() {
        R2Logger.i("logoutThirdParty() called");
        R2GoogleGamesApi.logout(mAct);
    }
}
