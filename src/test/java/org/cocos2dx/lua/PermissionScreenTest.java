/*
 * Tests of permissionActivity, the terms screen, by clicking its agree button, its prompt dialog
 * and by feeding permission results straight in. Three permissions are expected to be asked with
 * request code 100, and only a full grant stores the agreement flag in "agreeconfg" and starts
 * AppActivity. A denial shows a toast when a rationale should be shown, otherwise a dialog leading
 * to the app's settings, and a cancelled request changes nothing.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.shengsheng.douyins.mi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PermissionScreenTest {
    /**
     * The permissions the screen is expected to request, in this order.
     */
    private static final String[] ASKED = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * A result refusing all three.
     */
    private static final int[] DENIED = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED,
            PackageManager.PERMISSION_DENIED};
    private permissionActivity screen;

    @Before
    public void start() {
        // A fresh screen for each test; its dialog field is read directly, so it is null until a
        // dialog is shown.
        screen = Robolectric.buildActivity(permissionActivity.class).setup().get();
    }

    private boolean agreed() {
        return screen.getSharedPreferences("agreeconfg", Context.MODE_PRIVATE).getBoolean("isAgree", false);
    }

    /**
     * Success means the flag is stored, AppActivity is started and the screen is finishing.
     */
    private void assertStartedGame() {
        assertTrue(agreed());
        assertEquals(AppActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void tipsThenRequestThenGrantStoresAgreementAndStartsGame() {
        // With nothing granted, the first click only shows a tips dialog; its positive button
        // makes the request.
        screen.findViewById(R.id.agreeBtn).performClick();
        assertEquals("权限申请", ((android.widget.TextView) screen.dialog.findViewById(R.id.title)).getText().toString());
        screen.dialog.findViewById(R.id.positive).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        assertArrayEquals(ASKED, request.requestedPermissions);

        shadowOf(screen.getApplication()).grantPermissions(ASKED);
        // new int[3] is all zeros, which equals PERMISSION_GRANTED for each of the three.
        screen.onRequestPermissionsResult(100, ASKED, new int[3]);
        assertStartedGame();
    }

    @Test
    public void grantedAlreadyGoesStraightToGame() {
        // Phone state and write storage alone are enough to skip the dialog and the request, even
        // with read storage not granted.
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        screen.findViewById(R.id.agreeBtn).performClick();
        assertStartedGame();
    }

    @Test
    public void deniedWithRationaleOnlyToasts() {
        // With a rationale due for the first permission, denial only shows the toast: no dialog
        // and no stored flag.
        shadowOf(screen.getPackageManager()).setShouldShowRequestPermissionRationale(ASKED[0], true);
        screen.onRequestPermissionsResult(100, ASKED, DENIED);
        assertEquals("拒绝授权", ShadowToast.getTextOfLatestToast());
        assertNull(screen.dialog);
        assertFalse(agreed());
    }

    @Test
    public void cancelledRequestChangesNothing() {
        // Empty arrays mean the request was interrupted, so neither a dialog nor the flag may
        // appear.
        screen.onRequestPermissionsResult(100, new String[0], new int[0]);
        assertNull(screen.dialog);
        assertFalse(agreed());
    }

    @Test
    public void deniedForGoodOffersAppSettings() {
        // Denial with no rationale shows the settings dialog; its positive button opens the app
        // details settings for a result with code 100.
        screen.onRequestPermissionsResult(100, ASKED, DENIED);
        assertEquals("权限未开启", ((android.widget.TextView) screen.dialog.findViewById(R.id.title)).getText().toString());
        screen.dialog.findViewById(R.id.positive).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals(100, settings.requestCode);
    }
}
