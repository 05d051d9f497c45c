/*
 * Builds the shared POST body for the IAB network requests: buildRequestParams gathers device, app
 * and game fields plus a Unix timestamp, and getParams signs that map and URL-encodes it.
 * Subclasses extend buildRequestParams. Because buildSign calls it through dynamic dispatch, their
 * extra fields are covered by the signature too. The signed map is kept in requestParamsMap, so
 * getRepresentation shows what the last getParams call sent.
 */
package com.evrania.sdk.google.iab.entity;

import android.content.Context;

import com.evrania.sdk.entity.RequestParamsMap;
import com.evrania.sdk.google.iab.utils.MessageDigestHelper;
import com.evrania.sdk.google.iab.utils.R2IABUtil;
import com.evrania.sdk.network.NetworkRequestData;

import java.util.ArrayList;

public abstract class BaseRequest extends NetworkRequestData {
	private static final String _OS            = "os";
	private static final String _OSVERSION     = "osversion";
	private static final String _SDKVERSION    = "sdkversion";
	private static final String _APPVERSION    = "appversion";
	private static final String _GAMEID        = "gameid";
	private static final String _BRAND         = "brand";
	private static final String _ADREF 		   = "adref";
    private static final String _DEVICEID      = "deviceid";
    private static final String _PLATFORM      = "platform";
    private static final String _LANG          = "lang";
    private static final String _TIMESTAMP     = "timestamp";
    
    
    /**
     * Null until getParams runs, then rebuilt from scratch on each call, so the timestamp and sign
     * are fresh every time.
     */
    private RequestParamsMap requestParamsMap;
    
    protected Context ctx;
    
	public BaseRequest(Context context) {
		ctx = context;
		requestParamsMap = null;
	}
	
    protected RequestParamsMap buildRequestParams() {
        RequestParamsMap requestParamMap = new RequestParamsMap();
        requestParamMap.put(_DEVICEID    ,R2IABUtil.getDeviceid(ctx));
        requestParamMap.put(_GAMEID      ,R2IABUtil.getGameid(ctx));
        requestParamMap.put(_PLATFORM    ,R2IABUtil.getPlatform(ctx));
        
        requestParamMap.put(_ADREF, R2IABUtil.getAdref(ctx));
        
        requestParamMap.put(_OS          ,R2IABUtil.getOs());
        requestParamMap.put(_OSVERSION   ,R2IABUtil.getOsversion());
        requestParamMap.put(_SDKVERSION  ,R2IABUtil.getSdkversion());
        requestParamMap.put(_APPVERSION  ,R2IABUtil.getAppversion(ctx));
        requestParamMap.put(_BRAND       ,R2IABUtil.getBrand());
        requestParamMap.put(_LANG        ,R2IABUtil.getLang());
        
        // Seconds, not milliseconds: 1700000000123 ms becomes "1700000000" through integer
        // division.
        requestParamMap.put(_TIMESTAMP   ,""+System.currentTimeMillis()/1000);   
        return requestParamMap;
    }
    
    // Signs the parameter values (in key order) plus a shared salt with MD5.
    private void buildSign() {
        requestParamsMap = buildRequestParams();
        StringBuffer result = new StringBuffer();
        // Values are joined in the map's keySet iteration order with no separators, so the sign
        // depends on how RequestParamsMap orders its keys.
        ArrayList<String> keys = new ArrayList<String>(requestParamsMap.keySet());
        for (String key : keys) {
            result.append(requestParamsMap.get(key));
        }
        String signValue = MessageDigestHelper.MD5_DIGEST_HEX(result.toString() + "SIGN_SALT_PLACEHOLDER").toLowerCase();
        // "sign" is added only after hashing, so it is not part of its own input.
        requestParamsMap.put("sign", signValue);
    }
    
    @Override
    public String getParams() {
        this.buildSign();
        return requestParamsMap.getURLEncodeRepresentation();
    }

    @Override
    public String getMethod() {
        return "POST";
    }
    
    @Override
    public int getRequestTimes(){
        return 1;
    }
    
    @Override
    public String getRepresentation(){
        return requestParamsMap.toString();
    }
}
