/*
 * Exposes a flat set of static methods that mostly forward to JniCommon or to the ad, banner,
 * image and login helpers, so callers need no instance. Several share, chat, payment and login
 * entry points are fixed stubs that return false or an empty string, or do nothing. The two
 * orientation methods work directly on m_activity, which must be assigned before they are called.
 * No other method here reads that field.
 */
package com.games.GameLibLua;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.util.Log;

import com.shengsheng.douyins.mi.XmManager;

public class JsbGame {
	/**
	 * Read only by changeOrientation and changeUpsidedown, and it is public so it can be assigned
	 * from outside this class.
	 */
	public static Activity m_activity;
	
	public JsbGame() {
	}

	/**
	 * Reports true in every case, while isWxEnabled and isXLEnabled report false in every case.
	 */
	public static boolean isOpenPlatform(){
		return true;
	}

	public static boolean isWxEnabled() {
	   return false;
	}

	public static boolean isXLEnabled() {
		return false;
	}

	/**
	 * Both share methods ignore every argument and report false.
	 */
	public static boolean shareWx(int sceneId, int type, String content, String title, String description, int imgId) {
		return false;
	}

	public static boolean shareXianliao(int sceneId, int type, String content, String title, String description, int imgId) {
		return false;
	}

	public static void PlatformPayForFee(final String dealseq, final int unitId, final int buyCount, final String payCodeField, final String productDes, final String notifyUrl, final int func) {
		// Only logs, so no payment is started and func is never invoked.
		Log.v("JSGAME", "PlatformPayForFee succeed");
	}

	public static String logonOpenPlatform(int func){
		// Returns the XmManager login result for the callback id func unchanged.
		return XmManager.xiaomiLoginAction(func);
	}

	public static void logoutOpenPlatform(int func){
		XmManager.onEixt(func);
	}

	public static void PayForFee(final String dealseq,final int unitId,final int buyCount,final String notifyUrl,final String productDes,final String notifyUrlee,final String extra ,final int func){}
	
	// 渠道ID
	public static String getPartnerID() {
		// Delegates so both classes report the same manifest value, including the 10101 fallback.
		return JniCommon.getPartnerID();
	}
	
	// 状态
	public static int getNetworkStatus() {
		return JniCommon.getNetworkStatus();
	}
	
	// 获取设备ID
	public static String getIMEI() {
		return JniCommon.getIMEI();
	}
	
	// 获取设备名称
	public static String getDeviceName() {
		return JniCommon.getAndroidDeviceName();
	}

	public static String onLuaCall(String function, String param, int nParam) {
		return JniCommon.onLuaCall(function, param, nParam);
	}
	
	// 获取本地版本号
	public static int getVersionCode() {
		return JniCommon.getVersionCode();
	}

	public static void getPhoto(int func) {
		UserFaceImage.getUserPic(func);
	}

	public static void showRewardedVideo(int func, String code, int count){
		Log.v("JSBCOM", "showRewardedVideo " + code);
		// count is neither logged nor forwarded, while func and code are passed on as given.
		AdManager.showRewardedVideo(func, code);
	}

	public static void showBannerView(int x, int y, int width, int height, int viewType){
		BannerView.showBannerView(x, y, width, height, viewType);
	}

	public static void closeBannerView(){
		BannerView.closeBannerView();
	}
	public static void showInterstitialAd(int pos, int nParam){
		Log.v("JSBCOM", "showInterstitialAd ");
		// Only pos is forwarded, and nParam is not read.
		UnifiedInterstitialView.onShowAd(pos);
	}
	
	// 震动
	public static void Vibrator(int n) {
		JniCommon.Vibrator(n); 
	}

	public static String getCopyZoneString(){
		return JniCommon.getCopyZoneString(); 
	}

    // 设置剪切板内容
	public static void setCopyZoneString(String text) {
		JniCommon.setCopyZoneString(text);
	}
	
	public static void WxLoginAction(int func) {
	}
	
	public static void XianliaoLoginAction(int func) {
	}
	
	public static String getWxAppID() {
		return "";
	}
	
	public static String getWxOpenID() {
		return "";
	}

	public static String getAutoEnterGame() {
		// Because JniCommon clears the stored value, only the first call after init returns it.
		return JniCommon.getAutoEnterGame();

	}

	public static String getAutoEnterRoom() {
		return JniCommon.getAutoEnterRoom();
	}

	public static int getLocationType() {
        return JniCommon.getLocationType();
	}

	public static String getJingdu() {
		return JniCommon.getJingdu();
	}

	public static String getWeidu() {
		return JniCommon.getWeidu();
	}

	public static String getAddr() {
		return JniCommon.getAddr();
	}

	public static boolean bStartLocation() {
		return JniCommon.bStartLocation();
	}

	public static void onEnterGameRoom(int onlineCount) {
		AdManager.onEnterGameRoom(onlineCount);
	}

	public static void openWXChat() {
		JniCommon.openWXChat();
	}

	public static void openXLChat() {
		JniCommon.openXLChat();
	}

	public static boolean startMIC() {
		return JniCommon.startMIC();
	}

	public static void stopMIC(int func) {
		JniCommon.stopMIC(func);
	}

	public static void recieveMIC(int chair, String data, int size, int func) {
		JniCommon.recieveMIC(chair, data, size, func);
	}

	public static void changeOrientation(boolean isOrientation){
        // true selects portrait and false selects landscape, and the request is skipped when the
        // activity already asks for that orientation.
        int destOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        if(!isOrientation){
        	destOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
        if(destOrientation != m_activity.getRequestedOrientation()){
            m_activity.setRequestedOrientation(destOrientation);
        }
	}

	public static void changeUpsidedown(){
        int currentOrientation = m_activity.getRequestedOrientation();
        int destOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        // Flips to the opposite orientation on the same axis, so landscape becomes reverse
        // landscape and reverse portrait becomes portrait. Any other current value, such as
        // unspecified, falls to the default and ends as portrait.
        switch(currentOrientation){
        case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
            destOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        	break;
        case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
        	destOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        	break;
        case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
        	destOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
        	break;
        case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
        	destOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        	break;
        default:
        	break;
        }	
        // Unlike changeOrientation, this sets the result even when it equals the current request.
        m_activity.setRequestedOrientation(destOrientation);
	}

	public static boolean isBatteryCharging() {
		return JniCommon.isBatteryCharging();
	}

	public static int getBatteryLevel() {
		return JniCommon.getBatteryLevel();
	}

}
