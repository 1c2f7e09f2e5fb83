package com.ralrirex.mobile.db;

import android.webkit.CookieManager;

import java.net.CookieHandler;
import java.net.HttpCookie;

/**
 * Keeps the WebView cookie jar in step with the SDK session's java.net cookies.
 */
public final class WebCookieHelper {

    private WebCookieHelper() {
    }

    /**
     * Copies every cookie of the default java.net.CookieManager into the WebView's cookie jar under
     * its own domain, then flushes the jar to storage.
     */
    public static void syncCookies() {
        try {
            CookieManager webCookies = CookieManager.getInstance();
            webCookies.setAcceptCookie(true);
            // Only a java.net.CookieManager has a store to copy. With any other default handler,
            // or none, nothing is copied but the jar is still flushed.
            if (CookieHandler.getDefault() instanceof java.net.CookieManager) {
                java.net.CookieManager cookieManager = (java.net.CookieManager) CookieHandler.getDefault();
                for (HttpCookie cookie : cookieManager.getCookieStore().getCookies()) {
                    // Only name=value is copied, under the cookie's domain, so path, expiry and
                    // secure flags are not carried over.
                    webCookies.setCookie(cookie.getDomain(), cookie.getName() + "=" + cookie.getValue());
                }
            }
            webCookies.flush();
        } catch (Exception e) {
            // Failures are only logged.
            e.printStackTrace();
        }
    }
}
