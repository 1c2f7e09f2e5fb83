/*
 * Holds string settings in a HashMap and offers typed getters that parse the stored text on every
 * call. A missing key gives null from most getters, but getInt gives -1 and getBoolean gives
 * false, so a stored "-1" or "false" reads the same as an absent key. Number parse errors are not
 * caught and reach the caller as NumberFormatException.
 */
package com.ralrirex.game.sdk;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class TfzSDKParams {
    private Map<String, String> configs = new HashMap();

    public TfzSDKParams() {
    }

    /**
     * Copies each entry of param through put into this object's own map, so later changes to param
     * are not seen; a null map leaves the instance empty.
     */
    public TfzSDKParams(Map<String, String> param) {
        this();
        if (param != null) {
            Iterator<String> iterator = param.keySet().iterator();

            while(iterator.hasNext()) {
                String key = iterator.next();
                this.put(key, param.get(key));
            }
        }

    }

    public boolean contains(String key) {
        return this.configs.containsKey(key);
    }

    public void put(String key, String value) {
        this.configs.put(key, value);
    }

    public String getString(String key) {
        // HashMap allows null values, so a key stored with null also returns null here.
        return this.configs.containsKey(key) ? this.configs.get(key) : null;
    }

    public int getInt(String key) {
        String value = this.getString(key);
        // Example: "42" gives 42, a missing key gives -1, and "4.2" throws NumberFormatException.
        return value == null ? -1 : Integer.parseInt(value);
    }

    public Float getFloat(String key) {
        String value = this.getString(key);
        return value == null ? null : Float.parseFloat(value);
    }

    public Double getDouble(String key) {
        String value = this.getString(key);
        return value == null ? null : Double.parseDouble(value);
    }

    public Long getLong(String key) {
        String value = this.getString(key);
        return value == null ? null : Long.parseLong(value);
    }

    public Boolean getBoolean(String key) {
        String value = this.getString(key);
        // Boolean.parseBoolean ignores case and treats anything but "true" as false, so "TRUE"
        // gives true and "yes" gives false.
        return value == null ? false : Boolean.parseBoolean(value);
    }

    public Short getShort(String key) {
        String value = this.getString(key);
        return value == null ? null : Short.parseShort(value);
    }

    public Byte getByte(String key) {
        String value = this.getString(key);
        return value == null ? null : Byte.parseByte(value);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        Iterator<String> iterator = this.configs.keySet().iterator();

        while(iterator.hasNext()) {
            String key = iterator.next();
            // Writes one key=value line per entry, in HashMap iteration order rather than
            // insertion order.
            sb.append(key).append("=").append(this.configs.get(key)).append("\n");
        }

        return sb.toString();
    }
}
