// Stand-in for the vendor camera SDK's metadata base (vendor SDK not served). getKeys lists the public
// static keys of the subclass marked @PublicKey that the platform reports, plus the synthetic ones and
// the vendor tags the device knows.
package com.samsung.android.sdk.camera;

import android.hardware.camera2.CameraMetadata;

import com.samsung.android.sdk.camera.internal.PublicKey;
import com.samsung.android.sdk.camera.internal.SDKUtil;
import com.samsung.android.sdk.camera.internal.SamsungVendorKey;
import com.samsung.android.sdk.camera.internal.SyntheticKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class SCameraMetadata<TKey> {
    private final CameraMetadata<?> mMetadata;

    protected SCameraMetadata(CameraMetadata<?> metadata) {
        mMetadata = metadata;
    }

    public abstract Class<TKey> getKeyClass();

    public abstract <T> T getProtected(TKey key);

    public List<TKey> getKeys() {
        return Collections.unmodifiableList(getKeysStatic(getClass(), getKeyClass(), this, mMetadata.getKeys()));
    }

    static <TKey> ArrayList<TKey> getKeysStatic(Class<?> type, Class<TKey> keyClass,
            SCameraMetadata<TKey> instance, List<?> availKeys) {
        ArrayList<TKey> keyList = new ArrayList<>();
        for (Field field : type.getDeclaredFields()) {
            if (!field.getType().isAssignableFrom(keyClass) || !Modifier.isStatic(field.getModifiers())
                    || !field.isAnnotationPresent(PublicKey.class)) {
                continue;
            }
            TKey key;
            Object platformKey;
            try {
                key = keyClass.cast(field.get(null));
                platformKey = keyClass.getField("mKey").get(key);
            } catch (IllegalAccessException | NoSuchFieldException e) {
                throw new AssertionError("Can't get key " + field.getName(), e);
            }
            if (platformKey == null) {
                continue;
            }
            boolean listed;
            if (field.isAnnotationPresent(SamsungVendorKey.class)) {
                listed = SDKUtil.isVendorTagExist(platformKey);
            } else {
                listed = availKeys == null || availKeys.contains(platformKey)
                        || field.isAnnotationPresent(SyntheticKey.class);
            }
            if (listed && (instance == null || instance.getProtected(key) != null)) {
                keyList.add(key);
            }
        }
        return keyList;
    }
}
