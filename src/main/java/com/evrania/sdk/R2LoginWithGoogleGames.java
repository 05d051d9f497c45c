/*
 * Logs in through Google Games with third-party type "3" and hands the resulting uid, or "" on any
 * failure, to the base helper's onThirdPartyLoginFinished. Two options can skip Google Games and
 * pass "" straight away. The first is a saved Facebook login flag together with a stored login
 * token. The second is a limit on user cancels, counted in shared preferences under
 * "googlegame_login_cancel_count" so the count lasts between logins. The count grows on each
 * cancel while the limit is on, and is reset to 0 on each success.
 */
package com.evrania.sdk;

import android.app.Activity;
import android.text.TextUtils;

import com.evrania.sdk.callbacks.R2Callback;
import com.evrania.sdk.common.utils.R2Logger;
import com.evrania.sdk.common.utils.R2NewLoginTokenUtil;
import com.evrania.sdk.common.utils.SharedPreferenceUtil;
import com.evrania.sdk.config.R2Constants;
import com.evrania.sdk.entity.response.ResponseLoginData;
import com.evrania.sdk.google.games.R2GoogleGamesApi;
import com.evrania.sdk.google.games.callback.GoogleGamesCallback;
import com.evrania.sdk.google.games.entity.GoogleGamesError;
import com.evrania.sdk.google.games.entity.GoogleGamesUserInfo;

/**
 * GoogleGame is used to login R2SDK. the thirdPartyType = "3"
 * 
 */
public class R2LoginWithGoogleGames extends R2LoginWithThirdPartyUidBindedHelper {
	
	public R2LoginWithGoogleGames(Activity act,R2Callback<ResponseLoginData> callback) {
		super(act, "3", callback);
	}
	
	/**
	 * When true, a stored Facebook login, meaning the FACEBOOK_TOKEN flag plus a non-empty login
	 * token, skips Google Games.
	 */
	private boolean checkFacebookToken;
	
	/**
	 * Number of stored cancels at which Google Games login is skipped.
	 */
	private int checkTempLoginCount;
	
	/**
	 * True only when the constructor was given a checkTempLoginCount above 0, so zero or a
	 * negative value turns the cancel limit off.
	 */
	private boolean isCheckTempLoginCount;
	
	private boolean noPlus;

	public R2LoginWithGoogleGames(Activity act, boolean checkFacebookToken,
			R2Callback<ResponseLoginData> callback) {
		this(act, callback);
		this.checkFacebookToken = checkFacebookToken;
	}
	
	/**
	 * Example: with checkTempLoginCount 3, the first three cancels raise the stored count to 3. On
	 * the next call, 3 >= 3, so Google Games is skipped.
	 */
	public R2LoginWithGoogleGames(Activity act, boolean checkFacebookToken,
			int checkTempLoginCount, R2Callback<ResponseLoginData> callback) {
		this(act, callback);
		this.checkFacebookToken = checkFacebookToken;
		this.checkTempLoginCount = checkTempLoginCount;
		isCheckTempLoginCount = true;
		if (checkTempLoginCount <= 0) {
			isCheckTempLoginCount = false;
		}
	}
	
	public R2LoginWithGoogleGames(Activity act, boolean checkFacebookToken,
			int checkTempLoginCount, boolean noPlus, R2Callback<ResponseLoginData> callback) {
		this(act, checkFacebookToken, checkTempLoginCount, callback);
		this.noPlus = noPlus;
	}

	@Override
	public void doThirdPartyLogin() {
		boolean existsFacebookToken = SharedPreferenceUtil.getBoolean(mainActivity.getApplicationContext(), R2Constants.SP.FACEBOOK_TOKEN);
	    String loginToken = R2NewLoginTokenUtil.getLoginToken(mainActivity.getApplicationContext());
	    // All three conditions must hold. A Facebook flag without a stored token still tries
	    // Google Games.
	    if (checkFacebookToken && existsFacebookToken && !TextUtils.isEmpty(loginToken)) {
	        R2Logger.d("checkFacebookToken is true and facebookLoginToken exists, so login with facebooktoken");
	        onThirdPartyLoginFinished("");
	    } else {
	        R2Logger.d("checkFacebookToken is false or facebookLoginToken not exists, so login with google games");
	        int cancelCount = SharedPreferenceUtil.getInt(mainActivity.getApplicationContext(), "googlegame_login_cancel_count");
	        R2Logger.i("cancelCount = " + cancelCount);
	        // The stored count is checked only when the limit is on. Otherwise Google Games is
	        // always tried.
	        if ( isCheckTempLoginCount && cancelCount >= checkTempLoginCount) {
	            // too many cancels, fall back to token or temp login
	            doTokenOrTempLogin();
	        } else {
	            R2GoogleGamesApi.login(mainActivity, googleGamesLoginCallback);
	        }
	    }
	}
	
	private GoogleGamesCallback<GoogleGamesUserInfo> googleGamesLoginCallback = new GoogleGamesCallback<GoogleGamesUserInfo>() {

		@Override
		public void onSuccess(GoogleGamesUserInfo userInfo) {
			R2Logger.i("LoginWithGoogleGames Succeeded.");
			// reset the login cancel count
			SharedPreferenceUtil.putInt(mainActivity.getApplicationContext(), "googlegame_login_cancel_count", 0);
			String thirdPartyUid="";
			if(userInfo!=null){
				thirdPartyUid=userInfo.getUserId();
				// A null user id is turned into "", so it takes the same fallback path as a
				// missing userInfo.
				thirdPartyUid=(thirdPartyUid==null)?"":thirdPartyUid;
			}
			if (TextUtils.isEmpty(thirdPartyUid)) {
				doTokenOrTempLogin();
			} else {
				onThirdPartyLoginFinished(thirdPartyUid);
			}
		}
		
		@Override
		public void onCancel() {
			R2Logger.i("LoginWithGoogleGames cancelled.");
			// Cancels are counted only while the limit is on. With the limit off the stored value
			// is left unchanged.
			if(isCheckTempLoginCount){
				int cancelCount = SharedPreferenceUtil.getInt(mainActivity.getApplicationContext(), "googlegame_login_cancel_count");
				cancelCount ++;
				R2Logger.i("googlegame login onCancel, so the cancelConunt becomes " + cancelCount);
				SharedPreferenceUtil.putInt(mainActivity.getApplicationContext(), "googlegame_login_cancel_count", cancelCount);
			}
			doTokenOrTempLogin();
		}

		@Override
		public void onError(GoogleGamesError error) {
			R2Logger.e("GLoginWithGoogleGames failed [code:"+error.getCode()+"desc="+error.getMsg()+"]");
			// Errors do not change the cancel count. They only fall back.
			doTokenOrTempLogin();
		}
		
	};

	/**
	 * Passes an empty uid to the base helper in place of a Google Games uid.
	 */
	private void doTokenOrTempLogin() {
		R2Logger.e("doTokenOrTempLogin() called");
        onThirdPartyLoginFinished("");
	}
	
}
