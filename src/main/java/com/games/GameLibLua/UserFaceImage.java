/*
 * Lets the player pick a photo for the profile: getUserPic opens the gallery, and the picked image
 * is copied into the app's files dir, whose path goes to the waiting Lua function on the GL thread.
 */
package com.games.GameLibLua;

import android.app.Activity;
import android.content.Intent;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class UserFaceImage {
    /**
     * onActivityResult ignores any result whose request code is not this one.
     */
    private static final int REQUEST_PICK = 0x5001;
    private static UserFaceImage instance;
    private static Cocos2dxActivity m_activity;
    /**
     * Only the latest getUserPic callback is kept; a second call before the result replaces the
     * first.
     */
    private static int m_func;

    public static void init(Cocos2dxActivity activity) {
        m_activity = activity;
        instance = new UserFaceImage();
    }

    /**
     * onActivityResult is an instance method, so callers reach it through the instance made in
     * init; this is null before init.
     */
    public static UserFaceImage getInstance() {
        return instance;
    }

    public static void getUserPic(int func) {
        m_func = func;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        m_activity.startActivityForResult(intent, REQUEST_PICK);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick, another request or a missing URI returns without calling or releasing
        // the Lua function.
        if (requestCode != REQUEST_PICK || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // Fixed name in the files dir, so each pick overwrites the last; bytes are copied
        // unchanged whatever the picked format.
        final File file = new File(m_activity.getFilesDir(), "user_face.png");
        try (InputStream in = m_activity.getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On a copy failure Lua is not called and the function is not released.
            return;
        }
        // Copied now so the GL-thread task answers the function that was waiting for this result
        // even if getUserPic runs again.
        final int func = m_func;
        m_activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // Called on the GL thread, then released so the Lua side no longer holds the
                // reference.
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(func, file.getAbsolutePath());
                Cocos2dxLuaJavaBridge.releaseLuaFunction(func);
            }
        });
    }
}
