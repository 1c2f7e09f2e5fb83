/*
 * Reads files from the app's assets folder as a UTF-8 string, a decoded Bitmap, or a trimmed
 * key-value map from a properties file. Each reader catches its own failures and reports them
 * through its return value instead of throwing.
 */
package com.ralrirex.mobile.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class AssetsUtil {
    /**
     *  从Assets中读取文本
     */
    public static String getString(Context context, String fileName) {
        // Sizes the buffer from available() and fills it with a single read; on any exception it
        // logs and returns the empty string, which LogUtil.init reads as "no config".
        String result = "";
        try {
            InputStream is = context.getResources().getAssets().open(fileName);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            result = new String(buffer, "UTF-8");
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }
        return result;
    }

    /**
     * Returns null when the asset cannot be opened or BitmapFactory cannot decode it.
     */
    public static Bitmap getBitmap(Context context, String fileName) {
        AssetManager assetManager = context.getResources().getAssets();

        InputStream is = null;
        Bitmap bitmap = null;
        try {
            is = assetManager.open(fileName);
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }



    /**
     * Returns null, not an empty map, when the file is missing or unreadable. Keys and values are
     * trimmed, and when two keys trim to the same text the one met first in the Properties
     * iteration order is kept.
     */
    public static Map<String, String> getAssetPropConfig(Context context, String properties_name) {
        Map<String, String> asset_config = null;
        try {
            Properties properties = new Properties();
            try (InputStream fis = context.getAssets().open(properties_name)) {
                properties.load(fis);
            }
            asset_config = new HashMap<String, String>();
            for (java.util.Map.Entry<Object, Object> entry : properties.entrySet()) {
                String key = entry.getKey().toString().trim();
                String value = entry.getValue().toString().trim();

                if (!asset_config.containsKey(key)) {
                    asset_config.put(key, value);
                }
            }
        } catch (Exception e) {
                LogUtil.i("have not TFZ_developer_config.properties");
                asset_config = null;
        }
        return asset_config;
    }
}
