// Stand-in for the vendor camera SDK's effect processor (vendor SDK and its native effect engine not
// served). Only the version query the filter manager makes: 0, so no face AR effect is offered.
package com.samsung.android.sdk.camera.impl.processor;

public final class EffectProcessorImpl {

    private EffectProcessorImpl() {
    }

    public static int getEffectProcessorVersion() {
        return 0;
    }
}
