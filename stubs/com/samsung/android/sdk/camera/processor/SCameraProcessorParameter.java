// Stand-in for the vendor camera SDK's processor parameters (vendor SDK not served): typed keys read and
// written through the implementation's getBase/setBase.
package com.samsung.android.sdk.camera.processor;

import com.samsung.android.sdk.camera.impl.internal.TypeReferenceForSDK;

public abstract class SCameraProcessorParameter {
    public static final Key<String[]> AVAILABLE_KEY_LIST = new Key<>("available-key-list", String[].class);

    private final Class<?> mKeyHolderType;

    protected SCameraProcessorParameter(Class<?> keyHolderType) {
        mKeyHolderType = keyHolderType;
    }

    public <T> T get(Key<T> key) {
        return getBase(key, key.mTypeReference);
    }

    public <T> void set(Key<T> key, T value) {
        setBase(key, key.mTypeReference, value);
    }

    public Class<?> getKeyHolderClass() {
        return mKeyHolderType;
    }

    public abstract <T> T getBase(Key<T> key, TypeReferenceForSDK<T> type);

    public abstract <T> void setBase(Key<T> key, TypeReferenceForSDK<T> type, T value);

    public static final class Key<T> {
        private final String mName;
        private final TypeReferenceForSDK<T> mTypeReference;

        public Key(String name, Class<T> type) {
            mName = name;
            mTypeReference = TypeReferenceForSDK.createSpecializedTypeReference(type);
        }

        public Key(String name, TypeReferenceForSDK<T> typeReference) {
            mName = name;
            mTypeReference = typeReference;
        }

        public String getName() {
            return mName;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Key<?> && ((Key<?>) o).mName.equals(mName);
        }

        @Override
        public int hashCode() {
            return mName.hashCode();
        }

        @Override
        public String toString() {
            return "SCameraProcessorParameter.Key(" + mName + ")";
        }
    }
}
