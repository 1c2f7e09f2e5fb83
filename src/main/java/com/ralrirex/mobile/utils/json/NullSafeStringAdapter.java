/*
 * Gson adapter for String values that turns a JSON null into an empty string on read and writes a
 * null String as an empty JSON string, so string fields are not left null by Gson.
 */
package com.ralrirex.mobile.utils.json;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * 类型转换适配器.
 */
public final class NullSafeStringAdapter extends TypeAdapter {
    final GsonUtil gsonUtil;

    public NullSafeStringAdapter(GsonUtil gsonUtil) {
        this.gsonUtil = gsonUtil;
    }

    @Override
    public final Object read(JsonReader reader) throws IOException {
        String buf;
        if (reader.peek() == JsonToken.NULL) {
            // The null token has to be consumed before returning, otherwise the reader would still
            // be positioned on it for the next value.
            reader.nextNull();
            buf = "";
        } else {
            // A JSON number is returned as its text, so a value of 12 reads as "12".
            buf = reader.nextString();
        }
        return buf;
    }

    @Override
    public final void write(JsonWriter writer, Object value) throws IOException {
        String val2Write = (String) value;
        if (val2Write == null) {
            writer.value("");
        } else {
            writer.value(val2Write);
        }
    }
}
