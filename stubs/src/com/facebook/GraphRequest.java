// Stand-in for the Facebook SDK's GraphRequest: executeAndWait answers from FacebookStandIn's data
// instead of the Graph server. GET /me gives the user's id and name; GET /me/friends and
// /me/apprequests give the lists in pages of the "limit" parameter (at most the data file's
// "max_page_size"), from the "offset" parameter, with a "paging" "next" link while more remain;
// DELETE /<request id> removes that received request. A missing or expired token, an unknown
// request id or an unknown path answer a Graph error.
package com.facebook;

import android.os.Bundle;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class GraphRequest {

	private final AccessToken accessToken;
	private final String graphPath;
	private final Bundle parameters;
	private final HttpMethod httpMethod;

	public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod) {
		this.accessToken = accessToken;
		this.graphPath = graphPath;
		this.parameters = parameters;
		this.httpMethod = httpMethod;
	}

	AccessToken getAccessToken() {
		return accessToken;
	}

	public GraphResponse executeAndWait() {
		GraphResponse response;
		try {
			response = answer();
		} catch (JSONException e) {
			response = error(1, "GraphMethodException", e.toString());
		}
		Log.d(FacebookStandIn.TAG, "Graph " + httpMethod + " " + graphPath + " " + parameters + " -> " + response);
		return response;
	}

	private GraphResponse answer() throws JSONException {
		if (accessToken == null || accessToken.isExpired()) {
			return error(104, "OAuthException", "An access token is required to request this resource.");
		}
		if (httpMethod == HttpMethod.GET && "/me".equals(graphPath)) {
			JSONObject user = FacebookStandIn.getUser();
			return new GraphResponse(this,
					new JSONObject().put("id", user.optString("id")).put("name", user.optString("name")), null);
		}
		if (httpMethod == HttpMethod.GET && "/me/friends".equals(graphPath)) {
			return page(FacebookStandIn.getFriends());
		}
		if (httpMethod == HttpMethod.GET && "/me/apprequests".equals(graphPath)) {
			return page(FacebookStandIn.getAppRequests());
		}
		if (httpMethod == HttpMethod.DELETE) {
			String id = graphPath.substring(1);
			if (FacebookStandIn.removeAppRequest(id)) {
				return new GraphResponse(this, new JSONObject().put("success", true), null);
			}
			return error(100, "GraphMethodException", "Unsupported delete request. Object with ID '" + id
					+ "' does not exist");
		}
		return error(2500, "OAuthException", "Unknown path components: " + graphPath);
	}

	private GraphResponse page(List<JSONObject> items) throws JSONException {
		int limit = Integer.parseInt(parameters.getString("limit", "25"));
		int maxPageSize = FacebookStandIn.getMaxPageSize();
		if (maxPageSize > 0 && limit > maxPageSize) {
			limit = maxPageSize;
		}
		int offset = Integer.parseInt(parameters.getString("offset", "0"));
		int end = Math.min(items.size(), offset + limit);

		JSONArray data = new JSONArray();
		for (int i = offset; i < end; i++) {
			data.put(items.get(i));
		}
		JSONObject page = new JSONObject().put("data", data);
		if (end < items.size()) {
			page.put("paging", new JSONObject().put("next", graphPath + "?limit=" + limit + "&offset=" + end));
		}
		return new GraphResponse(this, page, null);
	}

	private GraphResponse error(int code, String type, String message) {
		return new GraphResponse(this, null, new FacebookRequestError(code, type, message));
	}
}
