package com.evrania.sdk.callbacks;

import com.evrania.sdk.entity.R2Error;
import com.evrania.sdk.entity.response.ResponseBindThirdPartyUidData;
import com.evrania.sdk.entity.response.ResponseLoginData;

/**
 * Result of R2ConnectFacebook: the Facebook uid was bound to the current r2Uid, or the user
 * switched to the r2Uid that the Facebook uid belongs to, or it failed or was cancelled.
 */
public interface R2ConnectFbCallback {

	void onBindSuccess(ResponseBindThirdPartyUidData result);

	void onSwitchSuccess(ResponseLoginData result);

	void onError(R2Error error);

	void onCancel();
}
