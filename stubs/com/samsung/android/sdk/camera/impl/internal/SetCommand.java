// Stand-in for the vendor camera SDK's parameter write hook (vendor SDK not served).
package com.samsung.android.sdk.camera.impl.internal;

import com.samsung.android.sdk.camera.impl.processor.ProcessorParameterImpl;

public interface SetCommand {
    <T> void setValue(ProcessorParameterImpl processorParameter, NativeProcessorParameters nativeParameter,
            NativeProcessorParameters.Key<T> key, T value);
}
