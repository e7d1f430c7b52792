/*
 * Stores processor parameters as ordered string key/value pairs and converts them to and from a
 * single "key=value;key=value" string. Typed Key objects pair a name with a type reference. get
 * and set look up a StringMarshaler in MarshalerRegistry for that type to turn values into strings
 * and back. Because '=' and ';' delimit the flattened form, set refuses any key or value that
 * contains them or '\0'. The predefined keys at the end name the parameters that can be exchanged.
 */
package com.samsung.android.sdk.camera.impl.internal;

import android.text.TextUtils;
import android.util.Size;

import com.samsung.android.sdk.camera.internal.SDKUtil;

import java.util.LinkedHashMap;
import java.util.Map;

public final class NativeProcessorParameters {
    private static final String TAG = "SEC_SDK/NativeProcessorParameters";

    /**
     * LinkedHashMap keeps insertion order, which fixes the order of entries in flatten and dump.
     */
    private final Map<String, String> mMap = new LinkedHashMap<>();

    public void dump() {
        SDKUtil.Log.e(TAG, "dump: size=" + mMap.size());
        for (String k : mMap.keySet()) {
            SDKUtil.Log.e(TAG, "dump: " + k + "=" + mMap.get(k));
        }
    }

    /**
     * Returns null when the key is absent. Otherwise the stored string is unmarshaled with the
     * marshaler registered for the key's type reference, and a missing marshaler raises
     * UnsupportedOperationException.
     */
    public <T> T get(Key<T> key) {
        Precondition.checkNotNull(key, "key must not null");
        String name = key.getName();
        String value = mMap.get(name);
        SDKUtil.Log.v(TAG, "Key: " + name + " Value: " + value);
        if (value == null) {
            return null;
        } else {
            @SuppressWarnings("unchecked")
            MarshalerRegistry.StringMarshaler<T> marshaler =
                    (MarshalerRegistry.StringMarshaler<T>) MarshalerRegistry.getMarshaler(key.getTypeReference());
            SDKUtil.Log.v(TAG, "Marshaler: " + marshaler);
            if (marshaler == null) {
                throw new UnsupportedOperationException("Could not find marshaler that matches the requested " +
                        "type reference " + key.getTypeReference());
            }
            return marshaler.unmarshal(value);
        }
    }

    /**
     * Removing first moves an existing key to the end of the iteration order, whereas a plain put
     * would keep its old position.
     */
    private void put(String key, String value) {
        mMap.remove(key);
        mMap.put(key, value);
    }

    private void remove(String key) {
        mMap.remove(key);
    }

    /**
     * An invalid key or value is logged and dropped, leaving any previous entry unchanged, because
     * such characters would break the split in unflatten.
     */
    private void set(String key, String value) {
        if ((key.indexOf('=') != -1) ||
                (key.indexOf(';') != -1) || (key.indexOf('\0') != -1)) {
            SDKUtil.Log.e(TAG, "Key \"" + key + "\" contains invalid character (= or ; or \\0)");
            return;
        }

        if ((value.indexOf('=') != -1) ||
                (value.indexOf(';') != -1) || (value.indexOf('\0') != -1)) {
            SDKUtil.Log.e(TAG, "Value \"" + value + "\" contains invalid character (= or ; or \\0)");
            return;
        }

        put(key, value);
    }

    /**
     * For entries camera-id=0 and beauty-level=3 the result is "camera-id=0;beauty-level=3", and
     * an empty map gives an empty string.
     */
    public String flatten() {
        StringBuilder flattened = new StringBuilder(128);

        for (String key : mMap.keySet()) {
            flattened.append(key);
            flattened.append("=");
            flattened.append(mMap.get(key));
            flattened.append(";");
        }
        // chop off the extra semicolon at the end
        if (!mMap.isEmpty())
            flattened.deleteCharAt(flattened.length() - 1);
        return flattened.toString();
    }


    /**
     * A null value deletes the key instead of storing anything.
     */
    public <T> void set(Key<T> key, T value) {
        Precondition.checkNotNull(key, "key must not null");

        if (value == null) {
            remove(key.getName());
            return;
        }

        @SuppressWarnings("unchecked")
        MarshalerRegistry.StringMarshaler<T> marshaler =
                (MarshalerRegistry.StringMarshaler<T>) MarshalerRegistry.getMarshaler(key.getTypeReference());

        set(key.getName(), marshaler.marshal(value));
    }

    /**
     * Replaces all current entries. Each ';'-separated piece is split at its first '=', so "a=b=c"
     * becomes key a with value b=c and "k=" stores an empty value. Pieces without '=' are skipped.
     */
    public void unflatten(String flattened) {
        mMap.clear();
        TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(';');
        splitter.setString(flattened);
        for (String kv : splitter) {
            int pos = kv.indexOf('=');
            if (pos == -1) {
                continue;
            }
            String k = kv.substring(0, pos);
            String v = kv.substring(pos + 1);
            mMap.put(k, v);
        }
    }

    /**
     * Identifies a parameter by name and value type, where the type reference selects the
     * marshaler.
     */
    public static final class Key<T> {
        private final String mName;
        private final Class<T> mType;
        private final TypeReferenceForSDK<T> mTypeReference;
        private final int mHash;

        public Key(String name, Class<T> type) {
            mType = type;
            mTypeReference = TypeReferenceForSDK.createSpecializedTypeReference(type);
            mName = name;
            // The hash mixes the name hash with the type reference hash. equals uses it as a quick
            // reject before comparing the name and raw type.
            mHash = mName.hashCode() ^ mTypeReference.hashCode();
        }

        @SuppressWarnings("unchecked")
        public Key(String name, TypeReferenceForSDK<T> typeReference) {
            mName = name;
            // The raw class is taken from the type reference, so a generic reference still yields
            // a Class for equals to compare.
            mType = (Class<T>) typeReference.getRawType();
            mTypeReference = typeReference;
            mHash = mName.hashCode() ^ mTypeReference.hashCode();
        }

        public final String getName() {
            return mName;
        }

        /**
         * Get the type reference used to find the marshaler for this key.
         */
        private final TypeReferenceForSDK<T> getTypeReference() {
            return mTypeReference;
        }

        @Override
        public final int hashCode() {
            return mHash;
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o)
                return true;
            if (o == null || this.hashCode() != o.hashCode() || !(o instanceof Key<?>))
                return false;
            Key<?> lhs = (Key<?>) o;
            return mName.equals(lhs.mName) && mType.equals(lhs.mType);
        }
    }

    /**
     * These list-valued keys are each stored as one marshaled string under their name.
     */
    public static final Key<Size[]> STREAM_SIZE_LIST = new Key<Size[]>("stream-size-list", Size[].class);
    public static final Key<Size[]> STILL_SIZE_LIST = new Key<Size[]>("still-size-list", Size[].class);
    public static final Key<int[]> STILL_OUTPUT_FORMAT_LIST = new Key<int[]>("still-output-format-list", int[].class);
    public static final Key<int[]> STILL_INPUT_FORMAT_LIST = new Key<int[]>("still-input-format-list", int[].class);
    public static final Key<String[]> AVAILABLE_KEY_LIST = new Key<String[]>("available-key-list", String[].class);

    /**
     * These keys use int.class, so marshaler lookup goes through the primitive int type reference
     * while get returns a boxed Integer.
     */
    public static final Key<Integer> CAMERA_ID = new Key<Integer>("camera-id", int.class);
    public static final Key<Integer> STREAM_FORMAT = new Key<Integer>("stream-format", int.class);
    public static final Key<Integer> BEAUTY_LEVEL = new Key<Integer>("beauty-level", int.class);
    public static final Key<Integer> STILL_INPUT_FORMAT = new Key<Integer>("still-input-format", int.class);
    public static final Key<Integer> STILL_OUTPUT_FORMAT = new Key<Integer>("still-output-format", int.class);

    public static final Key<Size> STILL_SIZE = new Key<Size>("still-size", Size.class);
    public static final Key<Size> STREAM_SIZE = new Key<Size>("stream-size", Size.class);
}
