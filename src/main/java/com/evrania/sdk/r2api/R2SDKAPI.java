package com.evrania.sdk.r2api;

import android.app.Activity;
import android.content.Context;

import com.evrania.sdk.common.utils.R2Logger;
import com.evrania.sdk.entity.response.ResponseBindThirdPartyUidData;
import com.evrania.sdk.google.iab.R2GoogleIabApi;
import com.evrania.sdk.r2api.callback.R2APICallback;
import com.evrania.sdk.r2api.helper.FacebookBindOrSwitchHelper;
import com.evrania.sdk.r2api.helper.GoogleGamesBindOrSwitchHelper;

/**
 * Entry point of the r2api calls: start-up (init) and binding Facebook or Google Games to an
 * r2Uid. Each bind answers its R2APICallback once with a code, a msg and the server's answer.
 */
public class R2SDKAPI {

    private static volatile R2SDKAPI instance = null;

    private Context mContext;

    private R2SDKAPI(Context context) {
        mContext = context.getApplicationContext();
    }

    public static R2SDKAPI getInstance(Context context) {
        if (instance == null) {
            synchronized (R2SDKAPI.class) {
                if (instance == null) {
                    instance = new R2SDKAPI(context);
                }
            }
        }
        return instance;
    }

    /**
     * Starts in-app billing, which resubmits the orders stored earlier.
     */
    public void init() {
        R2Logger.i("R2SDKAPI init() called");
        R2GoogleIabApi.init(mContext);
    }

    public void bindFacebook(Activity act, String r2Uid, R2APICallback<ResponseBindThirdPartyUidData> callback) {
        new FacebookBindOrSwitchHelper(r2Uid, act, callback).execute();
    }

    public void bindGoogleGames(Activity act, String r2Uid, R2APICallback<ResponseBindThirdPartyUidData> callback) {
        new GoogleGamesBindOrSwitchHelper(r2Uid, act, callback).execute();
    }
}
