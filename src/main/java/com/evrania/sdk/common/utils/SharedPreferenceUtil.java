/*
 * Typed read and write helpers over one private SharedPreferences file, plus named accessors for a
 * few fixed keys (ad referrer, new-user flag, user id, invite info) that delegate to the generic
 * getters and setters. Every call reopens the same file by NAME, and every write uses commit(), so
 * it is persisted synchronously on the calling thread before the method returns.
 */
package com.evrania.sdk.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class SharedPreferenceUtil {

	/**
	 * The single preferences file every method here reads and writes; changing it leaves
	 * previously stored values behind in the old file.
	 */
	private static final String NAME = "r2_sdk_sp";
	private static final String ADREF_KEY = "adref";
	private static final String IS_NEW_USER = "r2_is_new";
	private static final String USER_ID = "r2_userid";

	private static final String INVITE_INFO = "r2_invite_info";


	public static int getInt(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		// An absent key returns 0, so a stored 0 and a missing value cannot be told apart.
		return sp.getInt(key, 0);
	}

	public static void putInt(Context context, String key, int value) {
		SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		// commit() blocks until the write is on disk; its boolean result is discarded, so a failed
		// write goes unnoticed by the caller.
		sp.edit().putInt(key, value).commit();
	}

	public static boolean getBoolean(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		// An absent key reads as false.
		return sp.getBoolean(key, false);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		sp.edit().putBoolean(key, value).commit();
	}

	public final static String getAdRef(Context context) {
		return getString(context, ADREF_KEY);
	}

	public final static void putAdRef(Context context, String adref) {
		putString(context, ADREF_KEY, adref);
	}

	public static String getString(Context context, String key) {
		// An absent key yields the empty default rather than null, so callers can test emptiness
		// without a null check.
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, "");
	}

	public static void putString(Context context, String key, String value) {
		SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		sp.edit().putString(key, value).commit();
	}

	public static Set<String> getStringSet(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		// A missing key returns a fresh empty HashSet; under the SharedPreferences contract, a set
		// that was actually stored should not be modified in place.
		return sp.getStringSet(key, new HashSet<String>());
	}

	public static void putStringSet(Context context, String key, Set<String> value) {
		SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		sp.edit().putStringSet(key, value).commit();
	}

	// 是否是新用户
	public static void putIsNewUser(Context context, boolean isNew) {
		// Stored through putBoolean, so getIsNewUser reports false until this has been written
		// once.
		putBoolean(context, IS_NEW_USER, isNew);
	}

	public static boolean getIsNewUser(Context context) {
		return getBoolean(context, IS_NEW_USER);
	}

	public static void putUserId(Context context, String user_id) {
		putString(context, USER_ID, user_id);
	}

	public static String getUserId(Context context) {
		return getString(context, USER_ID);
	}

	// invite info
	public static Set<String> getInviteInfo(Context context) {
		return getStringSet(context, INVITE_INFO);
	}

	public static void putInviteInfo(Context context, Set<String> inviteInfo) {
		putStringSet(context, INVITE_INFO, inviteInfo);
	}
}
