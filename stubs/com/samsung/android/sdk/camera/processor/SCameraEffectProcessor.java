// Stand-in for the vendor camera SDK's effect processor API (vendor SDK not served): its filter key.
package com.samsung.android.sdk.camera.processor;

import android.content.Context;
import android.util.Size;

import com.samsung.android.sdk.camera.filter.SCameraFilter;

public abstract class SCameraEffectProcessor extends SCameraProcessor {
    public static final SCameraProcessorParameter.Key<SCameraFilter> FILTER_EFFECT =
            new SCameraProcessorParameter.Key<>("filter-effect", SCameraFilter.class);

    protected SCameraEffectProcessor(Context context, Size[] supportedSizes) {
        super(context, supportedSizes);
    }
}
