/*
 * Screen-size helpers from the context's display metrics, plus a process-wide click throttle.
 */
package com.ralrirex.mobile.utils;

import android.content.Context;

public class ToolUtil {
    private static final long DOUBLE_CLICK_TIME = 500;
    /**
     * Shared by all callers, so a tap anywhere counts against a tap elsewhere; it starts at zero,
     * so the first call returns false.
     */
    private static long lastClickTime;

    /**
     * True when called again within half a second of the previous call.
     */
    public static boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < DOUBLE_CLICK_TIME;
        lastClickTime = now;
        return fast;
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 rounds before the cast truncates, e.g. 3dp at density 1.5 gives 4.5 + 0.5 = 5
        // rather than 4.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
