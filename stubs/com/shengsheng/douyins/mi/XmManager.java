/*
 * Stand-in for the platform sign-in service: nobody is ever signed in, so each call answers its
 * Lua function with "" on the GL thread and releases it.
 */
package com.shengsheng.douyins.mi;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class XmManager {
    private static Cocos2dxActivity m_activity;

    public static void onInit(Cocos2dxActivity activity) {
        m_activity = activity;
    }

    public static String xiaomiLoginAction(int func) {
        answer(func);
        return "";
    }

    public static void onEixt(int func) {
        answer(func);
    }

    private static void answer(final int func) {
        m_activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(func, "");
                Cocos2dxLuaJavaBridge.releaseLuaFunction(func);
            }
        });
    }
}
