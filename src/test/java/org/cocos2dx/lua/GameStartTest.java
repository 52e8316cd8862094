/*
 * Starts AppActivity under Robolectric both before and after the terms were agreed. startGame
 * writes the agreement flag the way the terms screen does, then runs a launcher intent through the
 * full setup, and JsbGameTest uses it to get a running game. The first test checks that an
 * unagreed start hands over to the terms screen and leaves JsbGame untouched; the second checks
 * the agreed start and the auto-enter values.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.games.GameLibLua.JsbGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GameStartTest {
    /** Stores isAgree as the permission screen does, then starts the game from the launcher. */
    public static ActivityController<AppActivity> startGame(Intent intent) {
        // commit writes synchronously, so the activity's onCreate reads the flag as true.
        RuntimeEnvironment.getApplication().getSharedPreferences("agreeconfg", Context.MODE_PRIVATE)
                .edit().putBoolean("isAgree", true).commit();
        return Robolectric.buildActivity(AppActivity.class, intent.setAction(Intent.ACTION_MAIN)).setup();
    }

    @Test
    public void firstStartHandsOverToTermsScreen() {
        // Cleared first so the later null check shows onCreate did not set it, rather than a value
        // left from another test.
        JsbGame.m_activity = null;
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Without the flag the activity must finish and start the terms screen.
        assertTrue(activity.isFinishing());
        assertEquals(agreeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(JsbGame.m_activity);
    }

    @Test
    public void agreedStartInitialisesGameAndHandsAutoEnterOutOnce() {
        AppActivity activity = startGame(new Intent().putExtra("autoEnterGame", "5")).get();
        assertSame(activity, JsbGame.m_activity);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The auto-enter value is handed out once, so a second read is empty; the room extra was
        // never given and reads empty.
        assertEquals("5", JsbGame.getAutoEnterGame());
        assertEquals("", JsbGame.getAutoEnterGame());
        assertEquals("", JsbGame.getAutoEnterRoom());
    }
}
