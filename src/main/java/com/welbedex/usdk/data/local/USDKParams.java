/*
 * Holds string key-value configuration and converts values when they are read. Each typed getter
 * fetches the raw string through getString and returns null when the key is absent; otherwise it
 * parses the string with the matching wrapper's parse method.
 */
package com.welbedex.usdk.data.local;

import java.util.HashMap;
import java.util.Map;

public class USDKParams {

    private Map<String, String> configs = new HashMap<String, String>();

    public USDKParams() {
        super();
    }

    /**
     * Copies every entry of the given map into this instance's own HashMap, so later changes to
     * the source map do not affect it. A null map yields an empty instance.
     */
    public USDKParams(Map<String, String> map) {
        this();
        if (map != null) {
            for (String k : map.keySet()) {
                this.put(k, map.get(k));
            }
        }
    }

    public boolean contains(String key) {
        return configs.containsKey(key);
    }

    public void put(String key, String value) {
        configs.put(key, value);
    }

    /**
     * Returns null both for a missing key and for a key stored with a null value, so callers
     * cannot tell the two apart.
     */
    public String getString(String key) {
        if (configs.containsKey(key)) {
            return configs.get(key);
        }
        return null;
    }

    /**
     * Only absence gives null. A present but non-integer value such as "abc" or "3.5" makes
     * parseInt throw NumberFormatException.
     */
    public Integer getInt(String key) {
        String str = getString(key);
        return  str == null ? null : Integer.parseInt(str);
    }

    public Float getFloat(String key) {
        String str = getString(key);
        return str == null ? null : Float.parseFloat(str);
    }

    public Double getDouble(String key) {
        String str = getString(key);
        return str == null ? null : Double.parseDouble(str);
    }

    public Long getLong(String key) {
        String str = getString(key);
        return str == null ? null : Long.parseLong(str);
    }

    public Boolean getBoolean(String key) {
        String str = getString(key);
        // Boolean parsing never throws. Only "true", in any letter case, gives true, and every
        // other string gives false.
        return str == null ? null : Boolean.parseBoolean(str);
    }

    public Short getShort(String key) {
        String str = getString(key);
        return str == null ? null : Short.parseShort(str);
    }

    public Byte getByte(String key) {
        String str = getString(key);
        return str == null ? null : Byte.parseByte(str);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Output order follows HashMap iteration and is not fixed. Each entry ends with a newline,
        // e.g. "a=1\n".
        for (String k : configs.keySet()) {
            sb.append(k).append("=").append(configs.get(k)).append("\n");
        }
        return sb.toString();
    }
}
