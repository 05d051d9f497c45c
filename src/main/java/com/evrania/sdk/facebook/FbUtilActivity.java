/*
 * Runs Facebook login, link and photo sharing, and game requests inside a transient activity. Each
 * static launcher stores its result callback in FbCallbackRegister, packs its arguments into a
 * Bundle and starts this activity with an operation code. onCreate checks the intent, creates a
 * CallbackManager and dispatches on that code to an operation object that is given this activity.
 * Results from the Facebook screens come back through onActivityResult, which forwards them to the
 * CallbackManager.
 */
package com.evrania.sdk.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.evrania.sdk.facebook.callbacks.FbICallback;
import com.evrania.sdk.facebook.entity.FbGameRequestContent;
import com.evrania.sdk.facebook.entity.FbGameRequestResult;
import com.evrania.sdk.facebook.entity.FbUserInfo;
import com.evrania.sdk.facebook.operation.FbLogin;
import com.evrania.sdk.facebook.operation.FbSendGameRequest;
import com.evrania.sdk.facebook.operation.FbShareLinkContent;
import com.evrania.sdk.facebook.operation.FbSharePhoto;
import com.evrania.sdk.facebook.util.FbCallbackRegister;
import com.evrania.sdk.facebook.util.FbLogger;

import java.util.ArrayList;

/**
 * Helper Activity for Facebook login, share and game request operations
 */

public class FbUtilActivity extends Activity {
	private static final String OPERATION_KEY = "op";
	private static final String DATA_KEY = "data";
	private static final String LOGIN_WITH_PUBLISH_KEY = "with_publish";
	private static final String LOGIN_PERMISSIONS_KEY = "login_permissions";
	private static final String SHARE_LINK_CONTENT_URL_KEY = "link_content_url";
	private static final String GAME_REQUEST_CONTENT_KEY = "game_request_content";
	
	/**
	 * Static so the bitmap passes from launchForSharePhoto to the new activity without going
	 * through the intent; each photo launch overwrites it.
	 */
	private static Bitmap SHARE_PHOTO;
	private CallbackManager mCallbackManager;
	
	/**
	 * Registers the callback before the activity starts. Operation code 0 must match case 0 in
	 * parseIntent.
	 */
	private static void launchForLogin(Context ctx, ArrayList<String> permissions, boolean withPublishPermissions, FbICallback<FbUserInfo> loginCallback) {
		FbCallbackRegister.getInstance().registerLoginCallback(loginCallback);
		
		Bundle data = new Bundle();
		data.putStringArrayList(LOGIN_PERMISSIONS_KEY, permissions);
		data.putBoolean(LOGIN_WITH_PUBLISH_KEY, withPublishPermissions);
		
		Intent intent = buildIntent(ctx, 0, data);
		
		ctx.startActivity(intent);
	}
	
	public static void launchForLoginWithReadPermissions(Context ctx, ArrayList<String> readPermissions, FbICallback<FbUserInfo> loginCallback) {
		launchForLogin(ctx, readPermissions, false,  loginCallback);
	}

	public static void launchForLoginWithPublishPermissions(Context ctx, ArrayList<String> publishPermissions, FbICallback<FbUserInfo> loginCallback) {
		launchForLogin(ctx, publishPermissions, true,  loginCallback);
	}
	
	public static void launchForShareLinkContentUrl(Context ctx, String linkContentUrl, FbICallback<String> shareCallback) {
		FbCallbackRegister.getInstance().registerShareCallback(shareCallback);
		
		Bundle data = new Bundle();
		data.putString(SHARE_LINK_CONTENT_URL_KEY, linkContentUrl);
		
		Intent intent = buildIntent(ctx, 1, data);
		
		ctx.startActivity(intent);
	}
	
	public static void launchForSharePhoto(Context ctx, Bitmap sharePhoto, FbICallback<String> shareCallback) {
		FbCallbackRegister.getInstance().registerShareCallback(shareCallback);
		
		SHARE_PHOTO = sharePhoto;
		
		// Passes no data Bundle; the photo travels through SHARE_PHOTO, and operation code 2 reads
		// nothing from the Bundle.
		Intent intent = buildIntent(ctx, 2, null);
		
		ctx.startActivity(intent);
	}
	
	public static void launchForSendGameRequest(Context ctx, FbGameRequestContent fbGameRequestContent, FbICallback<FbGameRequestResult> sendGameRequestCallback) {
		FbCallbackRegister.getInstance().registerSendGameRequestCallback(sendGameRequestCallback);
		
		Bundle data = new Bundle();
		// The content goes in as a Parcelable and is cast back to FbGameRequestContent in
		// doFbSendGameRequest.
		data.putParcelable(GAME_REQUEST_CONTENT_KEY, fbGameRequestContent);
		
		Intent intent = buildIntent(ctx, 3, data);
		
		ctx.startActivity(intent);
	}
	
	private static Intent buildIntent(Context ctx, int opType, Bundle data) {
		Intent intent = new Intent(ctx, FbUtilActivity.class);
		intent.putExtra(OPERATION_KEY, opType);
		intent.putExtra(DATA_KEY, data);
		// Needed because ctx may be an application or other non-activity context, and Android
		// starts an activity from such a context only in a new task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FbLogger.d("FbUtilActivity onCreate() called");
		
		Intent intent = getIntent();
        // An intent without both extras closes the activity at once and runs no operation.
        if (!validIntent(intent)) {
            finish();
        }

        else {
        	// Created before parseIntent so that it exists when an operation starts and when
        	// onActivityResult forwards results to it.
        	initCallbackManager();
        	parseIntent(intent);
        }
	}
	
	private boolean validIntent(Intent intent) {
        return intent != null && intent.hasExtra(OPERATION_KEY) && intent.hasExtra(DATA_KEY);
    }
	
	private void parseIntent(Intent intent) {
		// A missing code reads as -1 and, like any other unknown code, falls to the default case,
		// which leaves the activity open with nothing to do.
		int opType = intent.getIntExtra(OPERATION_KEY, -1);
		Bundle data = intent.getBundleExtra(DATA_KEY);
		
		// 0: login, 1: share link content, 2: share photo, 3: send game request
		switch (opType) {
			case 0:
				doFbLogin(data);
				break;
			case 1:
				doFbShareLinkContent(data);
				break;
			case 2:
				doFbSharePhoto();
				break;
			case 3:
				doFbSendGameRequest(data);
				break;
			default:
				// No Op
		}
	}
	
	private void initCallbackManager() {
		mCallbackManager = CallbackManager.Factory.create();
	}
	
	public CallbackManager getCallbackManager() {
		return mCallbackManager;
	}
	
	private void doFbLogin(Bundle data) {
		FbLogger.d("FbUtilActivity doFbLogin() called");
		
		ArrayList<String> loginPermissions = data.getStringArrayList(LOGIN_PERMISSIONS_KEY);
		// A missing flag reads as false, which gives a read-permission login.
		boolean isWithPublishLogin = data.getBoolean(LOGIN_WITH_PUBLISH_KEY);
		FbLogin login = new FbLogin(this, loginPermissions, isWithPublishLogin);
		login.work();
	}
	
	private void doFbShareLinkContent(Bundle data) {
		FbLogger.d("FbUtilActivity doFbShareLinkContent() called");
		FbShareLinkContent shareLinkContent = new FbShareLinkContent(this, data.getString(SHARE_LINK_CONTENT_URL_KEY));
		shareLinkContent.work();
	}
	
	private void doFbSharePhoto() {
		FbLogger.d("FbUtilActivity doFbSharePhoto() called");
		FbSharePhoto sharePhoto = new FbSharePhoto(this, SHARE_PHOTO);
		sharePhoto.work();
	}
	
	private void doFbSendGameRequest(Bundle data) {
		FbLogger.d("FbUtilActivity doFbSendGameRequest() called");
		FbSendGameRequest sendGameRequest = new FbSendGameRequest(this, (FbGameRequestContent)data.getParcelable(GAME_REQUEST_CONTENT_KEY));
		sendGameRequest.work();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		FbLogger.d("FbUtilActivity onStop() called");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		FbLogger.d("FbUtilActivity onDestroy() called");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		FbLogger.d("FbUtilActivity onActivityResult() called, resultCode : " + resultCode);
		
		// Without this forward, results from the Facebook screens started by this activity would
		// not reach the CallbackManager.
		mCallbackManager.onActivityResult(requestCode, resultCode, data);
	}
}
