/*
 * Prepares request parameters: getMd5Sign hashes a request map as a key-sorted query string with
 * the product key appended, and encrypt merges fixed app and device fields with caller fields into
 * a JSON object, encrypts it with DES under the product key and returns Base64 text. Both read
 * settings from AppConfig and fields from DeviceInfo, so those must be initialised first for the
 * values to be meaningful.
 */
package com.fenvoria.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.fenvoria.exception.CrashUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class JsonData {
    private static final String logTag = "BaseLib ARU";

    /**
     * Keys are sorted so the same map always gives the same string whatever the HashMap order;
     * {b=2, a=1} becomes "a=1&b=2". Values are not URL-encoded, and a null value appears as
     * "null".
     */
    private static String buildQuery(HashMap<String, String> map) {
        ArrayList<String> keys = new ArrayList<>();
        keys.addAll(map.keySet());
        Collections.sort(keys);
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < keys.size(); ++i) {
            String key = keys.get(i);
            String value = map.get(key);
            if (i == 0) {
                buffer.append(key).append("=").append(value);
            } else {
                buffer.append("&").append(key).append("=").append(value);
            }
        }
        return buffer.toString();
    }

    public static String getMd5Sign(HashMap<String, String> map) {
        Log.d(logTag, "before md5: " + buildQuery(map));
        // The product key follows a final '&', so for {b=2, a=1} the hashed text is "a=1&b=2&"
        // followed by the key.
        String sRet = CryptUtils.md5(buildQuery(map) + "&" + AppConfig.getInstance().getProductKey());
        if (TextUtils.isEmpty(sRet)) {
            Log.e(logTag, "gs error sRet = " + sRet);
        }
        return sRet;
    }

    /**
     * Returns "" when context is null or encryption fails; a failure while filling the JSON is
     * logged, and the object built so far is still encrypted.
     */
    public static String encrypt(Context context, HashMap<String, Object> map) {
        if (context == null) {
            Log.e(logTag, "ga context is null, return");
            return "";
        }
        String sRet = "";
        JSONObject jsonObj = new JSONObject();
        DeviceInfo deviceInfo = DeviceInfo.getInstance();
        try {
            jsonObj.put("channelId", AppConfig.getInstance().getChannelId());
            jsonObj.put("platform", 1);
            jsonObj.put("deviceId", deviceInfo.getDeviceId());
            jsonObj.put("deviceOs", deviceInfo.getOsName());
            jsonObj.put("deviceOsVersion", deviceInfo.getOsVersion());
            jsonObj.put("deviceName", deviceInfo.getModel());
            jsonObj.put("sdkVersion", AppConfig.getInstance().getSdkVersion());
            jsonObj.put("sdkAdapterVersion", AppConfig.getInstance().getSdkAdapterVersion());
            jsonObj.put("channelSdkVersion", AppConfig.getInstance().getChannelSdkVersion());
            jsonObj.put("productVersionCode", AppConfig.getInstance().getProductVersionCode());
            jsonObj.put("sessionId", AppConfig.getInstance().getSessionId());
            jsonObj.put("debugMode", AppConfig.getInstance().isDebugMode() ? 1 : 0);
            jsonObj.put("screenHeight", deviceInfo.getScreenHeight());
            jsonObj.put("screenWidth", deviceInfo.getScreenWidth());
            jsonObj.put("dpi", deviceInfo.getDpi());
            jsonObj.put("networkType", AppConfig.getInstance().getNetworkType());
            jsonObj.put("time", System.currentTimeMillis());
            jsonObj.put("packageName", context.getPackageName());
            jsonObj.put("packageSignature", CryptUtils.signature(context));
            // 添加额外字段
            Set<String> keyList = map.keySet();
            // Caller fields are added after the fixed ones, so a caller key such as "time"
            // replaces the fixed value.
            for (String key : keyList) {
                jsonObj.put(key, map.get(key));
            }
            CalviFenLog.e("JsonData jsonObj", jsonObj.toString());
        } catch (Exception e) {
            Log.e(logTag, "ga Exception");
            CrashUtils.printThrowableInfo(e);
        }

        // DES加密
        String plainText = jsonObj.toString();
        try {
            // 加密明文
            String productKey = AppConfig.getInstance().getProductKey();
            // The product key's bytes form the DES key directly, so the same key must be used on
            // the receiving side to decrypt.
            SecretKeySpec key = new SecretKeySpec(productKey.getBytes(), "DES");
            Log.e("test666666", key.toString());
            // PKCS5 padding always adds one to eight bytes to reach a multiple of 8: a 100-byte
            // plaintext encrypts to 104 bytes, and a 104-byte one to 112.
            Cipher enCipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            enCipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] cipherBytes = enCipher.doFinal(plainText.getBytes());
            sRet = Base64.encode(cipherBytes);

            if (sRet == null || TextUtils.isEmpty(sRet)) {
                Log.e(logTag, "ga error");
            }
        } catch (Exception des) {
            Log.e(logTag, "ga des Exception = " + des.getMessage());
            CrashUtils.printThrowableInfo(des);
        }
        return sRet;
    }
}
