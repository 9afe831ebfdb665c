/*
 * Reads device identifiers from system services: the telephony device ID, the Wi-Fi MAC address
 * and the Android ID. Each call asks its service afresh and keeps no state. The three methods
 * treat failure differently: null, an empty string, or whatever the settings provider returns.
 */
package com.cydetro.jiwen.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class MobileInfoUtil {

    /**
     * Null when the phone state can't be read.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return manager.getDeviceId();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The Wi-Fi MAC address, "" when unknown.
     */
    @SuppressLint("HardwareIds")
    public static String getAndroidMacAddress(Context context) {
        // The Wi-Fi service is taken from the application context, which outlives any activity
        // passed in.
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = manager == null ? null : manager.getConnectionInfo();
        String mac = info == null ? null : info.getMacAddress();
        return mac == null ? "" : mac;
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        // Settings.Secure.getString returns null when the value is absent; unlike the MAC lookup
        // there is no fallback to "".
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
