// Stand-in for the Facebook SDK's FacebookSdk: sdkInitialize reads the stand-in's data file (once;
// see FacebookStandIn).
package com.facebook;

import android.content.Context;
import android.util.Log;

public final class FacebookSdk {

	private FacebookSdk() {
	}

	public static void sdkInitialize(Context applicationContext) {
		FacebookStandIn.loadIfNeeded();
		Log.d(FacebookStandIn.TAG, "sdkInitialize");
	}
}
