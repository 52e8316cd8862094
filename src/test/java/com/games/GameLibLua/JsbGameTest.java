/*
 * Robolectric tests of JsbGame's Lua-facing calls, each run against a game started through
 * GameStartTest.startGame so JniCommon is already set up. Answers sent to Lua are read back from
 * the log lines under the bridge tag, which lua() shortens to "call id value" and "release id".
 * Platform services are faked through Robolectric shadows: battery broadcast, connectivity,
 * telephony, clipboard, vibrator, location, audio record, package manager and activity results.
 * Where the code under test works on another thread or on the main looper, the tests idle the main
 * looper until the expected answer appears.
 */
package com.games.GameLibLua;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Looper;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.GameStartTest;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.FutureTask;

@RunWith(RobolectricTestRunner.class)
public class JsbGameTest {
    /**
     * Kept so a test can drive the game's lifecycle later, as the location test does with pause,
     * stop and start.
     */
    private ActivityController<AppActivity> controller;
    private AppActivity game;

    @Before
    public void start() {
        // An empty intent carries no auto-enter extras.
        controller = GameStartTest.startGame(new Intent());
        game = controller.get();
    }

    /** What the Lua side received, in order: "call id value" or "release id". */
    private static List<String> lua() {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge")) {
            // Renaming shortens each entry, so a logged "callLuaFunctionWithString 7 0102fe7f"
            // becomes "call 7 0102fe7f".
            calls.add(item.msg.replace("callLuaFunctionWithString", "call").replace("releaseLuaFunction", "release"));
        }
        return calls;
    }

    private void grant(String... permissions) {
        // Granted on the application's shadow, so later permission checks made by the game's code
        // see it.
        shadowOf(game.getApplication()).grantPermissions(permissions);
    }

    @Test
    public void batteryReportsLevelAndCharging() {
        // Expected to read 0 before any battery broadcast has arrived.
        assertEquals(0, JsbGame.getBatteryLevel());
        game.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 3)
                .putExtra(BatteryManager.EXTRA_SCALE, 4).putExtra(BatteryManager.EXTRA_PLUGGED, 2));
        // The broadcast receiver runs on the main looper, so it must be idled before reading.
        shadowOf(Looper.getMainLooper()).idle();
        // Level 3 of scale 4 gives 3 * 100 / 4 = 75; a nonzero plugged value of 2 is expected to
        // count as charging.
        assertEquals(75, JsbGame.getBatteryLevel());
        assertTrue(JsbGame.isBatteryCharging());
    }

    @Test
    public void networkStatusTellsNoneWifiAndMobile() {
        ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // With no networks and no active one, status is expected to be 0 and the network
        // unavailable.
        shadowOf(cm).clearAllNetworks();
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(0, JsbGame.getNetworkStatus());
        assertFalse(JniCommon.isNetworkAvailable());

        // An active connected mobile network is expected to give status 2.
        shadowOf(cm).setActiveNetworkInfo(mobile);
        assertEquals(2, JsbGame.getNetworkStatus());
        assertTrue(JniCommon.isConnectingToInternet());

        // Once the wifi info for TYPE_WIFI reports connected, status is expected to be 1 even
        // though the active network is still mobile.
        shadowOf(cm).addNetwork(cm.getActiveNetwork(), mobile);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        assertEquals(1, JsbGame.getNetworkStatus());
    }

    @Test
    public void deviceInfoComesFromManifestAndTelephony() {
        // The device name is expected to be exactly Build.MODEL.
        assertEquals("1", JsbGame.getPartnerID());
        assertEquals(1, JsbGame.getVersionCode());
        assertEquals(Build.MODEL, JsbGame.getDeviceName());
        // Without READ_PHONE_STATE the IMEI is expected to be all zeros, and the game is expected
        // to have asked for exactly that permission.
        assertEquals("00000000000", JsbGame.getIMEI());
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, shadowOf(game).getLastRequestedPermission().requestedPermissions);

        grant(Manifest.permission.READ_PHONE_STATE);
        // After the grant, the telephony shadow's device id is what getIMEI must return.
        shadowOf((TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("8612");
        assertEquals("8612", JsbGame.getIMEI());
    }

    @Test
    public void clipboardKeepsCopiedText() throws Exception {
        JsbGame.setCopyZoneString("room 42");
        assertEquals("room 42", JsbGame.getCopyZoneString());

        ((ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, "room 7"));
        // The second read runs on a separate thread; the loop keeps idling the main looper so any
        // work the read posts there can finish.
        FutureTask<String> fromGameThread = new FutureTask<>(JsbGame::getCopyZoneString);
        new Thread(fromGameThread).start();
        while (!fromGameThread.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("room 7", fromGameThread.get());
    }

    @Test
    public void vibratorRunsForGivenTime() {
        JsbGame.Vibrator(300);
        // The 300 ms asked for is expected to reach the shadow vibrator unchanged.
        assertEquals(300, shadowOf((Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void onLuaCallAnswersByName() {
        // isOpenPlatform answers with its own name, each listed name answers "true", and isWx
        // answers empty.
        assertEquals("isOpenPlatform", JsbGame.onLuaCall("isOpenPlatform", "", 0));
        for (String name : Arrays.asList("advertise", "isXmPlatForm", "BannerView", "showInterstitialAd",
                "isPermissiomSupports", "isCheckRoom", "isNotSupportPay", "isAndroidReviewPack")) {
            assertEquals(name, "true", JsbGame.onLuaCall(name, "", 0));
        }
        assertEquals("", JsbGame.onLuaCall("isWx", "", 0));
    }

    @Test
    public void orientationSetsAndFlipsOnSameAxis() {
        // Upside-down is expected to flip within the same axis: landscape and reverse landscape,
        // portrait and reverse portrait, and from unspecified it goes to portrait.
        JsbGame.changeOrientation(false);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, game.getRequestedOrientation());
        JsbGame.changeUpsidedown();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, game.getRequestedOrientation());
        JsbGame.changeUpsidedown();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, game.getRequestedOrientation());
        JsbGame.changeOrientation(true);
        JsbGame.changeUpsidedown();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT, game.getRequestedOrientation());
        JsbGame.changeUpsidedown();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, game.getRequestedOrientation());
        game.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        JsbGame.changeUpsidedown();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, game.getRequestedOrientation());
    }

    @Test
    public void locationNeedsPermissionThenReportsFixAndPausesWithGame() {
        // Before permission or fix, the address reads as the text "null" and nothing is listening.
        assertEquals("null", JsbGame.getAddr());
        assertFalse(JsbGame.bStartLocation());

        grant(Manifest.permission.ACCESS_FINE_LOCATION);
        Address address = new Address(Locale.CHINA);
        address.setAddressLine(0, "长沙市岳麓区");
        // The shadow geocoder answers every lookup with this one address, so the expected address
        // is known.
        shadowOf(BaiDuLocation.m_geocoder).setFromLocation(Arrays.asList(address));
        // After the grant, this call is expected to start listening, as the next assertion checks.
        JsbGame.getAddr();
        assertTrue(JsbGame.bStartLocation());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(28.2);
        fix.setLongitude(112.9);
        // The fix goes to the registered listeners; idling runs their main-looper callbacks, after
        // which a GPS fix must read as type 1 with the coordinates as text.
        shadowOf((LocationManager) game.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, JsbGame.getLocationType());
        assertEquals("112.9", JsbGame.getJingdu());
        assertEquals("28.2", JsbGame.getWeidu());
        assertEquals("长沙市岳麓区", JsbGame.getAddr());

        // Stopping the game must pause listening, and starting it again must resume, because the
        // earlier request is remembered.
        controller.pause().stop();
        assertFalse(JsbGame.bStartLocation());
        controller.start();
        assertTrue(JsbGame.bStartLocation());
    }

    @Test
    public void voiceIsRecordedAsHexAndPlayedBackForChair() throws Exception {
        // As hex these bytes read 0102fe7f; (byte) 0xfe becomes "fe" through the low-nibble
        // masking.
        final byte[] pcm = {1, 2, (byte) 0xfe, 0x7f};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            boolean sent;

            @Override
            public int readInByteArray(byte[] buf, int offset, int size, boolean blocking) {
                if (sent) {
                    return 0;
                }
                sent = true;
                System.arraycopy(pcm, 0, buf, offset, pcm.length);
                return pcm.length;
            }
        });
        assertTrue(JsbGame.startMIC());
        // Gives the record thread time to read the bytes before stopping.
        Thread.sleep(100);
        JsbGame.stopMIC(7);
        // stopMIC(7) must call Lua function 7 with the recorded bytes as hex and then release it.
        assertEquals(Arrays.asList("call 7 0102fe7f", "release 7"), lua());

        // Chair 3, 4 bytes, callback 8; playback runs on its own thread, so the loop polls up to
        // 100 × 20 ms = 2 s, idling the main looper, until two more entries appear.
        JsbGame.recieveMIC(3, "0102fe7f", 4, 8);
        for (int i = 0; i < 100 && lua().size() < 4; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Arrays.asList("call 8 3", "release 8"), lua().subList(2, 4));
    }

    @Test
    public void stopWithNothingRecordedAnswersEmpty() {
        JsbGame.stopMIC(5);
        // Stopping with nothing started still answers the function, with an empty string, and
        // releases it.
        assertEquals(Arrays.asList("call 5 ", "release 5"), lua());
    }

    @Test
    public void pickedPhotoIsStoredAndItsPathAnswered() throws Exception {
        JsbGame.getPhoto(9);
        // getPhoto(9) is expected to launch a pick intent for any image type.
        ShadowActivity.IntentForResult pick = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());

        File picked = File.createTempFile("face", ".png");
        Files.write(picked.toPath(), new byte[]{9, 8, 7});
        Intent data = new Intent().setData(Uri.fromFile(picked));
        // A different request code and a cancelled result must both be ignored, so Lua sees
        // nothing.
        JniCommon.onActivityResult(pick.requestCode + 1, Activity.RESULT_OK, data);
        JniCommon.onActivityResult(pick.requestCode, Activity.RESULT_CANCELED, data);
        assertTrue(lua().isEmpty());

        // The result goes to the game activity, which forwards it to JniCommon; the answered path
        // must point at a copy with the picked bytes.
        shadowOf(game).receiveResult(pick.intent, Activity.RESULT_OK, data);
        String path = lua().get(0).substring("call 9 ".length());
        assertArrayEquals(new byte[]{9, 8, 7}, Files.readAllBytes(new File(path).toPath()));
        assertEquals("release 9", lua().get(1));
    }

    @Test
    public void adsServeNothing() {
        ViewGroup content = game.findViewById(android.R.id.content);
        int before = content.getChildCount();
        // A banner adds one child of the given 320 width, and closing removes it; a rewarded video
        // answers "false".
        JsbGame.showBannerView(0, 10, 320, 50, 1);
        assertEquals(before + 1, content.getChildCount());
        assertEquals(320, content.getChildAt(before).getLayoutParams().width);
        JsbGame.closeBannerView();
        assertEquals(before, content.getChildCount());

        JsbGame.showRewardedVideo(4, "box", 1);
        assertEquals(Arrays.asList("call 4 false", "release 4"), lua());
    }

    @Test
    public void platformLoginAnswersNotSignedIn() {
        // Login returns empty at once and also answers its callback with an empty string, as
        // logout does.
        assertEquals("", JsbGame.logonOpenPlatform(2));
        JsbGame.logoutOpenPlatform(3);
        assertEquals(Arrays.asList("call 2 ", "release 2", "call 3 ", "release 3"), lua());
    }

    @Test
    public void chatAppOpensOnlyWhenInstalled() {
        // With no launcher activity for the chat app's package, nothing may start.
        JsbGame.openWXChat();
        assertNull(shadowOf(game).getNextStartedActivity());

        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.tencent.mm";
        info.activityInfo.name = "com.tencent.mm.Launcher";
        // Once the package manager resolves a launcher activity for that package, opening must
        // start it.
        shadowOf(game.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.tencent.mm"), info);
        JsbGame.openWXChat();
        assertEquals("com.tencent.mm", shadowOf(game).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void permissionsAskedOnlyForThoseMissing() {
        grant(Manifest.permission.RECORD_AUDIO);
        // A permission already granted must not trigger a request.
        JniCommon.requestPermission(Manifest.permission.RECORD_AUDIO);
        assertNull(shadowOf(game).getLastRequestedPermission());

        // Only the missing permission is asked for, with request code 1.
        JniCommon.requestPermissions(Arrays.asList(Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION));
        ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, request.requestedPermissions);
    }
}
