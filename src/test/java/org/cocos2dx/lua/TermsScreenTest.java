/*
 * Robolectric tests that drive the terms screen, agreeActivity, through its buttons and back key
 * and check which activity it starts, whether it finishes, and the state of its dialog field. Each
 * test gets a freshly set-up activity, and the helpers read dialog text and find the page view.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.shengsheng.douyins.mi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TermsScreenTest {
    private agreeActivity terms;

    @Before
    public void start() {
        // setup() runs the activity through create, start and resume, so its views exist before
        // any click.
        terms = Robolectric.buildActivity(agreeActivity.class).setup().get();
    }

    /**
     * Fails with a NullPointerException if the dialog has no view with this id.
     */
    static String message(android.app.Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.message)).getText().toString();
    }

    /**
     * Only direct children of the content view are scanned. A null result means no page is open.
     */
    private WebView page() {
        ViewGroup content = terms.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof WebView) {
                return (WebView) content.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void agreeOpensPermissionScreen() {
        terms.findViewById(R.id.agreeBtn).performClick();
        assertEquals(permissionActivity.class.getName(), shadowOf(terms).getNextStartedActivity().getComponent().getClassName());
        assertTrue(terms.isFinishing());
    }

    @Test
    public void declineAsksBeforeQuittingAndCancelKeepsTerms() {
        terms.findViewById(R.id.disagreeBtn).performClick();
        assertTrue(terms.dialog.isShowing());
        assertTrue(message(terms.dialog).startsWith("您确定拒绝吗"));
        terms.dialog.findViewById(R.id.negtive).performClick();
        // Cancel must clear the field, not merely dismiss the dialog.
        assertNull(terms.dialog);
        assertFalse(terms.isFinishing());
    }

    @Test
    public void backClosesPageThenAsksToQuitThenClosesPrompt() {
        terms.findViewById(R.id.textView8).performClick();
        assertEquals(terms.yinsi_url, shadowOf(page()).getLastLoadedUrl());

        terms.onBackPressed();
        assertNull(page());
        assertNull(terms.dialog);

        // Each back press does one step. The first closes the page without prompting, and the
        // second opens the quit prompt.
        terms.onBackPressed();
        assertEquals("您确定退出？", message(terms.dialog));
        // The reference is kept so the test can still check the prompt after the field is cleared.
        android.app.Dialog prompt = terms.dialog;

        terms.onBackPressed();
        assertNull(terms.dialog);
        assertFalse(prompt.isShowing());
    }
}
