/*
 * Builds an ids-relationship query, which the base request sends to the QUERY_IDS_RELATIONSHIP
 * URL. The query is keyed either by r2Uid alone or by a third-party user id and type, and the
 * fields not used are sent as empty strings. Each non-empty response body is parsed into
 * ResponseQueryIdsRelationshipData.
 */
package com.evrania.sdk;

import android.content.Context;

import com.evrania.sdk.callbacks.R2Callback;
import com.evrania.sdk.config.R2RequestURL;
import com.evrania.sdk.entity.request.RequestQueryIdsRelationshipData;
import com.evrania.sdk.entity.response.ResponseQueryIdsRelationshipData;

/**
 * 
 * <li><b>R2IdsRelationshipQuery</b></li>
 * <li>
 * This is to query the relationship between authID(e.g. fb uid) and r2Uid,
 *      either with authId and thirdPartyType or with just r2Uid.
 */
public class R2IdsRelationshipQuery extends
		R2ApiRequest<RequestQueryIdsRelationshipData, ResponseQueryIdsRelationshipData> {

	private RequestQueryIdsRelationshipData requestData = null;
	private ResponseQueryIdsRelationshipData responseData = null;

	/**
	 * Queries by r2Uid, with both third-party fields left blank.
	 */
	public R2IdsRelationshipQuery(Context context, String r2Uid,
			R2Callback<ResponseQueryIdsRelationshipData> callback) {
		super(context, callback);
		requestData = new RequestQueryIdsRelationshipData(getContext());
		requestData.setR2Uid(r2Uid);
		requestData.setThirdPartyType("");
		requestData.setThirdPartyUserId("");
	}

	/**
	 * Queries by third-party id and type, with r2Uid left blank.
	 */
	public R2IdsRelationshipQuery(Context context, String thirdPartyUserId,
			String thirdPartyType,
			R2Callback<ResponseQueryIdsRelationshipData> callback) {
		super(context, callback);
		requestData = new RequestQueryIdsRelationshipData(getContext());
		requestData.setR2Uid("");
		requestData.setThirdPartyUserId(thirdPartyUserId);
		requestData.setThirdPartyType(thirdPartyType);

	}

	@Override
	public ResponseQueryIdsRelationshipData handleResponse(String result) {
		// On a null or empty body the field is not replaced, so this returns the last parsed
		// response, or null if none was parsed yet.
		if (result != null && !"".equals(result)) {
			responseData = new ResponseQueryIdsRelationshipData(result);
		}
		return responseData;
	}

	@Override
	public RequestQueryIdsRelationshipData requestData() {
		return requestData;
	}

	@Override
	public String requestUrl() {
		return R2RequestURL.QUERY_IDS_RELATIONSHIP.getUrl();
	}

	@Override
	public int requestTime() {
		return 3;
	}

}
