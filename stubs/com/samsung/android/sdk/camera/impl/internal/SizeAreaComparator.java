// Stand-in for the vendor camera SDK's size comparator (vendor SDK not served): orders sizes by area.
package com.samsung.android.sdk.camera.impl.internal;

import android.util.Size;

import java.util.Comparator;

public class SizeAreaComparator implements Comparator<Size> {

    @Override
    public int compare(Size lhs, Size rhs) {
        return Long.signum((long) lhs.getWidth() * lhs.getHeight() - (long) rhs.getWidth() * rhs.getHeight());
    }
}
