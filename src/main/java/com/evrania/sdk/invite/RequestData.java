/*
 * Builds the parameter set that every invite request shares and serializes it for NetworkUtil's
 * form-encoded POST. Subclasses supply only the target URL and may override the method or the
 * parameter map.
 */
package com.evrania.sdk.invite;

import android.content.Context;

import com.evrania.sdk.common.utils.DeviceUtil;
import com.evrania.sdk.common.utils.MetadataHelper;
import com.evrania.sdk.common.utils.SharedPreferenceUtil;
import com.evrania.sdk.config.R2Constants;

public abstract class RequestData {

    private static final String _GAME_ID_ = "gameid";
    private static final String _CHANNEL_ID_ = "channel";
    private static final String _SDK_VERSION_ = "sdk_version";
    private static final String _DEVICE_INFO_ = "device";
    private static final String _OP_PLATFORM_ = "platform";
    private static final String _OS_ = "os";
    private static final String _ADREF = "adref";
    private static final String _TIMESTAMP_ = "time";

    protected Context mContext;

    public RequestData(Context context) {
        mContext = context;
    }

    /**
     * getRequestParams calls this again each time, so each send attempt in NetworkUtil's retry
     * loop gets a freshly read timestamp. Subclasses can override it to add their own keys to the
     * map.
     */
    protected RequestMap buildRequestParams() {
        RequestMap params = new RequestMap();
        params.put(_OS_, "android");
        params.put(_GAME_ID_, MetadataHelper.getGameId(mContext));
        params.put(_CHANNEL_ID_, MetadataHelper.getChannelId(mContext));
        params.put(_DEVICE_INFO_, DeviceUtil.getDeviceInfo(mContext).buildJson().toString());
        params.put(_OP_PLATFORM_, MetadataHelper.getOpPlatform(mContext));
        params.put(_SDK_VERSION_, R2Constants.VERSION.NAME);
        params.put(_ADREF, SharedPreferenceUtil.getAdRef(mContext));
        long timestamp = System.currentTimeMillis();
        // The time is converted from milliseconds to whole seconds as a decimal string, so 1234567
        // ms is sent as "1234".
        params.put(_TIMESTAMP_, timestamp / 1000 + "");
        return params;
    }

    public abstract String getRequestUrl();

    /**
     * NetworkUtil.doRequest only handles "POST"; an override that returns any other method makes
     * doRequest return null without sending anything.
     */
    public String getRequestMethod() {
        return "POST";
    }

    public String getRequestParams() {
        return buildRequestParams().toData();
    }
}
