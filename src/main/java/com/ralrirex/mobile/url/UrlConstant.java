/*
 * Holds the server base addresses. currentUrl is chosen once, when the class first loads, from the
 * TFZ_DEFAULT_URL SDK parameter, and falls back to primaryUrl when that value is missing or empty.
 * SDK params must therefore be loaded before any code touches this class.
 */
package com.ralrirex.mobile.url;

import android.text.TextUtils;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.utils.LogUtil;

/*
 * URL常量
 */
public final class UrlConstant {

    /**
     * 主域名
     */
    public static  String primaryUrl = "https://sdk.primary.example/";
    /**
     * 备用域名
     */
    public static String backupUrl = "https://sdk.backup.example/";

    public static String currentUrl = primaryUrl;

    static {
        String url = TfzSDK.getInstance().getSDKParams().getString("TFZ_DEFAULT_URL");
        currentUrl = TextUtils.isEmpty(url) ? primaryUrl : url;
        LogUtil.i("URLConstant url = " + url);
    }


}
