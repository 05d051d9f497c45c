// Stand-in for the Facebook SDK's CallbackManager: routes activity results to the login or dialog
// that registered for their request code. The stand-in login and dialogs open no screen; they hand
// their result to postActivityResult, which delivers it through onActivityResult on the main Looper,
// as the activity's onActivityResult would once the Facebook screen closes.
package com.facebook;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

public class CallbackManager {

	public static final int LOGIN_REQUEST_CODE = 0xFB00;
	public static final int SHARE_REQUEST_CODE = 0xFB01;
	public static final int GAME_REQUEST_REQUEST_CODE = 0xFB02;

	/** Turns an activity result into a FacebookCallback call. */
	public interface ResultHandler {
		void onActivityResult(int resultCode, Intent data);
	}

	private final SparseArray<ResultHandler> handlers = new SparseArray<>();

	public void register(int requestCode, ResultHandler handler) {
		handlers.put(requestCode, handler);
	}

	public void postActivityResult(final int requestCode, final int resultCode, final Intent data) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				onActivityResult(requestCode, resultCode, data);
			}
		});
	}

	/**
	 * @return false when nothing registered for this request code
	 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		ResultHandler handler = handlers.get(requestCode);
		if (handler == null) {
			return false;
		}
		handler.onActivityResult(resultCode, data);
		return true;
	}

	public static class Factory {
		public static CallbackManager create() {
			return new CallbackManager();
		}
	}
}
