// Stand-in for the Facebook SDK's GraphResponse: the answer of a stand-in GraphRequest, either a JSON
// object or an error. getRequestForPagedResults builds the request for the page named by the
// answer's "paging" "next" link, or null when there is none.
package com.facebook;

import android.net.Uri;
import android.os.Bundle;

import org.json.JSONObject;

public class GraphResponse {

	public enum PagingDirection {
		NEXT
	}

	private final GraphRequest request;
	private final JSONObject jsonObject;
	private final FacebookRequestError error;

	GraphResponse(GraphRequest request, JSONObject jsonObject, FacebookRequestError error) {
		this.request = request;
		this.jsonObject = jsonObject;
		this.error = error;
	}

	public JSONObject getJSONObject() {
		return jsonObject;
	}

	public FacebookRequestError getError() {
		return error;
	}

	public GraphRequest getRequestForPagedResults(PagingDirection direction) {
		JSONObject paging = jsonObject == null ? null : jsonObject.optJSONObject("paging");
		String next = paging == null ? null : paging.optString("next", null);
		if (next == null) {
			return null;
		}
		Uri uri = Uri.parse(next);
		Bundle parameters = new Bundle();
		for (String name : uri.getQueryParameterNames()) {
			parameters.putString(name, uri.getQueryParameter(name));
		}
		return new GraphRequest(request.getAccessToken(), uri.getPath(), parameters, HttpMethod.GET);
	}

	@Override
	public String toString() {
		return "{Response: graphObject: " + jsonObject + ", error: " + error + "}";
	}
}
