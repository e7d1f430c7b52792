/*
 * Declares an empty final class with no fields or methods.
 */
package com.samsung.android.sdk.camera.impl.processor;

public final class HotspotSpinnerAdapter {
}
