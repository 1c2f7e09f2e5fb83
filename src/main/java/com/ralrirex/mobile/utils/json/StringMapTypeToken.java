/*
 * Subclassing TypeToken with a concrete Map<String, String> argument lets getType return that
 * parameterized type for GsonUtil.toMap.
 */
package com.ralrirex.mobile.utils.json;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Map转换.
 */
final class StringMapTypeToken extends TypeToken<Map<String, String>> {
    final GsonUtil gsonUtil;

    StringMapTypeToken(GsonUtil gsonUtil) {
        this.gsonUtil = gsonUtil;
    }
}
