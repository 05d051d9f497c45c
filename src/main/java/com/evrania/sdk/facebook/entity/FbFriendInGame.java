/*
 * Holds one friend parsed from a JSON object: the "id" and "name" values, each empty when absent,
 * and a picture address built from the id.
 */
package com.evrania.sdk.facebook.entity;

import org.json.JSONObject;

public class FbFriendInGame {

	private String name;
	private String image;
	private String userId;

	public FbFriendInGame(JSONObject dataJSON) {

		/* one entry of the "data" array, holding "id" and "name" */

		userId = dataJSON.optString("id", "");
		name = dataJSON.optString("name", "");

		// The id is placed between the fixed Graph prefix and "/picture"; a missing id leaves that
		// segment empty.
		image = "https://graph.facebook.com/" + userId + "/picture";
	}

	public String getName() {
		return name;
	}

	public String getImage() {
		return image;
	}

	public String getUserId() {
		return userId;
	}

	@Override
	public String toString() {
		return "FbFriendInGame{" +
				"name='" + name + '\'' +
				", image='" + image + '\'' +
				", userId='" + userId + '\'' +
				'}';
	}
}
