/*
 * Reads pairs of user ids from a response's data object, where "muid" and "openid" each hold a
 * nested object containing both ids. Every getter returns an empty string when the data, the
 * nested object or the key is missing. parseData does nothing, so each getter reads the data again
 * on every call.
 */
package com.evrania.sdk.entity.response;

import org.json.JSONObject;

public class ResponseBindThirdPartyUidData extends ResponseData {
	
	/**
	 * The info-object key and the id key inside it are the same text, so getInputR2Uid reads
	 * data.muid.muid while getTpUidOfInputR2Uid reads data.muid.openid.
	 */
	private static final String _R2_UID_INFO_ = "muid";
	private static final String _R2_UID_ = "muid";
	private static final String _TP_UID_INFO_ = "openid";
	private static final String _THIRD_PARTY_USER_ID_ = "openid";
	
	public ResponseBindThirdPartyUidData(String originalJsonResponseStr) {
		super(originalJsonResponseStr);
	}

	@Override
	public void parseData(JSONObject jobj) {

	}
	
	public String getInputR2Uid()
	{
		String result = "";
		JSONObject jobj = this.getData();
		if(jobj == null)
		{
			result = "";
		}
		else
		{
			result = "";
			JSONObject r2UidInfo = jobj.optJSONObject(_R2_UID_INFO_);
			if(r2UidInfo != null)
			{
				// For example, {"muid":{"muid":"7","openid":"a"}} gives "7" here.
				result = r2UidInfo.optString(_R2_UID_,"");
			}
		}
		return result;
	}
	
	public String getTpUidOfInputR2Uid()
	{
		String result = "";
		JSONObject jobj = this.getData();
		if(jobj == null)
		{
			result = "";
		}
		else
		{
			result = "";
			JSONObject r2UidInfo = jobj.optJSONObject(_R2_UID_INFO_);
			if(r2UidInfo != null)
			{
				result = r2UidInfo.optString(_THIRD_PARTY_USER_ID_,"");
			}
		}
		return result;
	}
	
	
	public String getInputTPUid()
	{
		String result = "";
		
		JSONObject jobj = this.getData();
		if(jobj == null)
		{
			result = "";
		}
		else
		{
			result ="";
			JSONObject tpUidInfo = jobj.optJSONObject(_TP_UID_INFO_);
			if(tpUidInfo != null)
			{
				result = tpUidInfo.optString(_THIRD_PARTY_USER_ID_,"");
			}
		}
		return result;
	}
	
	public String getR2UidOfInputTPUid()
	{
		String result = "";
		
		JSONObject jobj = this.getData();
		if(jobj == null)
		{
			result = "";
		}
		else
		{
			result ="";
			JSONObject tpUidInfo = jobj.optJSONObject(_TP_UID_INFO_);
			if(tpUidInfo != null)
			{
				result = tpUidInfo.optString(_R2_UID_,"");
			}
		}
		return result;
	}
	
}
