package com.lorsadex.mobile.utils;

import android.content.Context;
import android.text.TextUtils;

import com.ralrirex.mobile.utils.sp.SpHelperUtil;

/**
 * The order info is the order id the SDK keeps (SP "order_id") when it creates an order.
 */
public class PayUtils {
    /**
     * Forgets the kept order when it is this one; true only then, so each order's result is
     * reported once.
     */
    public static boolean deleteOrderInfo(Context context, String orderId) {
        SpHelperUtil sp = SpHelperUtil.getInstance(context);
        // An empty or null id never matches, so the cleared value "" is never cleared again and
        // false is returned.
        if (TextUtils.isEmpty(orderId) || !orderId.equals(sp.get("order_id", ""))) {
            return false;
        }
        // Stored as "", which the check above never matches, so a second call for the same order
        // returns false.
        sp.put("order_id", "");
        return true;
    }
}
