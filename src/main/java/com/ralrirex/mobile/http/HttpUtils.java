/*
 * Gives callers one entry point for GET and POST requests and passes each one to a proxy over
 * HttpProcessor that init builds around a target object. Until init has run, every request method
 * returns without doing anything. A later init call replaces the proxy for all callers.
 */
package com.ralrirex.mobile.http;

import android.text.TextUtils;

import com.ralrirex.mobile.url.UrlConstant;
import com.ralrirex.mobile.http.task.HttpCall;

import java.lang.reflect.Proxy;

/**
 * 网络请求的类
 */
public class HttpUtils {

    private static HttpUtils httpUtils;
    /**
     * This field is static, so it is shared by every HttpUtils instance and is set only by init.
     */
    private static HttpProcessor httpProcessor;

    public static HttpUtils getInstance() {
        if (httpUtils == null) {
            httpUtils = new HttpUtils();
        }
        return httpUtils;
    }

    /**
     * Builds a dynamic proxy over HttpProcessor whose calls are all forwarded to target, so target must
     * have public methods matching the interface signatures or each call fails at run time.
     */
    public static void init(final Object target) {
        ClassLoader loader = HttpProcessor.class.getClassLoader();
        // The proxy takes the HttpProcessor class loader, and ProxyHandler forwards each call to
        // target by method name and parameter types.
        httpProcessor = (HttpProcessor) Proxy.newProxyInstance(loader, new Class[]{HttpProcessor.class}, new ProxyHandler(target));
    }

    public void get(HttpCall httpCall, IHttpCallBack callBack, Class cls) {
        if (httpProcessor != null) {
            httpProcessor.get(httpCall, callBack, cls);
        }
    }

    public void get(String url, String params, IHttpCallBack callBack, Class cls) {
        if (httpProcessor != null) {
            httpProcessor.get(url, params, callBack, cls);
        }
    }

    public void post(HttpCall httpCall, IHttpCallBack callBack, Class cls) {
        if (httpProcessor != null) {
            httpProcessor.post(httpCall, callBack, cls);
        }
    }

    public void post(String url, String params, IHttpCallBack callBack, Class cls) {
        if (httpProcessor != null) {
            // Only the string-based post falls back to the current URL when url is null or empty;
            // the string-based get passes url through unchanged.
            if (TextUtils.isEmpty(url)) {
                url = UrlConstant.currentUrl;
            }
            httpProcessor.post(url, params, callBack, cls);
        }
    }
}
