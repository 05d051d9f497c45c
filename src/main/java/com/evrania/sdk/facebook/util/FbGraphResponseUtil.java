package com.evrania.sdk.facebook.util;

import com.facebook.GraphResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Facebook Graph Response Util to generate FbGraphResponse
 *
 */
public class FbGraphResponseUtil {

	/**
	 * Generate single FbGraphResponse
	 * 
	 * @param response
	 * @return
	 */
	public static FbGraphResponse getFbGraphResponse(GraphResponse response) {
		// Only wraps the response. No network call is made here.
		return new FbGraphResponse(response);
	}

	/**
	 * Generate multiple FbGraphResponse
	 * 
	 * @param list
	 * @return
	 */
	public static FbGraphResponse getFbGraphResponse(List<GraphResponse> list) {
		return new FbGraphResponse(list);
	}

	/**
	 * Filter data json out
	 * 
	 * @param JSONs
	 * @return
	 */
	public static List<JSONObject> getDataFromValidJSONResponses(List<JSONObject> JSONs) {

		List<JSONObject> dataJSONs = new ArrayList<JSONObject>();
		// JSONs must not be null. Pass the response list only when getError() returned null.
		for (JSONObject jsonObject : JSONs) {
			dataJSONs.addAll(resolveDataJSON(jsonObject));
		}

		return dataJSONs;
	}

	/**
	 * Resove data json array
	 * 
	 * @param result
	 * @return
	 */
	private static List<JSONObject> resolveDataJSON(JSONObject result) {
		List<JSONObject> dataJSONs = new ArrayList<JSONObject>();
		try {
			// A page with no "data" array adds nothing. Items are appended in page order.
			JSONArray dataArray = result.optJSONArray("data");
			if (dataArray != null && dataArray.length() > 0) {
				for (int i = 0; i < dataArray.length(); i++) {
					// An element that is not an object throws here. Items collected before it are
					// still returned.
					dataJSONs.add(dataArray.getJSONObject(i));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dataJSONs;
	}
}
