/*
 * Static entry point for the Facebook features. Each method logs its name and the calling thread
 * id, then passes its arguments unchanged to the R2FacebookDelegate singleton. Login and sharing
 * calls end up in FbUtilActivity unless the delegate finds the login already satisfied. Friend and
 * game-request queries run operation objects directly, without an activity.
 */
package com.evrania.sdk.facebook;

import android.content.Context;
import android.graphics.Bitmap;

import com.evrania.sdk.facebook.callbacks.FbICallback;
import com.evrania.sdk.facebook.entity.FbFriendInGame;
import com.evrania.sdk.facebook.entity.FbGameRequestContent;
import com.evrania.sdk.facebook.entity.FbGameRequestInfo;
import com.evrania.sdk.facebook.entity.FbGameRequestResult;
import com.evrania.sdk.facebook.entity.FbUserInfo;
import com.evrania.sdk.facebook.util.FbLogger;
import com.evrania.sdk.facebook.util.ThreadUtil;

import java.util.ArrayList;
import java.util.List;

public class R2FacebookApi {
	
	/**
	 * Initializes the Facebook SDK.
	 */
	public static void doFbInit(Context ctx) {
		FbLogger.d("R2FacebookApi doFbInit() called, TID = " + ThreadUtil.getId());
		
		// Calls FacebookSdk.sdkInitialize on the context; the other methods here use the SDK's
		// token, profile and login state.
		R2FacebookDelegate.getInstance().init(ctx);
	}
	
	/**
	 * @return {true} login success, {false} login fail.
	 */
	public static boolean isLogin() {
		FbLogger.d("R2FacebookApi isLogin() called, TID = " + ThreadUtil.getId());
		
		// True only when a current access token exists, has not expired, and a current profile is
		// present.
		boolean result = R2FacebookDelegate.getInstance().isLogin();
		FbLogger.d("R2FacebookApi isLogin() result : " + result);
		return result;
	}
	
	public static void logout() {
		FbLogger.d("R2FacebookApi logout() called, TID = " + ThreadUtil.getId());
		R2FacebookDelegate.getInstance().logout();
	}
	
	public static void login(Context ctx, FbICallback<FbUserInfo> loginCallback) {
		FbLogger.d("R2FacebookApi login() called, TID = " + ThreadUtil.getId());
		
		// Same as a read-permission login that requests only public_profile.
		R2FacebookDelegate.getInstance().login(ctx, loginCallback);
	}
	
	public static void loginWithReadPermission(Context ctx, ArrayList<String> readPermissions, FbICallback<FbUserInfo> loginCallback) {
		FbLogger.d("R2FacebookApi loginWithReadPermission() called, TID = " + ThreadUtil.getId());
		FbLogger.d("permissions : " + readPermissions);
		
		// public_profile is added to the list. If every permission is already granted and a user
		// is known, loginCallback.onSuccess runs right away on this thread and no activity opens.
		R2FacebookDelegate.getInstance().loginWithReadPermissions(ctx, readPermissions, loginCallback);
	}
	
	public static void loginWithPublishPermission(Context ctx, ArrayList<String> publishPermissions, FbICallback<FbUserInfo> loginCallback) {
		FbLogger.d("R2FacebookApi loginWithPublishPermission() called, TID = " + ThreadUtil.getId());
		FbLogger.d("permissions : " + publishPermissions);
		
		// Unlike the read path, nothing is added to the list before the grant check.
		R2FacebookDelegate.getInstance().loginWithPublishPermissions(ctx, publishPermissions, loginCallback);
	}
	
	/**
	 * @param linkContentUrl :要分享的链接
	 * @param shareCallback :分享结果的回调
	 */
	public static void shareLinkContent(Context ctx, String linkContentUrl, FbICallback<String> shareCallback) {
		FbLogger.d("R2FacebookApi shareLinkContent() called, TID = " + ThreadUtil.getId());
		FbLogger.d("linkContentUrl = " + linkContentUrl);
		
		// Opens FbUtilActivity for the share, with shareCallback registered for the result.
		R2FacebookDelegate.getInstance().shareLinkContent(ctx, linkContentUrl, shareCallback);
	}
	
	public static void sharePhoto(Context ctx, Bitmap sharedPhoto, FbICallback<String> shareCallback) {
		FbLogger.d("R2FacebookApi sharePhoto() called, TID = " + ThreadUtil.getId());
		
		R2FacebookDelegate.getInstance().sharePhoto(ctx, sharedPhoto, shareCallback);
	}
	
	public static void sendGameRequest(Context ctx, final FbGameRequestContent fbGameRequestContent, FbICallback<FbGameRequestResult> sendGameRequestCallback) {
		FbLogger.d("R2FacebookApi sendGameRequest() called, TID = " + ThreadUtil.getId());
		FbLogger.d("FbGameRequestContent : " + fbGameRequestContent);
		
		// fbGameRequestContent travels to FbUtilActivity as a Parcelable in the intent.
		R2FacebookDelegate.getInstance().sendGameRequest(ctx, fbGameRequestContent, sendGameRequestCallback);
	}
	
	public static void getAllReceivedGameRequests(FbICallback<List<FbGameRequestInfo>> cb) {
		FbLogger.d("R2FacebookApi getAllReceivedGameRequests() called, TID = " + ThreadUtil.getId());
		// Runs FbGetAllReceivedGameRequests directly with cb and opens no activity.
		R2FacebookDelegate.getInstance().getAllReceivedGameRequests(cb);
	}
	
	public static void getAllFriendsInGame(FbICallback<List<FbFriendInGame>> cb) {
		FbLogger.d("R2FacebookApi getAllFriendsInGame() called, TID = " + ThreadUtil.getId());
		R2FacebookDelegate.getInstance().getAllFriendsInGame(cb);
	}
	
	public static void deleteGameRequest(String uniqueRequestId, FbICallback<Void> cb) {
		FbLogger.d("R2FacebookApi deleteGameRequest() called, TID = " + ThreadUtil.getId());
		// Runs an FbDeleteGameRequest built from uniqueRequestId and passes it cb.
		R2FacebookDelegate.getInstance().deleteGameRequest(uniqueRequestId, cb);
	}
}
