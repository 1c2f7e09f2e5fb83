/*
 * Two small device queries: the build brand string, and a coarse network label read from
 * ConnectivityManager's active network.
 */
package com.fenvoria.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

public class AndroidUtil {

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * "WIFI", "MOBILE" for any other connected network, or "NONE".
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network and an active network that is not yet connected both give "NONE".
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        // Only TYPE_WIFI maps to "WIFI". Any other connected type, for example ethernet, is
        // labelled "MOBILE".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
    }
}
