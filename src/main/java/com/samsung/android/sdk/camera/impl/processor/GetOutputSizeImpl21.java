/*
 * Lists the regular output sizes of a format on API level 21, or an empty list when the map
 * reports none for it.
 */
package com.samsung.android.sdk.camera.impl.processor;

import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Size;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * API level 21
 */

/*package*/ class GetOutputSizeImpl21 {

    public GetOutputSizeImpl21() {}

    public static List<Size> getOutputSizes(StreamConfigurationMap streamConfigurationMap, int format) {
        if (streamConfigurationMap.getOutputSizes(format) != null) {
            // Arrays.asList gives a fixed-size view, so callers must not add to or remove from it.
            return Arrays.asList(streamConfigurationMap.getOutputSizes(format));
        }
        return new ArrayList<>();
    }
}
