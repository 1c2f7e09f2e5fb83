/*
 * Reads the connection state through the system connectivity and telephony services.
 * isNetWorkAvailable uses the context it is given, while the other two use the SDK's application
 * from TfzSDK. Lookup failures are caught, so callers get false or an empty string instead of an
 * exception.
 */
package com.ralrirex.mobile.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.ralrirex.game.sdk.TfzSDK;

public class NetUtils {

    public static boolean isNetWorkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * "WIFI", "MOBILE" or "" when there is no network.
     */
    public static String getNetworkType() {
        NetworkInfo info = activeNetwork(TfzSDK.getInstance().getApplication());
        if (info == null || !info.isConnected()) {
            return "";
        }
        // Any connected type other than Wi-Fi, e.g. ethernet, is reported as "MOBILE".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
    }

    /**
     * The mobile operator's name, or "" when unknown.
     */
    public static String getCurrentCarrierType() {
        try {
            TelephonyManager tm = (TelephonyManager) TfzSDK.getInstance().getApplication().getSystemService(Context.TELEPHONY_SERVICE);
            String name = tm.getNetworkOperatorName();
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    private static NetworkInfo activeNetwork(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }
}
