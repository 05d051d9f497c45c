package com.evrania.sdk.facebook.util;

import android.util.SparseArray;

import com.evrania.sdk.facebook.callbacks.FbICallback;
import com.evrania.sdk.facebook.entity.FbGameRequestResult;
import com.evrania.sdk.facebook.entity.FbUserInfo;

/**
 * Register to store facebook callbacks
 */
public class FbCallbackRegister {

	private static FbCallbackRegister SINGLETON = null;
	/**
	 * Holds at most one callback per kind, under the fixed keys 10 (login), 11 (share) and 12
	 * (game request). Registering again replaces the earlier callback.
	 */
	private SparseArray<FbICallback> registry = new SparseArray<>();

	/**
	 * Constructor
	 */
	private FbCallbackRegister() {
	}

	/**
	 * Get fb callback register singleton object
	 * 
	 * @return fb callback register object
	 */
	public static FbCallbackRegister getInstance() {
		// The lock is taken only while no instance exists. Later calls return without locking.
		if (SINGLETON == null) {
			synchronized (FbCallbackRegister.class) {
				if (SINGLETON == null) {
					SINGLETON = new FbCallbackRegister();
				}
			}
		}
		return SINGLETON;
	}

	private void register(int key, FbICallback callback) {
		registry.put(key, callback);
	}

	/**
	 * Removing a key that holds nothing has no effect.
	 */
	public void unregister(int key) {
		registry.remove(key);
	}

	private FbICallback getCallback(int key) {
		return registry.get(key);
	}

	/**
	 * Get facebook login callback
	 * 
	 * @return facebook login callback
	 */
	@SuppressWarnings("unchecked")
	public FbICallback<FbUserInfo> getLoginCallback() {
		// Returns null if nothing is registered or it was unregistered. The unchecked cast relies
		// on callers registering key 10 only with a FbUserInfo callback.
		return getCallback(10);
	}

	/**
	 * Register facebook login callback
	 * 
	 * @param callback
	 */
	public void registerLoginCallback(FbICallback<FbUserInfo> callback) {
		register(10, callback);
	}

	/**
	 * Unregister facebook login callback
	 */
	public void unregisterLoginCallback() {
		unregister(10);
	}

	/**
	 * Get facebook share callback
	 * 
	 * @return facebook share callback
	 */
	@SuppressWarnings("unchecked")
	public FbICallback<String> getShareCallback() {
		return getCallback(11);
	}

	/**
	 * Register facebook share callback
	 * 
	 * @param callback
	 */
	public void registerShareCallback(FbICallback<String> callback) {
		register(11, callback);
	}

	/**
	 * Unregister facebook share callback
	 */
	public void unregisterShareCallback() {
		unregister(11);
	}

	/**
	 * Get facebook send game request callback
	 * 
	 * @return facebook send game request callback
	 */
	@SuppressWarnings("unchecked")
	public FbICallback<FbGameRequestResult> getSendGameRequestCallback() {
		return getCallback(12);
	}

	/**
	 * Register facebook game request callback
	 * 
	 * @param callback
	 */
	public void registerSendGameRequestCallback(FbICallback<FbGameRequestResult> callback) {
		register(12, callback);
	}

	/**
	 * Unregister facebook game request callback
	 */
	public void unregisterSendGameRequestCallback() {
		unregister(12);
	}

}
