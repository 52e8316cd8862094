/*
 * Stand-in for the ad service's banner: no ad is ever served; a plain grey box marks the banner's
 * place at x, y with the given size until closeBannerView removes it.
 */
package com.games.GameLibLua;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BannerView {
    private static Activity m_activity;
    private static View m_banner;

    public static void setContext(Activity activity) {
        m_activity = activity;
    }

    public static void showBannerView(final int x, final int y, final int width, final int height, int viewType) {
        m_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                removeBanner();
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
                params.leftMargin = x;
                params.topMargin = y;
                m_banner = new View(m_activity);
                m_banner.setBackgroundColor(0xFF9E9E9E);
                m_activity.addContentView(m_banner, params);
            }
        });
    }

    public static void closeBannerView() {
        m_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                removeBanner();
            }
        });
    }

    private static void removeBanner() {
        if (m_banner != null) {
            ((ViewGroup) m_banner.getParent()).removeView(m_banner);
            m_banner = null;
        }
    }
}
