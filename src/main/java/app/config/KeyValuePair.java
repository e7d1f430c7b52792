package app.config;

import android.annotation.SuppressLint;

/**
 * Represents a text (key-value) pair
 */
public class KeyValuePair
{
    public String key;
    public String value;

    /**
     * Renders e.g. key "a" and value "b" as "[a:b]"; null parts show as "null".
     */
    public String format() {
        StringBuilder kvp = new StringBuilder();
        kvp = kvp.append("[").append(key).append(":").append(value).append("]");
        return kvp.toString();
    }

    /**
     * KeyValuePair Constructor
     * @param k - key string
     * @param v - value string
     */
    public KeyValuePair(String k, String v) {
        key = k;
        value = v;
    }

    @SuppressLint("NewApi")
    @Override
    public String toString() {
        return format();
    }
}
