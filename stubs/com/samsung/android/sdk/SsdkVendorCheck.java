// Stand-in for the vendor SDK's device check (the vendor SDK is not served by any registry). The vendor's
// system parts (scamera_sdk_util.jar, the native processors) are not in this build, so no device counts as
// one the vendor SDK supports: the SDK code takes its "not supported" paths.
package com.samsung.android.sdk;

public final class SsdkVendorCheck {

    private SsdkVendorCheck() {
    }

    public static boolean isSamsungDevice() {
        return false;
    }
}
