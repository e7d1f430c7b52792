// Stand-in for the vendor camera SDK's parameter read hook (vendor SDK not served).
package com.samsung.android.sdk.camera.impl.internal;

import com.samsung.android.sdk.camera.impl.processor.ProcessorParameterImpl;

public interface GetCommand {
    <T> T getValue(ProcessorParameterImpl processorParameter, NativeProcessorParameters nativeParameter,
            NativeProcessorParameters.Key<T> key);
}
