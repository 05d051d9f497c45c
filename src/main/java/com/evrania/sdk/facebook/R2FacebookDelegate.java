/*
 * Holds the Facebook logic behind R2FacebookApi as a lazily created singleton. The login methods
 * first check the current access token, profile and granted permissions, and answer the callback
 * at once when these suffice; otherwise they log out and open FbUtilActivity. Sharing and game
 * requests also go through that activity. The friend and received-request queries build operation
 * objects and run them with the callback.
 */
package com.evrania.sdk.facebook;

import android.content.Context;
import android.graphics.Bitmap;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.evrania.sdk.facebook.callbacks.FbICallback;
import com.evrania.sdk.facebook.entity.FbFriendInGame;
import com.evrania.sdk.facebook.entity.FbGameRequestContent;
import com.evrania.sdk.facebook.entity.FbGameRequestInfo;
import com.evrania.sdk.facebook.entity.FbGameRequestResult;
import com.evrania.sdk.facebook.entity.FbUserInfo;
import com.evrania.sdk.facebook.operation.FbDeleteGameRequest;
import com.evrania.sdk.facebook.operation.FbGetAllFriendsInGame;
import com.evrania.sdk.facebook.operation.FbGetAllReceivedGameRequests;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class R2FacebookDelegate {
	private static R2FacebookDelegate SINGLETON = null;
	
	/**
	 * Checks for null once without the lock and again inside it, so concurrent first calls build
	 * only one instance.
	 */
	static R2FacebookDelegate getInstance() {
		if(null == SINGLETON) {
			synchronized (R2FacebookDelegate.class) {
				if(null == SINGLETON) {
					SINGLETON = new R2FacebookDelegate();
				}
			}
		}
		return SINGLETON;
	}
	
	private R2FacebookDelegate() {
		
	}
	
	void init(Context ctx) {
		FacebookSdk.sdkInitialize(ctx);
	}
	
	/**
	 * @return {true} : login 'Facebook success', {false} : login 'Facebook failed'.
	 */
	boolean isLogin() {
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		Profile profile = Profile.getCurrentProfile();
		
		// For example, a valid token with no current profile gives false.
		return (accessToken == null || accessToken.isExpired() || profile == null) ? false : true;
	}
	
	void logout() {
		LoginManager.getInstance().logOut();
	}
	
	void login(Context ctx, FbICallback<FbUserInfo> loginCallback) {
		loginWithReadPermissions(ctx, null, loginCallback);
	}
	
	void loginWithReadPermissions(Context ctx, ArrayList<String> readPermissions, FbICallback<FbUserInfo> loginCallback) {
		// A null list becomes a new empty one; when the caller passes a list, it is changed in
		// place if public_profile is added.
		if (readPermissions == null) {
			readPermissions = new ArrayList<>();
		}
		
        // Always include the public_profile permission
        if (!readPermissions.contains("public_profile")) {
        	readPermissions.add("public_profile");
        }
		
        // The permissions can only pass when isLogin holds, which is the same condition
        // getCurrentUser needs in order to build a user.
        if (isPermissionsGranted(readPermissions) && getCurrentUser() != null) {
        	loginCallback.onSuccess(getCurrentUser());
        }
        
        else {
        	// Clear the current session before starting a new login
			LoginManager.getInstance().logOut();
			
			// loginCallback is handed to FbUtilActivity, which registers it before starting the
			// login activity.
			FbUtilActivity.launchForLoginWithReadPermissions(ctx, readPermissions, loginCallback);
        }
	}

	void loginWithPublishPermissions(Context ctx, ArrayList<String> publishPermissions, FbICallback<FbUserInfo> loginCallback) {
		// public_profile is not added here, so the check covers exactly the publish permissions
		// passed in.
		if(isPermissionsGranted(publishPermissions) && getCurrentUser() != null) {
			loginCallback.onSuccess(getCurrentUser());
		}
		
		else {
			// Clear the current session before starting a new login
			LoginManager.getInstance().logOut();
			FbUtilActivity.launchForLoginWithPublishPermissions(ctx, publishPermissions, loginCallback);
		}
	}
	
	private FbUserInfo getCurrentUser() {
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
        Profile profile = Profile.getCurrentProfile();
        FbUserInfo fbUserInfo = null;

        if (accessToken != null && !accessToken.isExpired()
                && profile != null) {
        	// Builds the user from the token's user id and the profile name; the result is null
        	// when either object is missing or the token has expired.
        	fbUserInfo = new FbUserInfo(accessToken.getUserId(), profile.getName());
        }
        
        return fbUserInfo;
	}
	
	private boolean isPermissionsGranted(ArrayList<String> permissions) {
        boolean isPermissionGranted = false;

        // Make sure we are logged in
        if (isLogin()) {
            // Get the current access token
            AccessToken token = AccessToken.getCurrentAccessToken();

            // Check if we have all the requested permissions
            Set<String> grantedPermissions = token.getPermissions();
            if (grantedPermissions != null) {
                // containsAll means every requested permission must be granted, and an empty list
                // passes. For example, granted {public_profile, email} with requested
                // [public_profile] gives true.
                isPermissionGranted = grantedPermissions.containsAll(permissions);
            }
        }

        return isPermissionGranted;
    }
	
	void shareLinkContent(Context ctx, String linkContentUrl, FbICallback<String> shareCallback) {
		FbUtilActivity.launchForShareLinkContentUrl(ctx, linkContentUrl, shareCallback);
	}
	
	void sharePhoto(Context ctx, Bitmap sharedPhoto, FbICallback<String> shareCallback) {
		FbUtilActivity.launchForSharePhoto(ctx, sharedPhoto, shareCallback);
	}
	
	/**
	 * Unlike sharing, this opens no activity; the operation object receives the callback directly.
	 */
	void getAllFriendsInGame(FbICallback<List<FbFriendInGame>> getAllFriendsInGameCallback) {
		FbGetAllFriendsInGame getAllFriendsInGame = new FbGetAllFriendsInGame();
		getAllFriendsInGame.work(getAllFriendsInGameCallback);
	}
	
	void sendGameRequest(Context ctx, final FbGameRequestContent fbGameRequestContent, FbICallback<FbGameRequestResult> sendGameRequestCallback) {
		FbUtilActivity.launchForSendGameRequest(ctx, fbGameRequestContent, sendGameRequestCallback);
	}
	
	void getAllReceivedGameRequests(FbICallback<List<FbGameRequestInfo>> cb) {
		FbGetAllReceivedGameRequests getAllReceivedGameRequest = new FbGetAllReceivedGameRequests();
		getAllReceivedGameRequest.work(cb);
	}
	
	/**
	 * Builds an FbDeleteGameRequest from uniqueRequestId and runs it with cb, again without an
	 * activity.
	 */
	void deleteGameRequest(String uniqueRequestId, FbICallback<Void> cb) {
		FbDeleteGameRequest deleteGameRequest = new FbDeleteGameRequest(uniqueRequestId);
		deleteGameRequest.work(cb);
	}
}
