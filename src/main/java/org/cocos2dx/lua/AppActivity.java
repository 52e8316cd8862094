/*
 * The game's activity and the launcher's entry. Until the terms and permissions were accepted
 * (isAgree in the private "agreeconfg" preferences) it hands over to the terms screen and closes;
 * afterwards it sets up JniCommon with the auto-enter values from its intent and forwards its
 * lifecycle and activity results to it.
 */
package org.cocos2dx.lua;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.games.GameLibLua.JniCommon;
import com.games.GameLibLua.JsbGame;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {
    private boolean isAgree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isAgree = getSharedPreferences("agreeconfg", Context.MODE_PRIVATE).getBoolean("isAgree", false);
        if (!isAgree) {
            startActivity(new Intent(this, agreeActivity.class));
            finish();
            return;
        }
        JsbGame.m_activity = this;
        JniCommon.init(this, extra("autoEnterGame"), extra("autoEnterRoom"));
    }

    private String extra(String name) {
        String value = getIntent().getStringExtra(name);
        return value == null ? "" : value;
    }

    @Override
    protected void onStart() {
        super.onStart();
        JniCommon.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        JniCommon.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        JniCommon.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        JniCommon.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isAgree) {
            JniCommon.onDestroy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        JniCommon.onActivityResult(requestCode, resultCode, data);
    }
}
