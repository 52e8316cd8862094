/*
 * Static glue between the game engine and Android services, built around the activity passed to
 * init. init must run first: it stores the activity, starts battery tracking and sets up the
 * image, web view, microphone, location and ad helpers, and the other methods read the stored
 * activity or battery tracker. Clipboard and microphone work is posted to the UI or GL thread. Lua
 * callback ids are kept in static fields until a native completion call invokes and releases them.
 * The auto-enter values are handed out once and then cleared.
 */
package com.games.GameLibLua;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.shengsheng.douyins.mi.XmManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class JniCommon {
	protected static final String TAG = "JniCommon";
	private static Cocos2dxActivity m_activity;
	private static String m_autoEnterGame;
	private static String m_autoEnterRoom;
	/**
	 * Holds the text stored by the last clipboard read in getCopyZoneString, starting as an empty
	 * string.
	 */
	private static String clipboardText = "";
	private static BatteryInfo _batteryInfo;

	public static void init(Cocos2dxActivity activity, String autoEnterGame, String autoEnterRoom){
		Log.v(TAG, "init");
		m_activity = activity;
		m_autoEnterGame = autoEnterGame;
		m_autoEnterRoom = autoEnterRoom;

		_batteryInfo = new BatteryInfo();
		_batteryInfo.registBatter(m_activity);

		UserFaceImage.init(m_activity);
		WebViewHandler.initWebViewContent(activity);
		Mic.onInit();
		XmManager.onInit(m_activity);
		BaiDuLocation.init(m_activity);

		AdManager.setContext(m_activity);
		BannerView.setContext(m_activity);
		UnifiedInterstitialView.setContext(m_activity);

		// Both helpers are started with false here, while getAddr later calls onStartServices with
		// true.
		AdManager.checkAdvpermission(false);
		BaiDuLocation.onStartServices(false);
	}

	public static void onDestroy(){
		// Pairs with the registration in init and uses the same stored activity, so init must have
		// run.
		_batteryInfo.unRegistBatter(m_activity);
	}

	public static void onStart() {
		BaiDuLocation.onStart();
	}

	public static void onStop() {
		BaiDuLocation.onStop();
	}

	public static void onResume() {
	}

	public static void onPause() {
	}

	public static String getAndroidDeviceName() {
    	return Build.MODEL;
	}
	
	/**
	 * Returns true as soon as any network reported by the connectivity service is in the connected
	 * state, and false when the service or its network list is null.
	 */
	public static boolean isConnectingToInternet(){
	        ConnectivityManager connectivity = (ConnectivityManager)m_activity.getSystemService(Context.CONNECTIVITY_SERVICE);
	          if (connectivity != null)
	          {
	              NetworkInfo[] info = connectivity.getAllNetworkInfo();
	              if (info != null)
	                  for (int i = 0; i < info.length; i++)
	                      if (info[i].getState() == NetworkInfo.State.CONNECTED)
	                      {
	                          return true;
	                      }
	          }
	        return false;
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		UserFaceImage.getInstance().onActivityResult(requestCode,resultCode,data);
	}

	public static void setCopyZoneString(final String text){
		try {
			// The clipboard is written from a runnable posted to the UI thread, so the copy may
			// happen after this method returns.
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					ClipboardManager cmb = (ClipboardManager) Cocos2dxActivity.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
					ClipData mClipData = ClipData.newPlainText("simple text copy", text);
					cmb.setPrimaryClip(mClipData);
				}
			};
			m_activity.runOnUiThread(runnable);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static int getLocationType() {
		return BaiDuLocation.gpsType;
	}

	/**
	 * Applies the same test as isConnectingToInternet: true only when some reported network is
	 * connected.
	 */
	public static boolean isNetworkAvailable() {

		ConnectivityManager connectivity = (ConnectivityManager) m_activity.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (connectivity != null) {

			NetworkInfo[] info = connectivity.getAllNetworkInfo();

			if (info != null) {

				for (int i = 0; i < info.length; i++) {

					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public static String getJingdu() {
		Log.v(TAG, "BaiDuLocation.jingdu==" + BaiDuLocation.jingdu);
		return String.valueOf(BaiDuLocation.jingdu);
	}

	public static String getWeidu() {
		System.out.println("BaiDuLocation.weidu==" + BaiDuLocation.weidu);
		Log.v(TAG, "BaiDuLocation.weidu==" + BaiDuLocation.weidu);
		return String.valueOf(BaiDuLocation.weidu);
	}

	public static boolean bStartLocation() {
		return BaiDuLocation.bStartLocation();
	}

	public static String getAddr(){
		// Starts the location services before reading addr, and String.valueOf turns a null addr
		// into the text "null".
		BaiDuLocation.onStartServices(true);
		Log.v(TAG, "BaiDuLocation.addr==" + BaiDuLocation.addr);
		return String.valueOf(BaiDuLocation.addr);
	}

	public static boolean startMIC() {
       return Mic.startMIC();
	}

	/**
	 * Lua callback id for the stop-microphone result, where zero means no callback is pending.
	 */
	private static int stopMicFunc;
	public static void stopMIC(int func) {
		stopMicFunc = func;
		// On the GL thread, a false result from Mic.stopMIC leads to nativeStopMic with no buffer,
		// so the Lua callback still receives an empty string.
		m_activity.runOnGLThread(new Runnable() {

			@Override
			public void run() {
				if(!Mic.stopMIC())
				  nativeStopMic(null, 0);
			}
		});
	}

	public static void recieveMIC(final int nChair, String pBuf, final int nLen, int func) {
		// Stores the callback that nativePlayEnd later invokes with the chair number, and a newer
		// call replaces any earlier one.
		playingMicFinishFunc = func;
		Log.v(TAG, "recieveMIC chair = " + nChair + ", func = " + func + ",len = " + nLen);
        m_activity.runOnUiThread(new Runnable() {

			public void run() {
			   Mic.recieveMIC(nChair, Utils.toByteArray(pBuf), nLen);
			}
		});
	}

	public static String getIMEI() {
		Log.v(TAG, "getIMEI");
		// Default returned when the device id is null or empty, or when any step throws.
		String result = "00000000000";
		try {
			TelephonyManager telephonyManager = (TelephonyManager) m_activity.getSystemService(Context.TELEPHONY_SERVICE);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (ActivityCompat.checkSelfPermission(m_activity, Manifest.permission.READ_PHONE_STATE)
						!= PackageManager.PERMISSION_GRANTED) {
					// On API 23 and above the permission request is sent without waiting for the
					// answer, and the lookup below runs in this same call.
					ActivityCompat.requestPermissions(m_activity, new String[]{Manifest.permission.READ_PHONE_STATE}, 0);
				}
			}
			if (telephonyManager.getDeviceId() != null && !telephonyManager.getDeviceId().equals("")) {
				result = telephonyManager.getDeviceId();
			}
		} catch (Exception e) {}
		return result;
	}
	
	public static String getPartnerID() {
		Log.v(TAG, "getPartnerID");
		PackageManager pm = m_activity.getPackageManager();
		ApplicationInfo appInfo = null;
		try {
			appInfo = pm.getApplicationInfo(m_activity.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		if(appInfo != null){
			// Reads the integer meta-data entry qudao from the manifest, and the fixed id 10101 is
			// returned only when the application info lookup failed.
			int qudao_ID = appInfo.metaData.getInt("qudao");
			Log.v("JniCommon_getPattnerID:", "qudao_ID = " + qudao_ID);

			return "" + qudao_ID;
		}
		return "10101";
	}

	 public static int getVersionCode(){
		 PackageInfo packageInfo = null;
		 try {
			 packageInfo = m_activity.getPackageManager().getPackageInfo(m_activity.getPackageName(), 0); 
		 } catch (PackageManager.NameNotFoundException e) {
			 e.printStackTrace();
			 // Returns 0 when the package cannot be found.
			 return 0;
		 }  
		 return packageInfo.versionCode; 
    }

	public static void Vibrator(int n) {
		Vibrator vibrator=(Vibrator) m_activity.getSystemService(Context.VIBRATOR_SERVICE);
	    vibrator.vibrate(n);
	}

	public static String getCopyZoneString(){
		// Copies the text of the first clipboard item into clipboardText on the UI thread, leaving
		// the field unchanged when the clip, its first item or that item's text is null, and waits
		// for that copy before returning the field.
		FutureTask<Void> task = new FutureTask<Void>(new Runnable(){
			@Override
			public void run() {
				ClipboardManager cmb = (ClipboardManager) Cocos2dxActivity.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData cdata = cmb.getPrimaryClip();
				if(cdata != null){
					ClipData.Item item = cdata.getItemAt(0);
					if(item != null){
						if(item.getText() != null)
							clipboardText = item.getText().toString();
					}
				}
			}
		}, null);
		m_activity.runOnUiThread(task);
		try {
			task.get();
		} catch (Exception e) {
			e.printStackTrace();
		}
	    return clipboardText;
	}

	public static void openWXChat()
    {
		m_activity.runOnUiThread(new Runnable(){
			public void run(){
    			 // Starts the launcher activity of the named package, and does nothing when that
    			 // package has no launch intent.
    			 Intent localIntent = m_activity.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");  
    			 if (localIntent != null) {
      	    	     m_activity.startActivity(localIntent);
    			 }
    	    }
        });
    }

	public static void openXLChat()
	{
	}

	public static boolean isBatteryCharging() {
		return _batteryInfo.isCharging();
	}

	public static int getBatteryLevel() {
		return _batteryInfo.getBatteryLevel();
	}

	/**
	 * Asks for the single permission with request code 1 only when it is not already granted.
	 */
	public static void requestPermission(String permission) {
		if (ContextCompat.checkSelfPermission(m_activity,
				permission)
				!= PackageManager.PERMISSION_GRANTED) {

			ActivityCompat.requestPermissions(m_activity,
					new String[]{permission},
					1);
		}
	}

	public static void requestPermissions(List<String> permissions) {
		// Collects only the permissions not yet granted and asks for all of them in one request
		// with code 1, so no request is made when the list is empty or every entry is already
		// granted.
		List<String> denied_permissions = new ArrayList<>();
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(m_activity, permission)
					!= PackageManager.PERMISSION_GRANTED) {
				denied_permissions.add(permission);
			}
		}

		if (!denied_permissions.isEmpty()) {
			ActivityCompat.requestPermissions(m_activity,
					denied_permissions.toArray(new String[denied_permissions.size()]),
					1);
		}
	}

	/**
	 * Returns 0 with no usable active network, 1 when the wifi network is connected or connecting,
	 * and 2 otherwise. For example, an available active mobile network with wifi disconnected
	 * gives 2.
	 */
	public static int getNetworkStatus() {
		ConnectivityManager connectivityManager = (ConnectivityManager)m_activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(null == connectivityManager) {
			return 0;
		}

		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		// 如果为 null 则没有连接
		if(null == activeNetInfo || !activeNetInfo.isAvailable()) {
			return 0;
		}

		// 判断 wifi 连接状态
		NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if(null == wifiNetInfo) {
			// 目前没有 wifi, 使用的流量
			return 2;
		}
		else {
			NetworkInfo.State wifiState = wifiNetInfo.getState();
			if(wifiState != null && (wifiState == NetworkInfo.State.CONNECTED || wifiState == NetworkInfo.State.CONNECTING)) {
				// 目前使用的是 wifi
				return 1;
			}
		}

		// 使用的流量
		return 2;
	}

	/**
	 * Answers feature queries by name: isOpenPlatform returns its own name, each other listed name
	 * returns "true", and any other name returns an empty string. param and nParam are not read,
	 * and function must not be null.
	 */
	public static String onLuaCall(String function, String param, int nParam) {
		if (function.equals("isOpenPlatform")) {
			return function;
		} else if (function.equals("advertise")) {
			return "true";
		} else if (function.equals("isXmPlatForm")) {
			return "true";
		}

		else if(function.equals("BannerView")){
			return "true";
		} else if(function.equals("showInterstitialAd")) {
			return "true";
		} else if(function.equals("isPermissiomSupports")) {
			return "true";
		} else if(function.equals("isCheckRoom")) {
			return "true";
		} else if(function.equals("isNotSupportPay")) {
			return "true";
		} else if(function.equals("isAndroidReviewPack")) {
			return "true";
		}
		return "";
	}

	public static void nativeStopMic(final byte[] buf, final int bufSize){
		// Acts only when a stop callback is pending. With data, the bytes reach Lua as the string
		// from Utils.toHexString on the GL thread, and without data an empty string; then the
		// callback is released and its id set to 0.
		if(stopMicFunc > 0){
			if(buf != null){
			      final String bufString = Utils.toHexString(buf);
			      m_activity.runOnGLThread(new Runnable() {			
					@Override
					public void run() {
						Cocos2dxLuaJavaBridge.callLuaFunctionWithString(stopMicFunc, bufString);
		                Cocos2dxLuaJavaBridge.releaseLuaFunction(stopMicFunc);
		                stopMicFunc = 0;
					}
				});
			}else{
				m_activity.runOnGLThread(new Runnable() {			
					
					@Override
					public void run() {
					    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(stopMicFunc,"");
		                Cocos2dxLuaJavaBridge.releaseLuaFunction(stopMicFunc);	
		                stopMicFunc = 0;
					}
				});
			}
		}
	}

	private static int playingMicFinishFunc;

   public static void nativePlayEnd(final int chair){
	   // Calls the callback stored by recieveMIC with the chair as text, so chair 3 sends "3". It
	   // then releases the callback and sets the id to 0, so a repeat call does nothing.
	   if(playingMicFinishFunc > 0){
	       m_activity.runOnGLThread(new Runnable(){
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(playingMicFinishFunc,""+chair);
	            Cocos2dxLuaJavaBridge.releaseLuaFunction(playingMicFinishFunc);
	            playingMicFinishFunc = 0;
			}
	     }); 
	}
   } 

	public static void PayForFee(final String dealseq,final int unitId,final int buyCount,final String notifyUrl,final String productDes,final String notifyUrlee,final String extra ,final int func){
	}

	public static String getAutoEnterGame(){
		// Hands out the value given to init once and then clears it. For example, after init with
		// "5" the first call returns "5" and later calls return "".
		final String autoEnterGame = m_autoEnterGame;
		
		m_autoEnterGame = "";
		
		return autoEnterGame;
	}

	public static String getAutoEnterRoom(){
		// Uses the same one-shot hand-out as getAutoEnterGame, this time for the room value.
		final String autoEnterRoom = m_autoEnterRoom;
		
		m_autoEnterRoom = "";
		
		return autoEnterRoom;
	}

}
