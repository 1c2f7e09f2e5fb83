package com.ralrirex.mobile.thirdSDK.common;

import com.ralrirex.mobile.thirdSDK.ADCenter;

/**
 * Holds the third-party plugin named in the meta-data TFZ_APP_COMMON_PROXY; without one nothing
 * is created.
 */
public class ThirdPartyAuthHelper {
    /**
     * Created and held here only; each initPlugin call replaces it.
     */
    private static Object plugin;

    public static void initPlugin(String className) {
        plugin = ADCenter.newPlugin(className);
    }
}
