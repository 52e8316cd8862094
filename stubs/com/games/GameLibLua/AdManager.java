/*
 * Stand-in for the ad service: no ad is ever served. A rewarded video answers its Lua function
 * with "false" on the GL thread and releases it; the other calls only log.
 */
package com.games.GameLibLua;

import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class AdManager {
    private static final String TAG = "AdManager";
    private static Cocos2dxActivity m_activity;

    public static void setContext(Cocos2dxActivity activity) {
        m_activity = activity;
    }

    public static void checkAdvpermission(boolean request) {
        Log.v(TAG, "checkAdvpermission " + request);
    }

    public static void showRewardedVideo(final int func, String code) {
        Log.v(TAG, "no rewarded video for " + code);
        m_activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(func, "false");
                Cocos2dxLuaJavaBridge.releaseLuaFunction(func);
            }
        });
    }

    public static void onEnterGameRoom(int onlineCount) {
        Log.v(TAG, "onEnterGameRoom " + onlineCount);
    }
}
