/*
 * Request payload that adds a set of third-party user ids, as a JSON array under "openid", and
 * their type under "openType" to the common fields from RequestData.
 */
package com.evrania.sdk.entity.request;

import android.content.Context;

import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;

public class RequestQueryR2UidsByTPUidsData extends RequestData {

	private static final String _THIRD_PARTY_USER_IDS_ = "openid";
	private static final String _THIRD_PARTY_TYPE_ = "openType";
	private JSONArray thirdPartyIdsJsonArray = new JSONArray();
	private String thirdPartyType = "";

	public RequestQueryR2UidsByTPUidsData(Context ctx) {
		super(ctx);
	}
	
	public RequestQueryR2UidsByTPUidsData(Context ctx, HashSet<String> thirdPartyUids, String thirdPartyType) {
		super(ctx);
		this.setThirdPartyUserIds(thirdPartyUids);
		this.setThirdPartyType(thirdPartyType);
	}
	
	public String getThirdPartyUserIds() {
		return thirdPartyIdsJsonArray.toString();
	}

	/**
	 * Appends to the existing array without clearing it, so a second call adds more ids. A null or
	 * empty set changes nothing, and the order of ids follows the set's iteration order.
	 */
	public void setThirdPartyUserIds(HashSet<String> thirdPartyIds) {
		if(thirdPartyIds != null && thirdPartyIds.size() > 0)
		{
			Iterator<String> ids = thirdPartyIds.iterator();
			if(ids != null)
			{
				while(ids.hasNext())
				{
					this.thirdPartyIdsJsonArray.put(ids.next());
				}
			}
		}
	}

	public String getThirdPartyType() {
		return thirdPartyType;
	}

	public void setThirdPartyType(String thirdPartyType) {
		this.thirdPartyType = thirdPartyType;
	}

	@Override
	public void setMyDataIntoJson() {
		// The type is written even when empty, which gives "openType":"" when the no-argument
		// constructor is used.
		if(myJson != null)
		{
			try {
				myJson.put(_THIRD_PARTY_TYPE_, this.thirdPartyType);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				this.myJson.put(_THIRD_PARTY_USER_IDS_,this.thirdPartyIdsJsonArray);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
