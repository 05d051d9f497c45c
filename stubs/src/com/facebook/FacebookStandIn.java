// Stand-in for the Facebook account and Graph server behind the SDK: the shared in-memory state of
// the stand-in SDK classes. It holds the signed-in user, the friends who play and the received app
// requests read from the data file (system property "stubs.facebook.data", default
// "stubs/facebook.json"), the outcome of the next login ("login": "success" | "cancel" | "error"),
// the page size the server gives at most ("max_page_size", optional), and the current access token
// and profile. Tests call reload() to read the data file again and clear the current session.
package com.facebook;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class FacebookStandIn {

	public static final String TAG = "FacebookStandIn";

	private static JSONObject data;
	private static List<JSONObject> friends;
	private static List<JSONObject> appRequests;
	private static AccessToken currentAccessToken;
	private static Profile currentProfile;
	private static long lastId;

	private FacebookStandIn() {
	}

	/**
	 * Reads the data file again: app requests deleted so far come back, the current token and
	 * profile are cleared.
	 */
	public static synchronized void reload() {
		String path = System.getProperty("stubs.facebook.data", "stubs/facebook.json");
		try {
			data = new JSONObject(readFile(path));
			friends = toList(data.optJSONArray("friends"));
			appRequests = toList(data.optJSONArray("apprequests"));
		} catch (IOException | JSONException e) {
			throw new IllegalStateException("cannot read Facebook stand-in data " + path, e);
		}
		currentAccessToken = null;
		currentProfile = null;
		lastId = 9000;
		Log.d(TAG, "loaded " + path);
	}

	static synchronized void loadIfNeeded() {
		if (data == null) {
			reload();
		}
	}

	private static String readFile(String path) throws IOException {
		InputStream in = new FileInputStream(path);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}

	private static List<JSONObject> toList(JSONArray array) throws JSONException {
		List<JSONObject> list = new ArrayList<>();
		for (int i = 0; array != null && i < array.length(); i++) {
			list.add(array.getJSONObject(i));
		}
		return list;
	}

	/** "success", "cancel" or "error". */
	public static synchronized String getLoginOutcome() {
		loadIfNeeded();
		return data.optString("login", "success");
	}

	/** The signed-in user: "id" and "name". */
	public static synchronized JSONObject getUser() {
		loadIfNeeded();
		return data.optJSONObject("user");
	}

	public static synchronized List<JSONObject> getFriends() {
		loadIfNeeded();
		return new ArrayList<>(friends);
	}

	public static synchronized List<JSONObject> getAppRequests() {
		loadIfNeeded();
		return new ArrayList<>(appRequests);
	}

	/** 0 when the data file sets no cap. */
	static synchronized int getMaxPageSize() {
		loadIfNeeded();
		return data.optInt("max_page_size", 0);
	}

	/**
	 * @return false when no received app request has this id
	 */
	static synchronized boolean removeAppRequest(String id) {
		loadIfNeeded();
		for (int i = 0; i < appRequests.size(); i++) {
			if (appRequests.get(i).optString("id").equals(id)) {
				appRequests.remove(i);
				return true;
			}
		}
		return false;
	}

	/** A new id for a post or a sent request. */
	public static synchronized String newId() {
		return String.valueOf(++lastId);
	}

	static synchronized AccessToken getCurrentAccessToken() {
		return currentAccessToken;
	}

	static synchronized Profile getCurrentProfile() {
		return currentProfile;
	}

	/** Login sets both, logOut clears both (null, null). */
	public static synchronized void setCurrent(AccessToken accessToken, Profile profile) {
		currentAccessToken = accessToken;
		currentProfile = profile;
	}
}
