package com.ralrirex.mobile.thirdSDK;

import android.text.TextUtils;

import com.ralrirex.mobile.utils.LogUtil;

import java.lang.reflect.Method;

/**
 * Ad and attribution events. They are handed on to the plugin class named in the meta-data
 * TFZ_AD_PROXY, to its public method of the same name and argument count; without a plugin every
 * call does nothing.
 */
public class ADCenter {
    /**
     * Null until initPlugin runs; each later initPlugin replaces it.
     */
    private static Object plugin;

    public static void initPlugin(String className) {
        plugin = newPlugin(className);
    }

    public static void onCreate() {
        call(plugin, "onCreate");
    }

    public static void initComplete() {
        call(plugin, "initComplete");
    }

    public static void onPause() {
        call(plugin, "onPause");
    }

    public static void onResume() {
        call(plugin, "onResume");
    }

    public static void onLogin(String userJson) {
        call(plugin, "onLogin", userJson);
    }

    public static void onRegister(String uid, String method, boolean success) {
        call(plugin, "onRegister", uid, method, success);
    }

    public static void common(String type, String json) {
        call(plugin, "common", type, json);
    }

    public static void onPay(String orderId, float amount, boolean success, boolean firstPay) {
        // amount is boxed as a Float, so the plugin's parameter must be float or Float.
        call(plugin, "onPay", orderId, amount, success, firstPay);
    }

    public static void setRechargeNum(String message) {
        call(plugin, "setRechargeNum", message);
    }

    /**
     * Creates the named plugin with its no-argument constructor; null when the name is empty or
     * the class cannot be created.
     */
    public static Object newPlugin(String className) {
        if (TextUtils.isEmpty(className)) {
            return null;
        }
        try {
            // Needs a public no-argument constructor. Any failure, a missing class included, gives
            // null.
            return Class.forName(className).newInstance();
        } catch (Throwable e) {
            LogUtil.e("plugin " + className + ": " + e);
            return null;
        }
    }

    /**
     * Picks the first public method, inherited ones included, whose name and argument count match.
     * Argument types are not checked, and among overloads with equal counts the choice follows
     * getMethods() order, which is unspecified.
     */
    public static void call(Object plugin, String name, Object... args) {
        if (plugin == null) {
            return;
        }
        for (Method method : plugin.getClass().getMethods()) {
            if (method.getName().equals(name) && method.getParameterTypes().length == args.length) {
                try {
                    // Primitive arguments were boxed on the way in and are unboxed by invoke. A
                    // type mismatch throws and is only logged.
                    method.invoke(plugin, args);
                } catch (Throwable e) {
                    LogUtil.e("plugin " + name + ": " + e);
                }
                // Stops after the first match, even if that call failed.
                return;
            }
        }
    }
}
