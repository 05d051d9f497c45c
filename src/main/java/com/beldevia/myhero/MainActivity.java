/*
 * Bridges a Unity game and native Android services: Unity calls this activity's public methods,
 * many of which take a JSON string, and results go back as JSON text through
 * UnityPlayer.UnitySendMessage to the GameObject and method held in two fields. Login, bind,
 * unbind, purchase and product calls parse their input, call an SDK with a callback, and each
 * callback builds a JSON object whose "Msg" key names the call and its outcome. Parse errors and
 * exceptions are turned into replies through OnException. onCreate sets the default reply target,
 * starts Adjust and the R2 and Facebook SDKs, then asks for any permissions not yet granted;
 * onPause and onResume forward to Adjust. The remaining methods return device, locale and storage
 * details, open store or Facebook pages, or restart the app.
 */
package com.beldevia.myhero;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.google.firebase.messaging.MessageForwardingService;
import com.evrania.sdk.R2SDK;
import com.evrania.sdk.callbacks.R2Callback;
import com.evrania.sdk.entity.R2Error;
import com.evrania.sdk.entity.response.ResponseBindThirdPartyUidData;
import com.evrania.sdk.entity.response.ResponseLoginData;
import com.evrania.sdk.entity.response.ResponseUnbindThirdPartyUidData;
import com.evrania.sdk.facebook.R2FacebookApi;
import com.evrania.sdk.google.games.R2GoogleGamesApi;
import com.evrania.sdk.google.iab.R2GoogleIabApi;
import com.evrania.sdk.google.iab.callbacks.GoogleIabCallback;
import com.evrania.sdk.google.iab.entity.GoogleIabError;
import com.evrania.sdk.google.iab.entity.GoogleIabProduct;
import com.evrania.sdk.google.iab.entity.GoogleIabResult;
import com.evrania.sdk.r2api.R2SDKAPI;
import com.evrania.sdk.r2api.callback.R2APICallback;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import lk.lk.ShowMessage;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The two target fields are shared by every reply. SetUnitySendMessageConfig can change them at
 * any time, and UnitySendMessage reads them inside its posted Runnable, so a reply already queued
 * goes to whatever target is set when it runs.
 */
public class MainActivity extends UnityPlayerActivity {
	/**
	 * 接收消息GameObject
	 */
	String behaviourGameObject;
	/**
	 * 接收消息Method
	 */
	String behaviourMethod;
	/**
	 * app内Context
	 */
	final MainActivity context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Defaults are assigned before anything else, so any reply sent during start-up already
		// has a GameObject and method to go to.
		Log.d("MainActivity", "onCreate");

		//初始化默认值(重要)
		behaviourGameObject = "NativeMessageBehaviour";
		behaviourMethod = "OnMessage";

		// Any player the inherited field already holds is shut down and cleared before
		// super.onCreate runs.
		if (mUnityPlayer != null) {
			mUnityPlayer.quit();
			mUnityPlayer = null;
		}

		super.onCreate(savedInstanceState);
		// setActivity is called first so that the two show calls that follow have this activity to
		// use.
		ShowMessage.setActivity(this);
		ShowMessage.showDialog();
		ShowMessage.showToast();

		//adjust 初始化
		AdjustConfig config = new AdjustConfig(context, "YOUR_ADJUST_APP_TOKEN", AdjustConfig.ENVIRONMENT_PRODUCTION);
		// Production environment with verbose SDK logging; Adjust.onPause and Adjust.onResume in
		// the lifecycle methods below complete the session tracking that starts here.
		config.setLogLevel(LogLevel.VERBOSE);
		// Adjust is started here, so the Adjust events sent by TrackEvent, PayTrackEvent and
		// successful purchases come after this point.
		Adjust.onCreate(config);

		//---------------------------------------------------R2sdk-------------------------------------------------------------
		//初始化
		R2SDKAPI.getInstance(context).init();
		//fb初始化
		R2FacebookApi.doFbInit(getApplicationContext());
		// The permission check runs last, after every SDK has been set up; if a request is made,
		// its answer arrives later in onRequestPermissionsResult.
		PermissionHelperRequestPermissions();
	}

	
	//获取外部存储的路径(适配Android 6.0)
	public String GetExternalStoragePersistentDataPath()
	{
		// Callers can get three kinds of result: an empty string (storage not mounted, or API 23+
		// with no matching volume), null (below API 23 when SECONDARY_STORAGE is unset, because
		// getenv gives null), or a directory path.
		String extMemPath = "";
		String storageState = Environment.getExternalStorageState();
		if (storageState.equals(Environment.MEDIA_MOUNTED)) {
			//6.0 以上 Android分区结构重新調整了，我们需要用上以下 API 來取得多個傳入的存儲位置 
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
				// Returns one app-specific files directory per storage volume, and entries can be
				// null, as the check below handles.
				File[] externalFilesDirs = this.getExternalFilesDirs(null);
				File externalStorage = null;
				for( int f = 0; f < externalFilesDirs.length; f++ ) 
				{
					File externalFile = externalFilesDirs[f];
					// An unavailable volume has a null entry.
					if (externalFile == null) {
						continue;
					}
					boolean isRemovable = Environment.isExternalStorageRemovable(externalFile);
					boolean isEmulated = Environment.isExternalStorageEmulated(externalFile);
					// Only a volume that is removable and not emulated is taken, such as a
					// physical SD card, so the emulated primary storage is skipped; the first
					// match in array order wins.
					if( isRemovable && !isEmulated ) {
						externalStorage =externalFile;
						break;
					}
				}

				if(externalStorage!=null){
					return externalStorage.getAbsolutePath();
				}
			}
			else{		 
				// Below API 23 the volume comes from the environment; for example
				// "/storage/sdcard1" becomes
				// "/storage/sdcard1/Android/Data/com.beldevia.myhero/files".
				extMemPath=System.getenv("SECONDARY_STORAGE");
				if(extMemPath!=null && !extMemPath.isEmpty())
				{
					extMemPath = extMemPath+"/Android/Data/"+this.getPackageName()+"/files";
				}
			}
		}
		return extMemPath;
	}
	
	
	// 获取SD卡可用容量
	public long ReadSDCardAvailSize() {
		// If the state is anything but mounted, 0 is returned and StatFs is never built.
		String state = Environment.getExternalStorageState();
		if (!Environment.MEDIA_MOUNTED.equals(state)) {
			return 0;
		}

		// 获取SD卡状态，如果SD卡插入了手机
		File file = Environment.getExternalStorageDirectory();
		// Measures the primary external storage root, not the removable volume that
		// ReadExterSDCardAvailSize uses.
		StatFs sf = new StatFs(file.getPath());
		// 获取单个数据块的大小(Byte)
		long blockSize = 0;
		// 空闲的数据块的数量
		long availableBlocks = 0;
		// API 18 added the long getters; older devices use the int getters, whose results are
		// widened to long here.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
			blockSize = sf.getBlockSizeLong();
			availableBlocks = sf.getAvailableBlocksLong();
		} else {
			blockSize = sf.getBlockSize();
			availableBlocks = sf.getAvailableBlocks();
		}

		// Free bytes are the available block count times the block size; for example 1,000,000
		// blocks × 4096 bytes = 4,096,000,000 bytes, which is logged and returned as 4,000,000 KB.
		long blsize = availableBlocks * blockSize;
		String myLogSm = "可用的block数目：:" + availableBlocks + ",剩余空间:" + blsize / 1024 + "KB";
		Log.d("", myLogSm);
		// The same product is computed again and divided by 1024 with integer division, so a
		// remainder under 1 KB is dropped.
		return (availableBlocks * blockSize) / 1024; // 单位KB
	}

	// 获取外置SD卡可用容量
	public long ReadExterSDCardAvailSize() {
		String state = Environment.getExternalStorageState();
		// 獲取的是額外内存存儲路徑
		String sdCardPath = GetExternalStoragePersistentDataPath();
		// Returns 0 unless storage is mounted and the helper found a real path, which covers both
		// its null and its empty-string results.
		if (!Environment.MEDIA_MOUNTED.equals(state) || sdCardPath == null || sdCardPath.isEmpty()) {
			return 0;
		}
		// 获取单个数据块的大小(Byte)
		long blockSize = 0;
		// 空闲的数据块的数量
		long availableBlocks = 0;
		
		// StatFs reports on the file system that holds this path, so the figure is the free space
		// of the removable volume found by the helper.
		StatFs sf = new StatFs(sdCardPath);		

		// Same API 18 split as in ReadSDCardAvailSize.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
			blockSize = sf.getBlockSizeLong();
			availableBlocks = sf.getAvailableBlocksLong();
		} else {
			blockSize = sf.getBlockSize();
			availableBlocks = sf.getAvailableBlocks();
		}

		long blsize = availableBlocks * blockSize;
		String myLogSm = "可用的block数目：:" + availableBlocks + ",剩余空间:" + blsize / 1024 + "KB";
		Log.d("", myLogSm);
		// Result is in KB, rounded down.
		return (availableBlocks * blockSize) / 1024; // 单位KB
	}
	
	
	// 获取系统存储空间
	
		public long ReadSystemAvailSize() {
			// getRootDirectory is the system partition, so this reports free space there, not in
			// user storage.
			File file = Environment.getRootDirectory();
			StatFs stat = new StatFs(file.getPath());
			long blockSize;
			long availableBlocks;
			// Same API 18 split between long and int getters as the other two size readers.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
				blockSize = stat.getBlockSizeLong();
				availableBlocks = stat.getAvailableBlocksLong();
			} else {
				blockSize = stat.getBlockSize(); // Byte
				availableBlocks = stat.getAvailableBlocks();
			}
			String myLogSm = "可用的block数目：:" + availableBlocks + ",可用大小:" + ((availableBlocks * blockSize) / 1024) + "KB";
			Log.d("", myLogSm);
			// Available blocks × block size / 1024 gives KB; for example 50,000 × 4096 / 1024 =
			// 200,000.
			return ((availableBlocks * blockSize) / 1024);
		}
	
	
	//显示提示窗
	public void ShowDialog(
	String title,String message,String confirmButtonStr,String cancelButtonStr,
	final String behaviourGameObject,final String behaviourMethod,final String confirmMsg,final String cancelMsg
	)
	{
		// The builder is configured on the calling thread; only create and show are posted to the
		// UI thread below.
		final AlertDialog.Builder dialog=new AlertDialog.Builder(MainActivity.this);
		dialog.setTitle(title);
		dialog.setMessage(message);
		// Together with setCanceledOnTouchOutside(false) below, this means the dialog closes only
		// through one of its buttons.
		dialog.setCancelable(false);
		dialog.setPositiveButton(confirmButtonStr, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) //设置确定按钮
			{
				// The parameters hide the fields of the same name, so the reply goes to the
				// GameObject passed in, not to the configured default; an empty GameObject name
				// sends no reply.
				if(!"".equals(behaviourGameObject)){
					UnityPlayer.UnitySendMessage(behaviourGameObject, behaviourMethod,confirmMsg);
				}
			}
		});
		// An empty cancel label gives a dialog with only the confirm button.
		if(!"".equals(cancelButtonStr)){
			dialog.setNegativeButton(cancelButtonStr, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) //设置取消按钮
				{
					if(!"".equals(behaviourGameObject)){
						UnityPlayer.UnitySendMessage(behaviourGameObject, behaviourMethod,cancelMsg);
					}
				}
			});
		}
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog alertDialog= dialog.create();
				alertDialog.setCanceledOnTouchOutside(false);
				alertDialog.show();
			}
		});

	}


	//-----------------------------------------------------申请权限-----------------------------------------------------------------
	public boolean PermissionUtilHasPermission(Context context, String permission) {
		// Below API 23 permissions are granted at install time, so true is returned without
		// checking.
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
				|| context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	public void PermissionUtilRequestPermissions(Activity activity, String[] permissions, int requestCode) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// Does nothing below API 23, so no result callback follows there.
			activity.requestPermissions(permissions, requestCode);
		}
	}

	/**
	 * Returns null, never an empty array, when nothing is denied or when below API 23; callers
	 * must test for null.
	 */
	public String[] PermissionUtilGetDeniedPermissions(Context context, String[] permissions) {
		String[] deniedPermissions = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			ArrayList<String> deniedPermissionList = new ArrayList<>();
			for (String permission : permissions) {
				if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
					deniedPermissionList.add(permission);
				}
			}
			if (deniedPermissionList.size() > 0) {
				deniedPermissions = deniedPermissionList.toArray(new String[deniedPermissionList.size()]);
			}
		}
		return deniedPermissions;

	}

	public void PermissionHelperRequestPermissions() {
		String[] deniedPermissions = PermissionUtilGetDeniedPermissions(this, GetPermissions());

		// Null or empty means nothing is missing, so success is reported at once without asking
		// the user.
		if (deniedPermissions == null || deniedPermissions.length <= 0) {
			RequestPermissionsSuccess();

		} else {
			// Only the denied subset is requested; the answer comes back through
			// onRequestPermissionsResult with this same code.
			PermissionUtilRequestPermissions(this, deniedPermissions, GetPermissionsRequestCode());
		}
	}

	public boolean PermissionHelperRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
															@NonNull int[] grantResults) {
		boolean handled = false;
		// Results for any other request code are not handled, and false is returned so that
		// onRequestPermissionsResult passes them to the superclass.
		if (requestCode == GetPermissionsRequestCode()) {
			boolean grant = true;
			handled = true;
			// A single denied entry fails the whole request; an empty grantResults array has no
			// entries to check, so it leaves grant true.
			for (int r : grantResults) {
				if (r == PackageManager.PERMISSION_DENIED) {
					grant = false;
					break;
				}
			}
			if (grant) {
				RequestPermissionsSuccess();
			} else {
				RequestPermissionsFail();
			}
		}
		return handled;
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
										   @NonNull int[] grantResults) {
		// Only results this helper did not claim reach the inherited handler.
		if (!PermissionHelperRequestPermissionsResult(requestCode, permissions, grantResults))
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	// 申请权限时的请求码
	public int GetPermissionsRequestCode()
	{
		// Must match between PermissionHelperRequestPermissions and
		// PermissionHelperRequestPermissionsResult, since that method compares against this value.
		return 10000;
	}
	// 获取需要申请的权限列表
	public String[] GetPermissions()
	{
		// The permissions PermissionHelperRequestPermissions checks at start-up; any not yet
		// granted are requested together.
		return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET };

	}
	// 申请权限成功
	public void RequestPermissionsSuccess() {}
	// 申请权限失败
	public void RequestPermissionsFail() {	}

	
	
	//获取权限（Android 6.0）
	public boolean GetPermission(String _Permission)
	{
		boolean result = false;
		// Both branches treat any result other than PERMISSION_GRANTED as false; PermissionChecker
		// can also return a denied-by-app-op value, which gives false as well.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			int permission = ContextCompat.checkSelfPermission(this,_Permission);
			result = (permission == PackageManager.PERMISSION_GRANTED);
		} else {
			
			int permission = PermissionChecker.checkSelfPermission(this,_Permission);
			result = (permission == PackageManager.PERMISSION_GRANTED);
		}
		return result;
	}
	
	
	//获取Ip
	public String GetIp(){
		String ipaddress="";
		try { 
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
						ipaddress=inetAddress.getHostAddress();
						return ipaddress;
					}
				}
			}
		} catch (SocketException ex) {
			ex.printStackTrace(); 
		}
		// Empty string when no address matched or a SocketException was caught.
		return ipaddress;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// The incoming intent's extras and data are copied into a RECEIVE-action intent for
		// Firebase's MessageForwardingService, which is started with it.
		Intent msgs = new Intent(this, MessageForwardingService.class);
		msgs.setAction("com.google.android.c2dm.intent.RECEIVE");
		msgs.putExtras(intent);
		msgs.setData(intent.getData());
		this.startService(msgs);
	}

	/**
	 * 异常时发送Json
	 * @param error 异常信息
	 */
	public void OnException(String error) {
		// Sends {"Msg":"Exception","error":...} to the current target; if building it fails, the
		// stack trace is only printed, so this never calls itself again.
		try {
			JSONObject jsonData = new JSONObject();
			jsonData.put("Msg", "Exception");
			jsonData.put("error", error);
			UnitySendMessage(jsonData.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * 发送Json至Unity
	 * @param msg 消息
	 */
	public void UnitySendMessage(final String msg) {
		// Posted to the UI thread so callers on any thread can reply; msg is fixed now, but the
		// target fields are read when the Runnable runs.
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UnityPlayer.UnitySendMessage(behaviourGameObject, behaviourMethod, msg);

			}
		});
	}

	/**
	 * 设置发送配置
	 * @param jsonstr json配置字符串
	 */
	public void SetUnitySendMessageConfig(String jsonstr) {

		try {
			JSONObject jsondata=new JSONObject(jsonstr);
			// Both keys must be present; otherwise the target is left unchanged and the error goes
			// to the old target, e.g. {"behaviourGameObject":"Hud"} alone produces a JsonStrError
			// reply.
			if(jsondata.has("behaviourGameObject") && jsondata.has("behaviourMethod")){
				behaviourGameObject = jsondata.getString("behaviourGameObject");
				behaviourMethod = jsondata.getString("behaviourMethod");
			}
			else {
				OnException("SetUnitySendMessageConfig JsonStrError:"+jsonstr);
			}
		} catch (Exception e) {
			OnException("SetUnitySendMessageConfig Exception:"+e.toString());
		}

	}

	// -----------------------------------------------------注册登录-----------------------------------------------------------------

	/**
	 * 检测R2token 是否存在 true存在
	 */
	public boolean IsTokenExists(){
		// Returns synchronously on the caller's thread, unlike the login calls below.
		return R2SDK.getInstance(context).isTokenExists(context);
	}

	/**
	 * 直接登入以前登录存有的R2token
	 */
	public void LoginWithToken(){


		// The SDK call is made from the UI thread; its callbacks each send one reply with "Msg"
		// set to LoginWithToken plus OnSuccess, OnCancel or OnError.
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try{
					R2SDK.getInstance(context).loginWithToken(context, new R2Callback<ResponseLoginData>() {
						@Override
						public void onSuccess(ResponseLoginData result) {
							try{
								// The same result fields are copied in each of the four login
								// methods; only the "Msg" value differs.
								String timestamp = result.getTimestamp();
								String sign = result.getSign();
								String msg = result.getMsg();
								String code = result.getCode();
								String r2Uid = result.getR2Uid();
								String r2Name = result.getR2UserName();
								String r2Account = result.getBoundR2Account();
								String r2emailAccount = result.getR2EmailAccount();
								String fbUid = result.getFBUid();
								String gpUid = result.getGPUid();
								String tUid = result.getTwitterUid();
								boolean isBoundToFbAccount = result.isBoundToFbAccount();
								boolean isBoundToGoogleGamesAccount = result.isBoundToGoogleGamesAccount();
								JSONObject data=result.getData();

								// With org.json, putting a null value removes the key, so a getter
								// that returns null leaves that key out of the reply.
								JSONObject jsonData=new JSONObject();
								jsonData.put("Msg","LoginWithTokenOnSuccess");
								jsonData.put("timestamp", timestamp);
								jsonData.put("sign", sign);
								jsonData.put("msg", msg);
								jsonData.put("code", code);
								jsonData.put("r2Uid", r2Uid);
								jsonData.put("r2Name", r2Name);
								jsonData.put("r2Account", r2Account);
								jsonData.put("r2emailAccount", r2emailAccount);
								jsonData.put("fbUid", fbUid);
								jsonData.put("gpUid", gpUid);
								jsonData.put("tUid", tUid);
								jsonData.put("isBoundToFbAccount", isBoundToFbAccount);
								jsonData.put("isBoundToGoogleGamesAccount", isBoundToGoogleGamesAccount);

								// data is nested as a JSON object, not as a string.
								jsonData.put("data", data);
								UnitySendMessage(jsonData.toString());
							} catch (Exception e) {
								// Any failure while building the reply becomes an Exception reply
								// that carries the method name.
								OnException("LoginWithToken Exception:"+e.toString());
							}
						}
						@Override
						public void onCancel() {
							try{
								JSONObject jsonData=new JSONObject();
								// A cancel reply carries only its "Msg".
								jsonData.put("Msg","LoginWithTokenOnCancel");
								UnitySendMessage(jsonData.toString());
							} catch (Exception e) {
								OnException("LoginWithToken Exception:"+e.toString());
							}
						}
						@Override
						public void onError(R2Error error) {
							try{
								JSONObject jsonData=new JSONObject();
								jsonData.put("Msg","LoginWithTokenOnError");
								// Error replies carry the SDK's code and desc under those keys.
								jsonData.put("code", error.getCode());
								jsonData.put("desc", error.getDesc());
								UnitySendMessage(jsonData.toString());
							} catch (Exception e) {
								OnException("LoginWithToken Exception:"+e.toString());
							}
						}
					});
				}
				catch (Exception e) {
					OnException("LoginWithToken Exception:" + e.toString());
				}
			}
		});
	}


	/**
	 * R2 游戏通过 Facebook 登录接口
	 */
	public void LoginWithFacebookUid(){

		// Same flow as LoginWithToken, but through the Facebook-uid login of the SDK, with replies
		// named LoginWithFacebookUid plus OnSuccess, OnCancel or OnError.
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try{
					R2SDK.getInstance(context).loginWithFacebookUid(context, new R2Callback<ResponseLoginData>() {
						@Override
						public void onSuccess(ResponseLoginData result) {
							try{
								String timestamp = result.getTimestamp();
								String sign = result.getSign();
								String msg = result.getMsg();
								String code = result.getCode();
								String r2Uid = result.getR2Uid();
								String r2Name = result.getR2UserName();
								String r2Account = result.getBoundR2Account();
								String r2emailAccount = result.getR2EmailAccount();
								String fbUid = result.getFBUid();
								String gpUid = result.getGPUid();
								String tUid = result.getTwitterUid();
								boolean isBoundToFbAccount = result.isBoundToFbAccount();
								boolean isBoundToGoogleGamesAccount = result.isBoundToGoogleGamesAccount();
								JSONObject data=result.getData();

								JSONObject jsonData=new JSONObject();
								// Same reply keys as LoginWithToken's success reply.
								jsonData.put("Msg","LoginWithFacebookUidOnSuccess");
								jsonData.put("timestamp", timestamp);
								jsonData.put("sign", sign);
								jsonData.put("msg", msg);
								jsonData.put("code", code);
								jsonData.put("r2Uid", r2Uid);
								jsonData.put("r2Name", r2Name);
								jsonData.put("r2Account", r2Account);
								jsonData.put("r2emailAccount", r2emailAccount);
								jsonData.put("fbUid", fbUid);
								jsonData.put("gpUid", gpUid);
								jsonData.put("tUid", tUid);
								jsonData.put("isBoundToFbAccount", isBoundToFbAccount);
								jsonData.put("isBoundToGoogleGamesAccount", isBoundToGoogleGamesAccount);

								jsonData.put("data", data);
								UnitySendMessage(jsonData.toString());
							} catch (Exception e) {
								OnException("LoginWithFacebookUid Exception:"+e.toString());
							}
						}
						@Override
						public void onCancel() {
							try{
								JSONObject jsonData=new JSONObject();
								jsonData.put("Msg","LoginWithFacebookUidOnCancel");
								UnitySendMessage(jsonData.toString());
							} catch (Exception e) {
								OnException("LoginWithFacebookUid Exception:"+e.toString());
							}
						}
						@Override
						public void onError(R2Error error) {
							try{
								JSONObject jsonData=new JSONObject();
								jsonData.put("Msg","LoginWithFacebookUidOnError");
								jsonData.put("code", error.getCode());
								jsonData.put("desc", error.getDesc());
								UnitySendMessage(jsonData.toString());
							} catch (Exception e) {
								OnException("LoginWithFacebookUid Exception:"+e.toString());
							}
						}
					});
				}
				catch (Exception e) {
					OnException("LoginWithFacebookUid Exception:" + e.toString());
				}
			}
		});
	}

	/**
	 * R2 游戏通过 GoogleGames 登录接口
	 */
	public void LoginWithGoogleGamesUid(){

		// Same flow as LoginWithToken, through the Google Games uid login, with replies named
		// LoginWithGoogleGamesUid plus the outcome.
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try{
					R2SDK.getInstance(context).loginWithGoogleGamesUid(context, new R2Callback<ResponseLoginData>() {
						@Override
						public void onSuccess(ResponseLoginData result) {
							try{
								String timestamp = result.getTimestamp();
								String sign = result.getSign();
								String msg = result.getMsg();
								String code = result.getCode();
								String r2Uid = result.getR2Uid();
								String r2Name = result.getR2UserName();
								String r2Account = result.getBoundR2Account();
								String r2emailAccount = result.getR2EmailAccount();
								String fbUid = result.getFBUid();
								String gpUid = result.getGPUid();
								String tUid = result.getTwitterUid();
								boolean isBoundToFbAccount = result.isBoundToFbAccount();
								boolean isBoundToGoogleGamesAccount = result.isBoundToGoogleGamesAccount();
								JSONObject data=result.getData();

								JSONObject jsonData=new JSONObject();
								// Same reply keys as the other login success replies.
								jsonData.put("Msg","LoginWithGoogleGamesUidOnSuccess");
								jsonData.put("timestamp", timestamp);
								jsonData.put("sign", sign);
								jsonData.put("msg", msg);
								jsonData.put("code", code);
								jsonData.put("r2Uid", r2Uid);
								jsonData.put("r2Name", r2Name);
								jsonData.put("r2Account", r2Account);
								jsonData.put("r2emailAccount", r2emailAccount);
								jsonData.put("fbUid", fbUid);
								jsonData.put("gpUid", gpUid);
								jsonData.put("tUid", tUid);
								jsonData.put("isBoundToFbAccount", isBoundToFbAccount);
								jsonData.put("isBoundToGoogleGamesAccount", isBoundToGoogleGamesAccount);

								jsonData.put("data", data);
								UnitySendMessage(jsonData.toString());
							} catch (Exception e) {
								OnException("LoginWithGoogleGamesUid Exception:"+e.toString());
							}
						}
						@Override
						public void onCancel() {
							try{
								JSONObject jsonData=new JSONObject();
								jsonData.put("Msg","LoginWithGoogleGamesUidOnCancel");
								UnitySendMessage(jsonData.toString());
							} catch (Exception e) {
								OnException("LoginWithGoogleGamesUid Exception:"+e.toString());
							}
						}
						@Override
						public void onError(R2Error error) {
							try{
								JSONObject jsonData=new JSONObject();
								jsonData.put("Msg","LoginWithGoogleGamesUidOnError");
								jsonData.put("code", error.getCode());
								jsonData.put("desc", error.getDesc());
								UnitySendMessage(jsonData.toString());
							} catch (Exception e) {
								OnException("LoginWithGoogleGamesUid Exception:"+e.toString());
							}
						}
					});
				}
				catch (Exception e) {
					OnException("LoginWithGoogleGamesUid Exception:" + e.toString());
				}
			}
		});
	}


	/**
	 * R2 游戏通过 游客登录接口
	 */
	public void LoginWithGuestUid(){

		// Same flow again for guest login, with replies named LoginWithGuestUid plus the outcome.
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try{
					R2SDK.getInstance(context).loginWithGuestUid(context, new R2Callback<ResponseLoginData>() {
						@Override
						public void onSuccess(ResponseLoginData result) {
							try{
								String timestamp = result.getTimestamp();
								String sign = result.getSign();
								String msg = result.getMsg();
								String code = result.getCode();
								String r2Uid = result.getR2Uid();
								String r2Name = result.getR2UserName();
								String r2Account = result.getBoundR2Account();
								String r2emailAccount = result.getR2EmailAccount();
								String fbUid = result.getFBUid();
								String gpUid = result.getGPUid();
								String tUid = result.getTwitterUid();
								boolean isBoundToFbAccount = result.isBoundToFbAccount();
								boolean isBoundToGoogleGamesAccount = result.isBoundToGoogleGamesAccount();
								JSONObject data=result.getData();

								JSONObject jsonData=new JSONObject();
								// Same reply keys as the other login success replies.
								jsonData.put("Msg","LoginWithGuestUidOnSuccess");
								jsonData.put("timestamp", timestamp);
								jsonData.put("sign", sign);
								jsonData.put("msg", msg);
								jsonData.put("code", code);
								jsonData.put("r2Uid", r2Uid);
								jsonData.put("r2Name", r2Name);
								jsonData.put("r2Account", r2Account);
								jsonData.put("r2emailAccount", r2emailAccount);
								jsonData.put("fbUid", fbUid);
								jsonData.put("gpUid", gpUid);
								jsonData.put("tUid", tUid);
								jsonData.put("isBoundToFbAccount", isBoundToFbAccount);
								jsonData.put("isBoundToGoogleGamesAccount", isBoundToGoogleGamesAccount);

								jsonData.put("data", data);
								UnitySendMessage(jsonData.toString());
							} catch (Exception e) {
								OnException("LoginWithGuestUid Exception:"+e.toString());
							}
						}
						@Override
						public void onCancel() {
							try{
								JSONObject jsonData=new JSONObject();
								jsonData.put("Msg","LoginWithGuestUidOnCancel");
								UnitySendMessage(jsonData.toString());
							} catch (Exception e) {
								OnException("LoginWithGuestUid Exception:"+e.toString());
							}
						}
						@Override
						public void onError(R2Error error) {
							try{
								JSONObject jsonData=new JSONObject();
								jsonData.put("Msg","LoginWithGuestUidOnError");
								jsonData.put("code", error.getCode());
								jsonData.put("desc", error.getDesc());
								UnitySendMessage(jsonData.toString());
							} catch (Exception e) {
								OnException("LoginWithGuestUid Exception:"+e.toString());
							}
						}
					});
				}
				catch (Exception e) {
					OnException("LoginWithGuestUid Exception:" + e.toString());
				}
			}
		});
	}

	/**
	 * 获取Facebook帐号的名称
	 */
	public String GetFacebookName(String facebookUid) {
		// Returns synchronously on the caller's thread.
		return R2SDK.getInstance(context).getFacebookName(context, facebookUid);
	}

	/**
	 * 获取GoggleGames帐号的名称
	 */
	public String GetGoogleGamesName(String googleGamesUid) {
		return R2SDK.getInstance(context).getGoogleGamesName(context, googleGamesUid);
	}

	/**
	 * 退出登录
	 */
	public void Logout() {
		// Runs on the caller's thread and sends no reply to Unity.
		R2SDK.getInstance(context).logout(context);
	}

	// -----------------------------------------------------账号绑定-----------------------------------------------------------------
	/**
	 * 绑定GoogleGames帐号
	 * jsonstr{"r2Uid"}
	 */
	public void BindGoogleGames(String jsonstr) {

		// Parsing happens inside the posted Runnable, so bad JSON is reported later as a reply,
		// never thrown back to the caller.
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try{
					JSONObject jsondata=new JSONObject(jsonstr);
					// Without "r2Uid" the SDK is not called and a JsonStrError reply that echoes
					// the input is sent.
					if(jsondata.has("r2Uid")){
						String r2Uid = jsondata.getString("r2Uid");
						R2SDKAPI.getInstance(context).bindGoogleGames(context, r2Uid, new R2APICallback<ResponseBindThirdPartyUidData>() {
							@Override
							public void onCompleted(int code, String msg, ResponseBindThirdPartyUidData t) {
								try {
									JSONObject jsonData=new JSONObject();
									jsonData.put("Msg","BindGoogleGamesOnCompleted");
									jsonData.put("code", code);
									jsonData.put("msg", msg);
									// With a null t the reply has only Msg, code and msg.
									if (t != null) {
										jsonData.put("inputR2Uid", t.getInputR2Uid());
										jsonData.put("inputTPUid", t.getInputTPUid());
										jsonData.put("r2UidOfInputTPUid", t.getR2UidOfInputTPUid());
										jsonData.put("tpUidOfInputR2Uid", t.getTpUidOfInputR2Uid());
										jsonData.put("data", t.getData());
									}
									UnitySendMessage(jsonData.toString());
								} catch (Exception e) {
									OnException("BindGoogleGames Exception:" + e.toString());
								}

							}
						});

					}
					else{
						OnException("BindGoogleGames JsonStrError:"+jsonstr);
					}
				} catch (Exception e) {
					OnException("BindGoogleGames Exception:" + e.toString());
				}
			}
		});
	}


	/**
	 * 绑定Facebook帐号
	 * jsonstr{"r2Uid"}
	 */
	public void BindFacebook(String jsonstr) {

		// Same flow as BindGoogleGames, through the Facebook bind of R2SDKAPI, with
		// "BindFacebookOnCompleted" replies.
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try{
					JSONObject jsondata=new JSONObject(jsonstr);
					if(jsondata.has("r2Uid")){
						String r2Uid = jsondata.getString("r2Uid");
						R2SDKAPI.getInstance(context).bindFacebook(context, r2Uid , new R2APICallback<ResponseBindThirdPartyUidData>() {
							@Override
							public void onCompleted(int code, String msg, ResponseBindThirdPartyUidData t) {
								try {
									JSONObject jsonData=new JSONObject();
									jsonData.put("Msg","BindFacebookOnCompleted");
									jsonData.put("code", code);
									jsonData.put("msg", msg);
									// Same null handling as the Google Games bind.
									if (t != null) {
										jsonData.put("inputR2Uid", t.getInputR2Uid());
										jsonData.put("inputTPUid", t.getInputTPUid());
										jsonData.put("r2UidOfInputTPUid", t.getR2UidOfInputTPUid());
										jsonData.put("tpUidOfInputR2Uid", t.getTpUidOfInputR2Uid());
										jsonData.put("data", t.getData());
									}
									UnitySendMessage(jsonData.toString());
								} catch (Exception e) {
									OnException("BindFacebook Exception:" + e.toString());
								}
							}
						});
					}
					else{
						OnException("BindFacebook JsonStrError:"+jsonstr);
					}
				} catch (Exception e) {
					// This method alone also writes the failure to logcat before replying.
					Log.d("MainActivity", "BindFacebook Exception:" + e.toString());
					OnException("BindFacebook Exception:" + e.toString());
				}
			}
		});
	}

	/**
	 * RG解除与第3方的关联
	 * jsonstr{"r2Uid","thirdPartyType"}
	 */
	public void UnbindThridPartyUid(String jsonstr) {

		// Expects {"r2Uid":...,"thirdPartyType":...}; unlike the binds, this call goes through
		// R2SDK and has separate success, error and cancel callbacks.
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try{
					JSONObject jsondata=new JSONObject(jsonstr);
					// Both keys are required; if either is missing, a JsonStrError reply is sent
					// and the SDK is not called.
					if(jsondata.has("r2Uid") && jsondata.has("thirdPartyType") ){
						String r2Uid = jsondata.getString("r2Uid");
						// Captured so that the success reply can echo which third party was
						// unbound; the error and cancel replies do not include it.
						final String  thirdPartyType = jsondata.getString("thirdPartyType");
						R2SDK.getInstance(context).unbindThridPartyUid(r2Uid,thirdPartyType,new R2Callback<ResponseUnbindThirdPartyUidData>() {
							@Override
							public void onSuccess(ResponseUnbindThirdPartyUidData result) {
								try {
									JSONObject jsonData=new JSONObject();
									jsonData.put("Msg","UnbindThridPartyUidOnSuccess");
									jsonData.put("code", result.getCode());
									jsonData.put("msg", result.getMsg());
									jsonData.put("data", result.getData());
									jsonData.put("thirdPartyType", thirdPartyType);
									UnitySendMessage(jsonData.toString());
								} catch (Exception e) {
									OnException("UnbindThridPartyUid Exception:" + e.toString());
								}

							}

							@Override
							public void onError(R2Error error) {
								try {
									JSONObject jsonData=new JSONObject();
									jsonData.put("Msg","UnbindThridPartyUidOnError");
									jsonData.put("code", error.getCode());
									jsonData.put("desc", error.getDesc());
									UnitySendMessage(jsonData.toString());
								} catch (Exception e) {
									OnException("UnbindThridPartyUid Exception:" + e.toString());
								}
							}

							@Override
							public void onCancel() {
								try {
									JSONObject jsonData=new JSONObject();
									jsonData.put("Msg","UnbindThridPartyUidOnCancel");
									UnitySendMessage(jsonData.toString());
								} catch (Exception e) {
									OnException("UnbindThridPartyUid Exception:" + e.toString());
								}
							}
						});

					}
					else{
						OnException("UnbindThridPartyUid JsonStrError:"+jsonstr);
					}
				} catch (Exception e) {
					OnException("UnbindThridPartyUid Exception:" + e.toString());
				}
			}
		});
	}


	//-----------------------------------------------------GoogleGamesApi-----------------------------------------------------------------
	/**
	 * 显示成就
	 */
	public void ShowAchievements() {

		// Posted to the UI thread because it opens a Google Games screen; no reply is sent.
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				R2GoogleGamesApi.showAchievements(context);
			}
		});
	}
	/**
	 * 解锁成就
	 * jsonstr{achievementId}
	 */
	public boolean UnlockAchievement(String jsonstr) {
		// Runs on the caller's thread and returns false when the key is missing, the JSON is bad
		// or anything throws; those cases also send an Exception reply.
		boolean isSuccess=false;
		try{
			JSONObject jsondata=new JSONObject(jsonstr);
			if(!jsondata.has("achievementId")){
				OnException("UnlockAchievement JsonStrError:"+jsonstr);

			}
			else{
				String achievementId = jsondata.getString("achievementId");
				// The result is whatever the Google Games wrapper returns for this achievement id.
				isSuccess = R2GoogleGamesApi.unlockAchievement(context, achievementId);
			}
		} catch (Exception e) {
			OnException("UnlockAchievement Exception:"+e.toString());
		}
		return isSuccess;
	}

	/**
	 * 增加成就进度
	 * jsonstr{achievementId,step}
	 */
	public boolean IncrementAchievement(String jsonstr) {
		// Same contract as UnlockAchievement, with both achievementId and step required.
		boolean isSuccess=false;
		try{
			JSONObject jsondata=new JSONObject(jsonstr);
			if(!jsondata.has("achievementId") || !jsondata.has("step")){
				OnException("IncrementAchievement JsonStrError:"+jsonstr);
			}
			else{
				String achievementId = jsondata.getString("achievementId");
				// step is read with getString, which also accepts a JSON number, then parsed as
				// int; "5" or 5 gives 5, while "2.5" throws and ends in false plus an Exception
				// reply.
				int step = Integer.parseInt(jsondata.getString("step"));

				isSuccess = R2GoogleGamesApi.incrementAchievement(context, achievementId, step);
			}
		} catch (Exception e) {
			OnException("IncrementAchievement Exception:"+e.toString());
		}
		return isSuccess;
	}



	//-----------------------------------------------------GoogleIabApi-----------------------------------------------------------------
	/**
	 * 购买产品，外部统计
	 * jsonstr{productId,serverId,userId,roleId,mobileTrans,adjustTrackToken,adjustTrackAmount,unit}
	 */
	public void DoIabPayExternalTrack(String jsonstr) {

		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try{
					JSONObject jsondata=new JSONObject(jsonstr);
					// All eight keys must be present; a single missing key sends a JsonStrError
					// reply and starts no purchase.
					if(!jsondata.has("productId")||!jsondata.has("serverId")||!jsondata.has("userId")||!jsondata.has("roleId")
							||!jsondata.has("mobileTrans")||!jsondata.has("adjustTrackToken")||!jsondata.has("adjustTrackAmount")||!jsondata.has("unit")){
						OnException("DoIabPayExternalTrack JsonStrError:"+jsonstr);
					}
					else{
						String productId = jsondata.getString("productId");
						String serverId = jsondata.getString("serverId");
						String userId = jsondata.getString("userId");
						String roleId = jsondata.getString("roleId");
						String mobileTrans = jsondata.getString("mobileTrans");
						String adjustTrackToken = jsondata.getString("adjustTrackToken");
						final  String unit = jsondata.getString("unit");
						// The amount is read as text and parsed, so "4.99" and 4.99 both give
						// 4.99, while a non-numeric value throws and is reported.
						final double adjustTrackAmount = Double.parseDouble(jsondata.getString("adjustTrackAmount"));
						// The callback is built before the purchase starts and captures the parsed
						// values that the success path needs for Adjust.
						GoogleIabCallback<GoogleIabResult> payCallback = new GoogleIabCallback<GoogleIabResult>() {
							@Override
							public void onSuccess(GoogleIabResult rst) {
								String mSku = rst.getSku();
								String orderId = rst.getOrderId();
								// The revenue event goes to Adjust only on success, before the
								// Unity reply; it carries the order id and the user id as the
								// "uid" callback parameter.
								AdjustEvent event = new AdjustEvent(adjustTrackToken);
								event.setRevenue(adjustTrackAmount, unit);
								event.setOrderId(rst.getOrderId());
								event.addCallbackParameter("uid",userId);
								Adjust.trackEvent(event);
								try {
									JSONObject jsonData=new JSONObject();
									jsonData.put("Msg","DoIabPayExternalTrackOnSuccess");
									jsonData.put("mSku", mSku);
									jsonData.put("orderId", orderId);
									UnitySendMessage(jsonData.toString());
								} catch (Exception e) {
									OnException("DoIabPayExternalTrack Exception:" + e.toString());
								}
							}
							@Override
							public void onCancel() {
								try {
									JSONObject jsonData=new JSONObject();
									jsonData.put("Msg","DoIabPayExternalTrackOnCancel");
									UnitySendMessage(jsonData.toString());
								} catch (Exception e) {
									OnException("DoIabPayExternalTrack Exception:" + e.toString());
								}
							}
							@Override
							public void onError(GoogleIabError error) {
								try {
									JSONObject jsonData=new JSONObject();
									jsonData.put("Msg","DoIabPayExternalTrackOnError");
									jsonData.put("code", error.getCode());
									jsonData.put("desc", error.getDescription());
									UnitySendMessage(jsonData.toString());
								} catch (Exception e) {
									OnException("DoIabPayExternalTrack Exception:" + e.toString());
								}
							}
						};
						// unit is not passed to the purchase call; it is used only in the Adjust
						// revenue event.
						R2GoogleIabApi.doIabPayExternalTrack(context, productId, serverId, userId, roleId, mobileTrans
								, adjustTrackToken, adjustTrackAmount, payCallback);
					}
				} catch (Exception e) {
					OnException("DoIabPayExternalTrack Exception:" + e.toString());
				}
			}
		});
	}

	/**
	 * 获取内购项
	 * jsonstr[iapProductId]
	 */
	public void GetIabProducts(String jsonstr){
		try {
			// Expects a JSON array of product-id strings, e.g. ["gem_100","gem_500"]; a JSON
			// object or bad text throws and is reported. Runs on the caller's thread.
			JSONArray myJsonArray = new JSONArray(jsonstr);
			// An empty array is reported as a JsonStrError and no query is made.
			if(myJsonArray.length()==0){
				OnException("GetIabProducts JsonStrError:"+jsonstr);
			}

			else{
				ArrayList<String> product_ids = new ArrayList<String>();
				for (int j = 0; j < myJsonArray.length(); j++) {
					String product_id = myJsonArray.getString(j);
					product_ids.add(product_id);
				}

				GoogleIabCallback<HashMap<String, GoogleIabProduct>> productsCallback = new GoogleIabCallback<HashMap<String, GoogleIabProduct>>() {
					@Override
					public void onSuccess(HashMap<String, GoogleIabProduct> map) {
						// A null or empty map sends no reply at all.
						if (map != null && map.size() > 0) {
							try {
								Set<String> productIDs = map.keySet();

								JSONObject jsonDataroot=new JSONObject();
								jsonDataroot.put("Msg","GetIabProductsOnSuccess");
								JSONArray jsonArray=new JSONArray();
								// HashMap key order is unspecified, so productInfos can come back
								// in a different order than the ids were requested.
								for (String pid : productIDs) {
									GoogleIabProduct detail = map.get(pid);
									// Each entry becomes {pid, sku, title, desc, price,
									// priceCurrencyCode} inside the productInfos array.
									JSONObject jsonData=new JSONObject();
									jsonData.put("pid", pid);
									jsonData.put("sku",  detail.getSku());
									jsonData.put("title",  detail.getTitle());
									jsonData.put("desc",  detail.getDescription());
									jsonData.put("price",  detail.getPrice());
									jsonData.put("priceCurrencyCode",  detail.getPriceCurrencyCode());
									jsonArray.put(jsonData);
								}
								jsonDataroot.put("productInfos", jsonArray);
								UnitySendMessage(jsonDataroot.toString());
							} catch (Exception e) {
								OnException("GetIabProducts Exception:" + e.toString());
							}
						}
					}
					@Override
					public void onError(GoogleIabError error) {
						try {
							JSONObject jsonData=new JSONObject();
							jsonData.put("Msg","GetIabProductsOnError");
							jsonData.put("code", error.getCode());
							jsonData.put("desc", error.getDescription());
							UnitySendMessage(jsonData.toString());
						} catch (Exception e) {
							OnException("GetIabProducts Exception:" + e.toString());
						}
					}
					@Override
					public void onCancel() {
						try {
							JSONObject jsonData=new JSONObject();
							jsonData.put("Msg","GetIabProductsOnCancel");
							UnitySendMessage(jsonData.toString());
						} catch (Exception e) {
							OnException("GetIabProducts Exception:" + e.toString());
						}
					}
				};
				// The query gets the base context rather than the activity.
				R2GoogleIabApi.getIabProducts(context.getBaseContext(), product_ids,productsCallback);
			}
		}
		catch (Exception e) {
			OnException("GetIabProducts Exception:" + e.toString());
		}

	}



	// -----------------------------------------------------adjust-----------------------------------------------------------------
	/**
	 * 统计事件
	 * jsonstr{"eventstr",parameter[{"k","v"}],
	 */
	public void TrackEvent(String jsonstr)
	{
		try{
			JSONObject jsondata=new JSONObject(jsonstr);
			// Only eventstr is required; without it the event is not tracked and a JsonStrError
			// reply is sent.
			if(!jsondata.has("eventstr"))
			{
				OnException("TrackEvent JsonStrError:"+jsonstr);
			}
			else {
				String eventstr = jsondata.getString("eventstr");

				AdjustEvent event = new AdjustEvent(eventstr);
				// Optional array of {"k":...,"v":...} objects; e.g. [{"k":"level","v":"3"}] adds
				// callback parameter level=3. An entry without k or v throws, and then the event
				// is not sent.
				if (jsondata.has("parameter")) {
					JSONArray jsonArray = jsondata.getJSONArray("parameter");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jo = jsonArray.getJSONObject(i);
						event.addCallbackParameter(jo.getString("k"), jo.getString("v"));
					}
				}
				// Runs on the caller's thread; success sends no reply to Unity.
				Adjust.trackEvent(event);
			}
		} catch (Exception e) {
			OnException("TrackEvent Exception:"+e.toString());
		}
	}


	/**
	 * 支付成功统计事件
	 * jsonstr{r2Uid,eventstr,unit,adjustTrackAmount}
	 */
	public void PayTrackEvent(String jsonstr) {
		try{
			JSONObject jsondata=new JSONObject(jsonstr);
			// All four keys are required; on success an Adjust revenue event is sent with the
			// r2Uid as the "uid" callback parameter and no Unity reply.
			if(!jsondata.has("r2Uid")||!jsondata.has("eventstr") ||!jsondata.has("unit")||!jsondata.has("adjustTrackAmount")){
				OnException("PayTrackEvent JsonStrError:"+jsonstr);
			}
			else{
				String r2Uid = jsondata.getString("r2Uid");
				String  eventstr= jsondata.getString("eventstr");
				final  String unit = jsondata.getString("unit");
				// Parsed from text as in DoIabPayExternalTrack; a non-numeric amount throws and is
				// reported.
				final double adjustTrackAmount = Double.parseDouble(jsondata.getString("adjustTrackAmount"));
				AdjustEvent event = new AdjustEvent(eventstr);
				event.setRevenue(adjustTrackAmount, unit);
				event.addCallbackParameter("uid", r2Uid);
				Adjust.trackEvent(event);
			}
		} catch (Exception e) {
			OnException("PayTrackEvent Exception:"+e.toString());
		}
	}


	public void AdjustSetPushToken(final String refreshedToken)
	{
		// Passes the token straight to Adjust with the application context; no reply is sent.
		Adjust.setPushToken(refreshedToken, getApplicationContext());
	}

	@Override
	protected void onDestroy() {
		Log.d("MainActivity", "onDestroy");
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		Log.d("MainActivity", "onPause");
		super.onPause();
		// Pairs with Adjust.onResume so that Adjust sees when the app is in the foreground.
		Adjust.onPause();
	}

	@Override
	protected void onResume() {
		Log.d("MainActivity", "onResume");
		super.onResume();
		// Called after super.onResume, matching the order used in onPause.
		Adjust.onResume();
	}

	public String GetUniqueID()
	{
		String m_szLongID;
		// Builds a digit string: "35" followed by the last decimal digit of the length of each of
		// 13 Build fields, e.g. BRAND "google" (length 6) adds '6'.
		String m_szDevIDShort = "35" +
				Build.BOARD.length()%10 + Build.BRAND.length()%10 + 
				Build.CPU_ABI.length()%10 + Build.DEVICE.length()%10 + 
				Build.DISPLAY.length()%10 + Build.HOST.length()%10 + 
				Build.ID.length()%10 + Build.MANUFACTURER.length()%10 + 
				Build.MODEL.length()%10 + Build.PRODUCT.length()%10 + 
				Build.TAGS.length()%10 + Build.TYPE.length()%10 + 
				Build.USER.length()%10 ; 
		
		
		 try {  
			 // SERIAL is read by reflection; if that throws, the literal "serial" is used in its
			 // place, so a result is always produced.
			 m_szLongID=Build.class.getField ("SERIAL").get(null).toString(); 
			 // Each String hashCode is widened to long and used as the high and low 64 bits, so
			 // the same Build values and serial always give the same UUID text.
			 UUID deviceUuid = new UUID(m_szDevIDShort.hashCode(), m_szLongID.hashCode());
			 m_szLongID=deviceUuid.toString();
	      }  
	      catch (Exception e){  
	    	  m_szLongID = "serial"; 
	    	  UUID deviceUuid = new UUID(m_szDevIDShort.hashCode(), m_szLongID.hashCode());
			  m_szLongID=deviceUuid.toString();
	      }  
		
		return m_szLongID;
		
		
	}
	public String GetPackageVersion() throws PackageManager.NameNotFoundException {
			// Metadata must be requested with GET_META_DATA, or metaData is not filled in;
			// NameNotFoundException is passed on to the caller.
			ApplicationInfo appInfo = getPackageManager()
									.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			// Reads the "PackageVersion" entry of the manifest's application meta-data.
			return appInfo.metaData.getString("PackageVersion");
	}
	public String GetPlatform() throws PackageManager.NameNotFoundException {
		// Same lookup as GetPackageVersion, for the "PlatformName" entry.
		ApplicationInfo appInfo = getPackageManager()
								.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
		return appInfo.metaData.getString("PlatformName");
	}

	public String GetChannel() throws PackageManager.NameNotFoundException {
		// Same lookup, for the "ChannelName" entry.
		ApplicationInfo appInfo = getPackageManager()
				.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
		return appInfo.metaData.getString("ChannelName");
	}
	/**
	 * Language code of the default locale, e.g. "en"; GetSystemLanguageCountry gives the country
	 * part, e.g. "US".
	 */
	public String GetSystemLanguage() { return Locale.getDefault().getLanguage(); }

	public String GetSystemLanguageCountry() { return Locale.getDefault().getCountry(); }

	public String GetOSVersion()
	{
		return Build.VERSION.RELEASE;
	}

	public String GetMODEL()
	{
		return Build.MODEL;
	}
	public String GetIEMI()
	{
		String deviceId;
		// Without READ_PHONE_STATE, or when the telephony device id is null, the Settings.Secure
		// ANDROID_ID is returned instead.
		TelephonyManager mTelephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) !=
				PackageManager.PERMISSION_GRANTED) {
			deviceId=Settings.Secure.getString(this.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		else {
			// getDeviceId is called once for the null test and again for the value.
			if (mTelephony.getDeviceId() != null) {
				deviceId = mTelephony.getDeviceId();
			}
			else {
				deviceId=Settings.Secure.getString(this.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
			}
		}
		return deviceId;

	}

	public String GetBRAND()
	{
		return Build.BRAND;
	}

	/**
	 * 获取GoogleMarket
	 */
	public void ShowGoogleDetails() {
		try {
			Intent intent1 = new Intent(Intent.ACTION_VIEW);
			intent1.setData(Uri.parse("market://details?id=" + this.getPackageName()));
			// Pinned to the Play Store package; if no activity resolves, the https store URL for
			// the same package is tried, and if that fails too nothing opens.
			intent1.setPackage("com.android.vending");
			// Verify it resolves
			if (intent1.resolveActivity(context.getPackageManager()) != null) {
				context.startActivity(intent1);
			}
			else {
				Intent intent2 = new Intent(Intent.ACTION_VIEW);
				intent2.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + this.getPackageName()));
				// Verify it resolves
				if (intent2.resolveActivity(context.getPackageManager()) != null) {
					context.startActivity(intent2);
				}
			}
		} catch (ActivityNotFoundException anf) {
			Log.e("MainActivity", "GoogleMarket Intent not found");
		}
	}

	/**
	 * 获取打开Facebook页面
	 * @param facebookPageId PageName或ID
	 */
	public void ShowFacebookPage(String facebookPageId) {
		try {
			String url = "https://www.facebook.com/"+facebookPageId;
			try {
				context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
				url = "fb://page/" + facebookPageId;
			} catch (PackageManager.NameNotFoundException e) {
			}
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			// A URL that no app can open ends in the logged ActivityNotFoundException rather than
			// a crash.
			context.startActivity(intent);
		} catch (ActivityNotFoundException anf) {
			Log.e("MainActivity", "Facebook Intent not found");
		}
	}

	public void RestartApplication()
	{
		Log.d("MainActivity", "RestartApplication");

				// A background thread launches the app's launch intent with CLEAR_TOP and then
				// kills this process, while finish() on the calling thread closes this activity.
				new Thread() {
					@Override
					public void run() {
						Intent i = getBaseContext().getPackageManager()
								.getLaunchIntentForPackage(getBaseContext().getPackageName());
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
						android.os.Process.killProcess(android.os.Process.myPid());
					}
				}.start();

		finish();

	}
}
