/*
 * Holds two string key constants, "url" and "local", kept visible to SDK code by annotation.
 */
package app.internal;

import com.google.android.gms.common.annotation.KeepForSdk;

@KeepForSdk
public final class ServiceKeys {

    @KeepForSdk
    public static final String URL = "url";

    @KeepForSdk
    public static final String LOCAL = "local";

}
