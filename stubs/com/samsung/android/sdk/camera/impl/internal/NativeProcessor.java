// Stand-in for the vendor camera SDK's bridge to its native processors (vendor SDK and its native
// libraries not served). The native core is not in this build: checkCoreBaseLoaded() answers false, which
// the SDK code takes as "not supported", and any call that would reach native code throws
// UnsupportedOperationException.
package com.samsung.android.sdk.camera.impl.internal;

import android.os.Handler;

import java.nio.ByteBuffer;

public class NativeProcessor {
    private final String mName;
    private NativeProcessorParameters mParameters;
    private NativeEventCallback mCallback;
    private boolean mClosed;
    protected boolean isInitialized;

    public interface NativeEventCallback {
        void onEvent(int eventType, int arg1, int arg2, ByteBuffer data);
    }

    public NativeProcessor(String name, NativeProcessorParameters parameters) {
        mName = name;
        mParameters = new NativeProcessorParameters();
        mParameters.unflatten(parameters.flatten());
    }

    public static boolean checkCoreBaseLoaded() {
        return false;
    }

    public void setNativeEventCallback(NativeEventCallback callback) {
        mCallback = callback;
    }

    public NativeProcessorParameters getParameters() {
        throwIfProcessorIsClosed();
        NativeProcessorParameters copy = new NativeProcessorParameters();
        copy.unflatten(mParameters.flatten());
        return copy;
    }

    public void setParameters(NativeProcessorParameters parameters) {
        throwIfProcessorIsClosed();
        mParameters = new NativeProcessorParameters();
        mParameters.unflatten(parameters.flatten());
    }

    public void initialize() {
        throwIfProcessorIsClosed();
        native_initialize();
        isInitialized = true;
    }

    public void initialize(Handler handler) {
        initialize();
    }

    public void deinitialize() {
        throwIfProcessorIsClosed();
        isInitialized = false;
    }

    public void close() {
        mClosed = true;
        isInitialized = false;
        mCallback = null;
    }

    public void sendToNative(int what, ByteBuffer data) {
        throwIfProcessorIsClosed();
        native_sendData(what, data, 0, 0, 0);
    }

    public void sendCommand(int command, int arg1, int arg2) {
        throwIfProcessorIsClosed();
        throw notSupported();
    }

    public void throwIfProcessorIsClosed() {
        if (mClosed) {
            throw new IllegalStateException("Processor is closed.");
        }
    }

    protected void native_initialize() {
        throw notSupported();
    }

    protected ByteBuffer native_sendData(int what, ByteBuffer data, int width, int height, int format) {
        throw notSupported();
    }

    private UnsupportedOperationException notSupported() {
        return new UnsupportedOperationException("Native processor " + mName + " is not supported on this device.");
    }
}
