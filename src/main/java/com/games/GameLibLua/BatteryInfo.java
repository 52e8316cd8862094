/*
 * Tracks the battery charge and plug state by registering a broadcast receiver on an activity and
 * caching the level, scale and plugged flag from each battery-changed broadcast. Callers register
 * once, read the cached values through the getters, and unregister with the same activity when
 * done.
 */
package com.games.GameLibLua;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.util.Log;

public class BatteryInfo {
    private BatteryChangedReceiver batteryChangedReceiver = new BatteryChangedReceiver();
    private int m_nLevel;
    private int m_nScale;
    private boolean m_bIsCharging = false;

    public void registBatter(Activity activity) {
        activity.registerReceiver(batteryChangedReceiver, getFilter());
    }

    public void unRegistBatter(Activity activity) {
        activity.unregisterReceiver(batteryChangedReceiver);
    }

    private IntentFilter getFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_BATTERY_LOW);
        filter.addAction(Intent.ACTION_BATTERY_OKAY);
        return filter;
    }

    public int getBatteryLevel() {
        int multiNum = 100;
        // Multiplies before dividing so integer division keeps precision: level 45 of scale 100
        // gives 4500/100 = 45, and level 3 of scale 4 gives 300/4 = 75. Before the first
        // battery-changed broadcast the scale is still 0, and the level reads 0.
        if (m_nScale == 0) return 0;
        return m_nLevel*multiNum/m_nScale;
    }

    public boolean isCharging() {
        return m_bIsCharging;
    }

    public class BatteryChangedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Low and okay broadcasts also reach this receiver but change nothing, since only the
            // changed broadcast's extras are read here.
            if (action.equalsIgnoreCase(Intent.ACTION_BATTERY_CHANGED)) {
                m_nLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                // Any nonzero plugged value counts as charging, whatever the power source.
                m_bIsCharging = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
                m_nScale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                Log.v("BatteryInfo", "level = " + m_nLevel + ",scale = " + m_nScale);
            }
        }
    }
}
