/*
 * Base for request payloads. The constructor fills a shared JSONObject with common fields taken
 * from the context, metadata and device info, and each subclass adds its own fields in
 * setMyDataIntoJson. Both toString and toBase64EncodedEncryptedData call that hook first, so the
 * JSON carries the subclass fields as they are at serialization time. The encrypted form is
 * produced by NetworkDataProtection.
 */
package com.evrania.sdk.entity.request;

import android.content.Context;

import com.evrania.sdk.common.utils.DeviceUtil;
import com.evrania.sdk.common.utils.MetadataHelper;
import com.evrania.sdk.common.utils.R2Checker;
import com.evrania.sdk.common.utils.SharedPreferenceUtil;
import com.evrania.sdk.config.R2Constants;
import com.evrania.sdk.entity.DeviceInfo;
import com.evrania.sdk.sec.NetworkDataProtection;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class RequestData {
	
	private static final String _TIMESTAMP_ = "timestamp";
	private static final String _GAME_ID_ = "gameid";
	private static final String _CHANNEL_ID_ = "channel";
	private static final String _OS_ = "os";
	private static final String _DEVICE_INFO_ = "device";
	private static final String _OP_PLATFORM_ = "platform";
	private static final String _SDK_VERSION_ = "sdk_version";
	private static final String _ADREF = "adref";
	
	/**
	 * Seconds since the epoch as text, fixed when the object is built; for example 12345678 ms
	 * gives "12345".
	 */
	private String timestamp = ""+ System.currentTimeMillis() / 1000;
	private String gameId = "";
	private String channelId = "";
	private String OS = "";
	private DeviceInfo deviceInfo = null;
	private String opPlatform = "googleplay";
	private String sdkVersion = "";
	private String adref = "";
	private Context mContext = null;
	/**
	 * Public and shared with subclasses, which write their fields into it; JSONObject.put replaces
	 * existing keys, so repeated serialization rewrites keys rather than duplicating them.
	 */
	public JSONObject myJson = null;
	
	
	
	/**
	 * Each setter catches its JSONException and only prints it, so a failed put leaves that key
	 * out instead of failing the constructor.
	 */
	public RequestData(Context ctx) {
		this.mContext = ctx;
		this.myJson = new JSONObject();
		this.setOS();
		this.setGameId();
		this.setChannelId();
		this.setDeviceInfo();
		this.setOpPlatform();
		this.setSdkVersion();
		this.setGlreferrer();
		this.setTimestamp();
	}
	
	private void setTimestamp() {
		try {
			this.myJson.put(_TIMESTAMP_, this.timestamp);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void setGlreferrer()
	{
		this.adref = SharedPreferenceUtil.getAdRef(mContext);
		try {
			// The adref, platform, game id and channel keys are written only when
			// R2Checker.isStringNotNullAndEmpty accepts the value; otherwise those keys are absent
			// from the JSON.
			if(R2Checker.isStringNotNullAndEmpty(this.adref))
			{
				this.myJson.put(_ADREF, this.adref);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void setOpPlatform()
	{
		this.opPlatform = MetadataHelper.getOpPlatform(mContext);
		try {
			if(R2Checker.isStringNotNullAndEmpty(this.opPlatform) ==true)
			{
				this.myJson.put(_OP_PLATFORM_, this.opPlatform);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void setSdkVersion()
	{
		this.sdkVersion = R2Constants.VERSION.NAME;
		try {
			this.myJson.put(_SDK_VERSION_, this.sdkVersion);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void setOS()
	{
		this.OS = "android";
		try {
			this.myJson.put(_OS_, this.OS);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void setGameId() {
		this.gameId = MetadataHelper.getGameId(mContext);
		try {
			if(R2Checker.isStringNotNullAndEmpty(this.gameId)==true)
			{
				this.myJson.put(_GAME_ID_, this.gameId);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void setChannelId() {
		this.channelId = MetadataHelper.getChannelId(mContext);
		try {
			if(R2Checker.isStringNotNullAndEmpty(this.channelId)==true)
			{
				this.myJson.put(_CHANNEL_ID_, this.channelId);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void setDeviceInfo() {
		this.deviceInfo = DeviceUtil.getDeviceInfo(mContext);
		try {
			if(this.deviceInfo != null)
			{
				this.myJson.put(_DEVICE_INFO_, this.deviceInfo.buildJson());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Called at serialization time rather than from this constructor, because subclass fields are
	 * not yet initialized while the superclass constructor runs.
	 */
	public abstract void setMyDataIntoJson();
	
	public String toBase64EncodedEncryptedData()
	{
		setMyDataIntoJson();
		return  NetworkDataProtection.getInstance().encrypt_base64(this.myJson.toString());
	}
	
	@Override
	public String toString()
	{
		setMyDataIntoJson();
		return this.myJson.toString();
	}
}
