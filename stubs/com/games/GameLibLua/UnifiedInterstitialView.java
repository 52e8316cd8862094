/*
 * Stand-in for the ad service's interstitial ads: no ad is ever served, a request is only logged.
 */
package com.games.GameLibLua;

import android.app.Activity;
import android.util.Log;

public class UnifiedInterstitialView {
    public static void setContext(Activity activity) {
    }

    public static void onShowAd(int pos) {
        Log.v("UnifiedInterstitialView", "no interstitial ad at " + pos);
    }
}
