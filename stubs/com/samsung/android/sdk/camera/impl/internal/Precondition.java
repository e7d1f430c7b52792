// Stand-in for the vendor camera SDK's argument checks (vendor SDK not served).
package com.samsung.android.sdk.camera.impl.internal;

import java.util.Collection;

public final class Precondition {

    private Precondition() {
    }

    public static <T> T checkNotNull(T reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }

    public static int checkArgumentInRange(int value, int lower, int upper, String valueName) {
        if (value < lower || value > upper) {
            throw new IllegalArgumentException(String.format("%s is out of range of [%d, %d] (too %s)",
                    valueName, lower, upper, value < lower ? "low" : "high"));
        }
        return value;
    }

    public static <C extends Collection<T>, T> C checkCollectionElementsNotNull(C value, String valueName) {
        checkNotNull(value, valueName + " must not be null");
        int i = 0;
        for (T element : value) {
            if (element == null) {
                throw new NullPointerException(String.format("%s[%d] must not be null", valueName, i));
            }
            i++;
        }
        return value;
    }
}
