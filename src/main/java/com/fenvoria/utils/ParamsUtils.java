/*
 * Small helpers for request parameters; getProductCode and getProductKey choose between a value
 * passed in and the one held by AppConfig.
 */
package com.fenvoria.utils;

import android.text.TextUtils;

import com.fenvoria.entity.OrderInfo;
import com.fenvoria.entity.RoleInfo;

public class ParamsUtils {


    private static String getServerId(String serverId) {
        return null;
    }

    /**
     * Maps null, empty, or the text "null" in any case to "undefine"; "NULL" gives "undefine" and
     * "S1" is returned unchanged.
     */
    private static String getServerName(String serverName) {
        String encodeRet;
        if (serverName == null || serverName.equalsIgnoreCase("null") || TextUtils.isEmpty(serverName)) {
            encodeRet = "undefine";
        } else {
            encodeRet = serverName;
        }
        return encodeRet;
    }

    private static String getGoodsId(String goodsId) {
        return null;
    }

    private static int getPrice(int price, int amount) {
        return 0;
    }

    private static String getGoodsDesc(OrderInfo payInfo) {
        return null;
    }


    private static void checkOrderInfo(OrderInfo payInfo) {
    }

    private static void checkRoleInfo(RoleInfo roleInfo) {
    }

    public static String getAesKey() {
        return "your-aes-key-16b";
    }

    /**
     * The configured code wins only when it is non-empty and the channel id is non-zero; with
     * channel id 0 the argument is returned even if AppConfig holds a code.
     */
    public static String getProductCode(String productCode) {
        String ret;
        if(TextUtils.isEmpty(AppConfig.getInstance().getProductCode())) {
            ret = productCode;
        } else {
            if(AppConfig.getInstance().getChannelId() != 0) {
                ret = AppConfig.getInstance().getProductCode();
            } else {
                ret = productCode;
            }
        }
        return ret;
    }

    /**
     * Same rule as getProductCode, applied to the product key.
     */
    public static String getProductKey(String productKey) {
        String ret;
        if(TextUtils.isEmpty(AppConfig.getInstance().getProductKey())) {
            ret = productKey;
        } else {
            if(AppConfig.getInstance().getChannelId() != 0) {
                ret = AppConfig.getInstance().getProductKey();
            } else {
                ret = productKey;
            }
        }
        return ret;
    }


}
