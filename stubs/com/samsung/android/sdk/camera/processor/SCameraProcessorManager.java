// Stand-in for the vendor camera SDK's processor manager API (vendor SDK not served): the processor types
// (named by their system feature) and the members its implementation provides.
package com.samsung.android.sdk.camera.processor;

import android.content.Context;

import java.util.List;

public abstract class SCameraProcessorManager {
    public static final ProcessorType<SCameraPanoramaProcessor> PROCESSOR_TYPE_PANORAMA =
            new ProcessorType<>("com.samsung.android.sdk.camera.processor.panorama");
    public static final ProcessorType<SCameraLowLightProcessor> PROCESSOR_TYPE_LOW_LIGHT =
            new ProcessorType<>("com.samsung.android.sdk.camera.processor.lls");
    public static final ProcessorType<SCameraEffectProcessor> PROCESSOR_TYPE_EFFECT =
            new ProcessorType<>("com.samsung.android.sdk.camera.processor.effect");
    public static final ProcessorType<SCameraHdrProcessor> PROCESSOR_TYPE_HDR =
            new ProcessorType<>("com.samsung.android.sdk.camera.processor.hdr");
    public static final ProcessorType<SCameraDepthOfFieldProcessor> PROCESSOR_TYPE_DEPTH_OF_FIELD =
            new ProcessorType<>("com.samsung.android.sdk.camera.processor.dof");
    public static final ProcessorType<SCameraHazeRemoveProcessor> PROCESSOR_TYPE_HAZE_REMOVE =
            new ProcessorType<>("com.samsung.android.sdk.camera.processor.haze");
    public static final ProcessorType<SCameraGifProcessor> PROCESSOR_TYPE_GIF =
            new ProcessorType<>("com.samsung.android.sdk.camera.processor.gif");

    protected final Context mContext;

    protected SCameraProcessorManager(Context context) {
        mContext = context;
    }

    public abstract SCameraProcessor createProcessor(String processorName);

    public abstract List<ProcessorType<?>> getAvailableProcessorTypeList();

    public abstract boolean isProcessorAvailable(ProcessorType<?> type);

    public static final class ProcessorType<T extends SCameraProcessor> {
        private final String mName;

        private ProcessorType(String name) {
            mName = name;
        }

        public String getName() {
            return mName;
        }

        @Override
        public String toString() {
            return mName;
        }
    }
}
