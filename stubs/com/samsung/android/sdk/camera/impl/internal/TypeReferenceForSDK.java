// Stand-in for the vendor camera SDK's type token (vendor SDK not served): an anonymous subclass
// captures a generic type such as Range<Integer>; a plain class gives a specialized one.
package com.samsung.android.sdk.camera.impl.internal;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class TypeReferenceForSDK<T> {
    private final Type mType;

    protected TypeReferenceForSDK() {
        ParameterizedType superType = (ParameterizedType) getClass().getGenericSuperclass();
        mType = superType.getActualTypeArguments()[0];
    }

    private TypeReferenceForSDK(Type type) {
        mType = type;
    }

    public static <T> TypeReferenceForSDK<T> createSpecializedTypeReference(Class<T> klass) {
        return new SpecializedTypeReference<T>(klass);
    }

    public static TypeReferenceForSDK<?> createSpecializedTypeReference(Type type) {
        return new SpecializedTypeReference<Object>(type);
    }

    public Type getType() {
        return mType;
    }

    public final Class<? super T> getRawType() {
        return (Class<? super T>) getRawType(mType);
    }

    private static Class<?> getRawType(Type type) {
        if (type instanceof Class<?>) {
            return (Class<?>) type;
        } else if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        } else if (type instanceof GenericArrayType) {
            return java.lang.reflect.Array.newInstance(
                    getRawType(((GenericArrayType) type).getGenericComponentType()), 0).getClass();
        }
        throw new IllegalArgumentException("Unsupported type " + type);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TypeReferenceForSDK<?> && mType.equals(((TypeReferenceForSDK<?>) o).mType);
    }

    @Override
    public int hashCode() {
        return mType.hashCode();
    }

    @Override
    public String toString() {
        return "TypeReference<" + mType + ">";
    }

    private static final class SpecializedTypeReference<T> extends TypeReferenceForSDK<T> {
        SpecializedTypeReference(Type type) {
            super(type);
        }
    }
}
