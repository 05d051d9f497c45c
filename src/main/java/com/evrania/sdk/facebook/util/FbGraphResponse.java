package com.evrania.sdk.facebook.util;

import com.facebook.FacebookRequestError;
import com.facebook.GraphResponse;
import com.evrania.sdk.facebook.entity.FbError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 
 * A wrap class for all facebook graph response data
 *
 */
public class FbGraphResponse {

	/**
	 * After construction, error is null exactly when the JSON result is set. The single-response
	 * constructor fills responseJSON and the list constructor fills responseJSONs. The other field
	 * stays null.
	 */
	private FbError error;
	private JSONObject responseJSON;
	private List<JSONObject> responseJSONs;


	/**
	 * Constructor
	 * 
	 * @param response
	 */
	FbGraphResponse(GraphResponse response) {
		validGraphResponse(response);
	}

	/**
	 * Constructor
	 * 
	 * @param list
	 */
	FbGraphResponse(List<GraphResponse> list) {
		validGraphResponses(list);
	}

	/**
	 * Valid graph response
	 * 
	 * @param response
	 */
	private void validGraphResponse(GraphResponse response) {
		error = parseErrorFromGraphResponse(response);
		if (error == null) {
			responseJSON = response.getJSONObject();
		}
	}

	/**
	 * Parse error from graph response
	 * 
	 * @param response
	 * @return
	 */
	private FbError parseErrorFromGraphResponse(GraphResponse response) {
		FbError error = null;
		if (response == null) {
			error = new FbError(-7005, "GRAPH RESPONSE IS NULL"); 
		} else if (response.getJSONObject() == null) {
			FacebookRequestError facebookError = response.getError();
			if (facebookError == null) {
				error = new FbError(-7004, 
						"GRAPH RESPONSE ERROR IS NULL");
			} else {
				// Prefix the facebook error code with "77", keeping its sign
				int code = facebookError.getErrorCode();
				// For example, 190 becomes 77190 and -1 becomes -771. If the digits no longer fit
				// in an int, parseInt throws and the raw code is kept.
				if (code < 0) {
					code = -code;
					try {
						code = Integer.parseInt("-77" + code);
					} catch (Exception e) {
						e.printStackTrace();
						code = facebookError.getErrorCode();
					}
				} else {
					try {
						code = Integer.parseInt("77" + code);
					} catch (Exception e) {
						e.printStackTrace();
						code = facebookError.getErrorCode();
					}
				}
				error = new FbError(code, facebookError.toString());
			}
		}
		return error;
	}

	/**
	 * Valid graph responses
	 * 
	 * @param list
	 */
	private void validGraphResponses(List<GraphResponse> list) {
		responseJSONs = new ArrayList<>();

		// Stops at the first failing page. The error is kept and the pages already collected are
		// discarded. An empty list leaves error null and an empty result list.
		for (GraphResponse response : list) {
			error = parseErrorFromGraphResponse(response);
			if (error == null) {
				responseJSONs.add(response.getJSONObject());
			} else {
				responseJSONs = null;
				break;
			}
		}
	}

	/**
	 * Get fb error
	 * 
	 * @return
	 */
	public FbError getError() {
		return error;
	}

	/**
	 * Get single json response
	 * 
	 * @return
	 */
	public JSONObject getResponseJSON() {
		return responseJSON;
	}

	/**
	 * Get multiple json responses
	 * 
	 * @return
	 */
	public List<JSONObject> getResponseJSONs() {
		return responseJSONs;
	}

}
