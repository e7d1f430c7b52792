// Stand-in for the vendor camera SDK's embedded key maker, which SDKUtil looks up by reflection (vendor SDK
// not served). No vendor metadata key can be made here: createKey gives null and isKeyExist false.
package com.samsung.android.sdk.camera.impl.internal;

public final class KeyMakerEmbed {

    private KeyMakerEmbed() {
    }

    public static Object createKey(int version, Object[] args) {
        return null;
    }

    public static boolean isKeyExist(int version, Object[] args) {
        return false;
    }
}
