/*
 * The player's location from Android's LocationManager, with the address line from Geocoder.
 * gpsType tells where the last fix came from (0 none, 1 GPS, 2 network). Listening starts only
 * when a location permission is granted, and pauses while the game is stopped.
 */
package com.games.GameLibLua;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import java.util.List;

public class BaiDuLocation {
    /**
     * Stays 0 until the first fix; the listener then sets 1 when the fix came from the GPS
     * provider and 2 for any other provider.
     */
    public static int gpsType = 0;
    /**
     * Set by the listener from getLongitude, while weidu below comes from getLatitude; both read
     * 0.0 before any fix.
     */
    public static double jingdu;
    public static double weidu;
    public static String addr;

    private static Activity m_activity;
    private static LocationManager m_locationManager;
    /**
     * Package-visible so JsbGameTest can reach its shadow and feed it addresses.
     */
    static Geocoder m_geocoder;
    /**
     * m_bWanted remembers that location was asked for with a permission granted, so onStart can
     * resume after onStop; m_bStart tells whether the listener is registered right now.
     */
    private static boolean m_bWanted;
    private static boolean m_bStart;

    private static final LocationListener m_listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            gpsType = LocationManager.GPS_PROVIDER.equals(location.getProvider()) ? 1 : 2;
            jingdu = location.getLongitude();
            weidu = location.getLatitude();
            try {
                // Geocoder takes latitude first; only one result is asked for, and no match or any
                // failure leaves addr null.
                List<Address> list = m_geocoder.getFromLocation(weidu, jingdu, 1);
                addr = list == null || list.isEmpty() ? null : list.get(0).getAddressLine(0);
            } catch (Exception e) {
                addr = null;
            }
        }
    };

    public static void init(Activity activity) {
        m_activity = activity;
        m_locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        m_geocoder = new Geocoder(activity);
        m_bWanted = false;
        m_bStart = false;
    }

    public static void onStartServices(boolean refresh) {
        // Without fine or coarse permission it returns before m_bWanted is set, so a later onStart
        // will not start listening either.
        if (ContextCompat.checkSelfPermission(m_activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(m_activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        m_bWanted = true;
        listen();
        // On top of the periodic updates, refresh asks each enabled provider for one extra fix,
        // delivered to the same listener.
        if (refresh) {
            for (String provider : m_locationManager.getProviders(true)) {
                m_locationManager.requestSingleUpdate(provider, m_listener, Looper.getMainLooper());
            }
        }
    }

    public static void onStart() {
        if (m_bWanted) {
            listen();
        }
    }

    /**
     * Only the registration is dropped; m_bWanted stays true so the next onStart registers again.
     */
    public static void onStop() {
        if (m_bStart) {
            m_locationManager.removeUpdates(m_listener);
            m_bStart = false;
        }
    }

    public static boolean bStartLocation() {
        return m_bStart;
    }

    private static void listen() {
        if (!m_bStart) {
            for (String provider : m_locationManager.getProviders(true)) {
                // Updates come at most every 5000 ms and only after 10 m of movement, on the main
                // looper; only providers enabled at this moment are registered.
                m_locationManager.requestLocationUpdates(provider, 5000, 10, m_listener, Looper.getMainLooper());
            }
            // Set after registering so later listen calls do not add the listener a second time.
            m_bStart = true;
        }
    }
}
