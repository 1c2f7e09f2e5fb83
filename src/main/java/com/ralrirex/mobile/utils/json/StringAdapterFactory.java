/*
 * Gson factory that supplies a NullSafeStringAdapter for the String type and declines every other
 * type.
 */
package com.ralrirex.mobile.utils.json;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

/**
 * 类型适配器.
 */
final class StringAdapterFactory implements TypeAdapterFactory {
    final GsonUtil gsonUtil;

    StringAdapterFactory(GsonUtil gsonUtil) {
        this.gsonUtil = gsonUtil;
    }

    @Override
    public final <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        TypeAdapter<T> typeAdapter;
        if (type.getRawType() != String.class) {
            // Returning null tells Gson this factory does not handle the type, so Gson goes on to
            // its other adapters.
            typeAdapter = null;
        } else {
            typeAdapter = (TypeAdapter<T>) (new NullSafeStringAdapter(gsonUtil));
        }
        return typeAdapter;
    }
}
