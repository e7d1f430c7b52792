package com.samsung.android.sdk.camera;

/**
 * Empty marker class.
 */
public final class EmptyMarkerC {
}
