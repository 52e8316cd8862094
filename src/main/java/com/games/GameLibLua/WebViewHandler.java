/*
 * Shows one web page over the activity's content at a given place and size (-1 fills the parent)
 * and takes it off again. All view work is posted to the UI thread.
 */
package com.games.GameLibLua;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

public class WebViewHandler {
    private static Activity m_activity;
    /**
     * At most one web view exists at a time; it is kept here until remove clears it.
     */
    private static WebView m_webView;

    public static void initWebViewContent(Activity activity) {
        m_activity = activity;
    }

    public static void showWebView(final String url, final int x, final int y, final int width, final int height) {
        m_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread before the new view is built, so a second show replaces
                // the first page instead of stacking.
                remove();
                // Width and height go in as layout sizes, where -1 is MATCH_PARENT and -2
                // WRAP_CONTENT; x and y become left and top margins.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
                params.leftMargin = x;
                params.topMargin = y;
                m_webView = new WebView(m_activity);
                // A plain WebViewClient makes links load inside this view instead of being handed
                // to another app.
                m_webView.setWebViewClient(new WebViewClient());
                m_activity.addContentView(m_webView, params);
                m_webView.loadUrl(url);
            }
        });
    }

    public static void removeWebView() {
        // Returns quietly if initWebViewContent has not run yet.
        if (m_activity == null) {
            return;
        }
        m_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                remove();
            }
        });
    }

    private static void remove() {
        // The view is detached before destroy, and the field is cleared so a second remove does
        // nothing.
        if (m_webView != null) {
            ((ViewGroup) m_webView.getParent()).removeView(m_webView);
            m_webView.destroy();
            m_webView = null;
        }
    }
}
