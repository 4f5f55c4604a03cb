/*
 * Reads the device's details into static fields when initialize is called and hands them out
 * through getters, so every caller sees the values of the latest call. Each value passes through
 * orEmpty or a null check, so no getter returns null, and before the first initialize each getter
 * returns the empty string its field starts with.
 */
package com.aldenor.lockScreen.terms;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * The device details of a report, read by initialize. Each is "" where the device has no value.
 */
final class DeviceInfo
{

    private static String userId = "";
    private static String deviceId = "";
    private static String networkType = "";
    private static String operatorName = "";
    private static String wifiId = "";
    private static String resolution = "";
    private static String deviceLanguage = "";

    static void initialize(final Context context)
    {
        Context app = context.getApplicationContext();
        userId = orEmpty(Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID));

        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        try
        {
            deviceId = orEmpty(telephony.getDeviceId());
        }
        catch (SecurityException e)
        {
            // Newer systems keep the device id from ordinary apps.
            deviceId = "";
        }
        operatorName = orEmpty(telephony.getNetworkOperatorName());

        NetworkInfo network = ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // With no active network the type stays empty instead of failing on null.
        networkType = network == null ? "" : orEmpty(network.getTypeName());

        WifiInfo wifi = ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
        // The numeric network id becomes text, so 3 becomes "3"; with no connection info the field
        // stays empty.
        wifiId = wifi == null ? "" : String.valueOf(wifi.getNetworkId());

        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        // Width, then height, in pixels: a 320 by 470 display gives "320x470".
        resolution = metrics.widthPixels + "x" + metrics.heightPixels;
        // Only the lower-case language code, such as "en", without the country.
        deviceLanguage = Locale.getDefault().getLanguage();
    }

    /**
     * Maps null to "" and passes any other value, even an empty one, unchanged.
     */
    private static String orEmpty(final String value)
    {
        return value == null ? "" : value;
    }

    static String getUserId()
    {
        return userId;
    }

    static String getDeviceId()
    {
        return deviceId;
    }

    static String getNetworkType()
    {
        return networkType;
    }

    static String getOperatorName()
    {
        return operatorName;
    }

    static String getWifiId()
    {
        return wifiId;
    }

    static String getResolution()
    {
        return resolution;
    }

    static String getDeviceLanguage()
    {
        return deviceLanguage;
    }
}
