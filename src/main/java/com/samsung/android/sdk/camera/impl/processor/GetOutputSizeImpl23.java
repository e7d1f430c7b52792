/*
 * Collects the output sizes of one format on API level 23 and later. It joins the regular list and
 * the high-resolution list into one growable list. A null result from either query adds nothing,
 * so a format with neither yields an empty list.
 */
package com.samsung.android.sdk.camera.impl.processor;

import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Size;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * API level 23
 */

/*package*/ class GetOutputSizeImpl23 {

    public GetOutputSizeImpl23() {}

    public static List<Size> getOutputSizes(StreamConfigurationMap streamConfigurationMap, int format) {
        List<Size> sizes = new ArrayList<>();
        if (streamConfigurationMap.getOutputSizes(format) != null) {
            sizes.addAll(Arrays.asList(streamConfigurationMap.getOutputSizes(format)));
        }
        // High resolution output sizes are only available from API level 23.
        if (streamConfigurationMap.getHighResolutionOutputSizes(format) != null) {
            // High-resolution sizes follow the regular ones. Any size in both lists appears twice
            // in the result.
            sizes.addAll(Arrays.asList(streamConfigurationMap.getHighResolutionOutputSizes(format)));
        }
        return sizes;
    }
}
