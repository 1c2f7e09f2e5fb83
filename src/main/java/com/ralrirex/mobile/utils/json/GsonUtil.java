/*
 * Wraps one Gson instance that reads and writes every String value through NullSafeStringAdapter.
 * It converts between JSON text and objects, lists and string maps. getInstance lazily creates a
 * shared instance, and each conversion method hands its input straight to that Gson.
 */
package com.ralrirex.mobile.utils.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ralrirex.mobile.utils.LogUtil;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * Gson工具.
 */
public class GsonUtil {
    /**
     * Set on the first getInstance call; the public constructor can still build separate
     * instances, each with its own Gson.
     */
    private static GsonUtil gsonUtil;
    private Gson gson;

    public GsonUtil() {
        // Registering the factory applies to nested fields and map values too: JSON null reads as
        // an empty string, and a null String is written as an empty string.
        this.gson = new GsonBuilder().registerTypeAdapterFactory(new StringAdapterFactory(this)).create();
    }

    public static synchronized GsonUtil getInstance() {
        if (gsonUtil == null) {
            gsonUtil = new GsonUtil();
        }
        return gsonUtil;
    }

    public <T> T toModel(String json, Class<T> clazz) {
        // On a parse failure a String is returned as the raw text, any other class as null.
        Object model = clazz == String.class ? json : null;
        try {
            model = gson.fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("error" + e.toString());
        }
        return (T) model;
    }

    public <T> List<T> toModelList(String json, TypeToken<List<T>> typeToken) {
        List<T> model = null;
        try {
            model = gson.fromJson(json, typeToken.getType());
        } catch (Exception e) {

        }
        return model;
    }

    public Map<String, String> toMap(String json) {
        Type type = new StringMapTypeToken(this).getType();
        // Parse errors are not caught here, so Gson's exception reaches the caller; an empty input
        // parses to null rather than an empty map.
        return gson.fromJson(json, type);
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }
}
