/*
 * Reads channel.json from the app's assets, decrypts it when it does not start with "{", and
 * copies each top-level key into AppConfig's config map. load is the entry point, and
 * AppConfig.init calls it before reading any keys.
 */
package com.fenvoria.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigFile {
	/**
	 * Each top-level value is stored as it is in the file, so an array stays an array.
	 */
	private static void addToAppConfig(Context context, String filename) {
		String configJson = getContent(context, filename);

		// A missing or unreadable asset gives "", so nothing is added and the defaults stay.
		if (configJson.equals(""))
			return;

		// 非明文JSON时先解密
		if (!configJson.trim().startsWith("{")) {
			configJson = CryptUtils.aesDecrypt(configJson,
					ParamsUtils.getAesKey());
		}

		try {
			JSONObject jsonObject = new JSONObject(configJson);
			Iterator<String> keys = jsonObject.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				Object value = jsonObject.get(key);
				AppConfig.getInstance().addConfigValue(key, value);
			}
		} catch (JSONException e) {
			// When parsing fails, the constructor throws before any key is copied, so the config
			// is left as it was.
			e.printStackTrace();
		}
	}

	/**
	 * Returns the fully qualified class name.
	 */
	public static String getClassName() {
		return ConfigFile.class.getName();
	}

	private static String getContent(Context context, String filename) {
		String content = "";

		try {
			InputStream inputStream = context.getAssets().open(filename);
			// The buffer is sized from available() and filled by one read() call.
			byte[] buffer = new byte[inputStream.available()];
			inputStream.read(buffer);
			// The bytes are decoded as UTF-8.
			content = new String(buffer, "UTF-8");
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return content;
	}

	public static void load(Context context) {
		addToAppConfig(context, "channel.json");
	}
}
