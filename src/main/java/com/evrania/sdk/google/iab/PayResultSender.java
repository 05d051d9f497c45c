/*
 * Reports a Google in-app purchase result to the SDK server and, when the server accepts it,
 * forwards the revenue to attribution SDKs. notifySdkServer sends the R2PayResult through
 * NetworkService and reads the integer "code" of the JSON reply. On code 0 or 1 it calls
 * notifyAdjust and then notifySingular, each in its own try, so a failure in one never stops the
 * other. notifySdkServerFirstTime sends the same request but only maps the reply to a
 * NotifyResult. Adjust amounts come from a local database keyed by product id, while Singular
 * amounts come from app manifest meta-data stored in cents.
 */
package com.evrania.sdk.google.iab;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.evrania.sdk.google.iab.entity.NotifyResult;
import com.evrania.sdk.google.iab.entity.R2AdjustData;
import com.evrania.sdk.google.iab.entity.R2PayResult;
import com.evrania.sdk.google.iab.utils.GoogleIabLogger;
import com.evrania.sdk.network.NetworkService;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PayResultSender {

	/**
	 * @param context the value can be null passed in
	 */
	public static boolean notifySdkServer(R2PayResult rst, final Context context) {
		if (rst == null) {
			return false;
		}
		GoogleIabLogger.i("PayResultSender.notifySdkServer() called");
		try {
			String resp = NetworkService.sendRequest(rst);
			// An empty reply is treated like a null one; no JSON parsing is attempted.
			if (resp == null || "".equals(resp)) {
				GoogleIabLogger
						.e("notifySdkServer() failed with resp=null");
				return false;
			}
			GoogleIabLogger.i("notifySdkServer() succeeded,resp="
					+ resp);
			JSONObject jobj = new JSONObject(resp);
			// A missing "code" yields Integer.MIN_VALUE, the sentinel for a reply that cannot be
			// classified, which ends in the final return false.
			final int errorCode = jobj.optInt("code", Integer.MIN_VALUE);
			if (errorCode != Integer.MIN_VALUE) {
				// Only codes 0 and 1 trigger revenue tracking. Any other code still returns true
				// below, because the server did answer, for example code 2 gives true with nothing
				// tracked.
				if (errorCode == 0 || errorCode == 1) {
					try {
						GoogleIabLogger
								.i("valid order for sure,now let the adjust know");
						notifyAdjust(
								rst.getProductId(),
								rst.getUserId(),
								context);
					} catch (Exception e) {
						GoogleIabLogger
								.i("failed to notify adjust");
					}
					// Singular is attempted even when the Adjust call threw, since each tracker is
					// wrapped separately.
					try {
						GoogleIabLogger
								.i("valid order for sure,now let the singular know");
						notifySingular(rst.getProductId(), rst.getUserId(), context);
					} catch (Exception e) {
						GoogleIabLogger
								.i("failed to notify singular");
					}
				}
				return true;
			}
		} catch (Exception e) {
			// Any failure in sending or parsing, such as a reply that is not JSON, reports false
			// rather than propagating.
			return false;
		}
		return false;
	}
	
	public static NotifyResult notifySdkServerFirstTime(R2PayResult rst, final Context context) {
		GoogleIabLogger.i("PayResultSender.notifySdkServerFirstTime() called");
		NotifyResult nr = NotifyResult.FAILED;
		if (rst == null) {
			return nr;
		}
		try {
			String resp = NetworkService.sendRequest(rst);
			if (TextUtils.isEmpty(resp)) {
				GoogleIabLogger.e("notifySdkServerFirstTime() failed with resp=null");
				return nr;
			}
			GoogleIabLogger.i("notifySdkServerFirstTime() succeeded,resp=" + resp);
			JSONObject jobj = new JSONObject(resp);
			final int errorCode = jobj.optInt("code", Integer.MIN_VALUE);
			// Here a reply without "code" leaves nr at FAILED. Any code other than 0 or 1 becomes
			// SUCCESS_BUT_INVALID, so {"code":5} gives SUCCESS_BUT_INVALID.
			if (errorCode != Integer.MIN_VALUE) {
				if (errorCode == 0 || errorCode == 1) {
					nr = NotifyResult.SUCCESS_AND_VALID;
				}
				else {
					nr = NotifyResult.SUCCESS_BUT_INVALID;
				}
			}
		} 
		catch (Exception e) {
			nr = NotifyResult.FAILED;
		}
		return nr;
	}

	/**
	 * @param context the value can be null passed in
	 */
	private static void notifyAdjust(final String iabProductId,
			final String r2UserId, Context context) {
		if (iabProductId == null || "".equals(iabProductId)) {
			return;
		}
		GoogleIabLogger.i("notifyAdjust() called with pid = "
				+ iabProductId);
		final AdjustDataDbHelper dao = new AdjustDataDbHelper(
				context);
		// The tracking token and amount are the ones stored earlier for this product; nothing is
		// tracked when no row or an empty row is found.
		R2AdjustData r2ad = dao.getAdjustDataByProductId(iabProductId);
		if (r2ad == null || r2ad.isEmpty()) {
			return;
		}
		GoogleIabLogger.i(r2ad
				+ " is retrived from db");
		final String trackToken = r2ad.getTrackToken();
		final double trackAmount = r2ad.getTrackAmount();

		Class<?> adjustClazz = null;
		try {
			adjustClazz = Class.forName("com.adjust.sdk.Adjust");
		} catch (Exception e) {
			GoogleIabLogger
					.i("com.adjust.sdk.Adjust not found");
		}
		if (adjustClazz == null) {
			return;
		}

		try {
			// The presence of AdjustEvent selects the event-based API. Otherwise the older static
			// trackRevenue(double, String, Map) is looked up by reflection.
			boolean isNewAdjust = false;
			try {
				Class.forName("com.adjust.sdk.AdjustEvent");
				isNewAdjust = true;
			} catch (Exception e) {
				isNewAdjust = false;
				GoogleIabLogger
						.i("com.adjust.sdk.AdjustEvent not found,current adjust sdk may be old");
			}

			if (isNewAdjust) {
				GoogleIabLogger
						.i("new adjust sdk is used");
				AdjustEvent adjustEvt = new AdjustEvent(trackToken);
				// The currency is fixed as USD, and the user id travels as callback parameter
				// "uid" in both branches.
				adjustEvt.setRevenue(trackAmount, "USD");
				adjustEvt.addCallbackParameter("uid", r2UserId);
				GoogleIabLogger
						.i("new adjust tracking [ token="
								+ trackToken + ",amount="
								+ trackAmount
								+ ",currency=USD ]");
				Adjust.trackEvent(adjustEvt);
			} else {
				GoogleIabLogger
						.i("old adjust sdk is used");
				try {
					Method m = adjustClazz.getDeclaredMethod("trackRevenue",
							double.class, String.class,
							Map.class);
					if (m != null) {
						Map<String, String> callbackParams = new HashMap<String, String>();
						callbackParams.put("uid", r2UserId);
						GoogleIabLogger
								.i("old adjust tracking [ token="
										+ trackToken + ",amount="
										+ trackAmount + " ]");
						// trackRevenue is static, so reflection ignores the first argument to
						// invoke.
						m.invoke(adjustClazz, trackAmount, trackToken,
								callbackParams);
					}
				} catch (Exception e) {
					GoogleIabLogger
							.i("old tracking failed");
				}
			}
		} catch (Exception e) {
			GoogleIabLogger
					.i("com.adjust.sdk.Adjust not found");
		}
	}

	/**
	 * @param context the value can be null passed in
	 */
	private static void notifySingular(String iabProductId, String r2UserId,
			Context context) {
		if(context == null || iabProductId == null || "".equals(iabProductId)){
			return;
		}
		// The amount comes from manifest meta-data whose name is the product id; zero or a
		// negative amount skips Singular entirely.
		double trackMoney = getMetadataAsDoubleByName(context, iabProductId);
		if(trackMoney <= 0d){
			return;
		}
		
		Class<?> clz = null;
		try {
			clz = Class.forName("net.singular.sdk.Singular");
		} catch (Exception e) {
			Log.e("r2_sdk","exception when tracking revenue");
			e.printStackTrace();
			return;
		}
		if(clz == null){
			return;
		}
		try{
			Method met = clz.getDeclaredMethod("trackRevenue", String.class, int.class, double.class, String.class);
			if(met != null){
				// The purchase is reported with quantity 1 and the amount in USD.
				met.invoke(clz, iabProductId, 1, trackMoney, "USD");
			}
		}catch (Exception e) {
			Log.e("r2_sdk","exception when singular tracks revenue");
			e.printStackTrace();
		}
	}

	private static double getMetadataAsDoubleByName(Context ctx, String metaDataName) {
		double revenue = 0d;
		// 0 is returned for missing inputs, which notifySingular reads as "do not track".
		if(ctx == null || metaDataName == null || "".equals(metaDataName)){
			return revenue;
		}
		Bundle bun = null;
		try{
			PackageManager pm = ctx.getPackageManager();
			ApplicationInfo appInfo = pm.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
			if(appInfo == null){
				return revenue;
			}
			bun = appInfo.metaData;
			if(bun == null){
				return revenue;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		int intData = 0;
		if(bun != null){
			try{
				// Bundle.getInt returns the default 0 when the key is absent or does not hold an
				// int.
				intData = bun.getInt(metaDataName, 0);
			} catch (Exception e) {
				e.printStackTrace();
				return 0d;
			}
		}
		// the meta-data value is stored in cents
		if(intData > 0){
			// The value is in cents, so meta-data 499 gives 4.99.
			revenue = intData / 100.0d;
		}
		
		return revenue;
	}

}
