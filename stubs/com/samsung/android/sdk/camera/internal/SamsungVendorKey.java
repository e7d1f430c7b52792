// Stand-in for the vendor camera SDK's marker of vendor tag keys (vendor SDK not served).
package com.samsung.android.sdk.camera.internal;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface SamsungVendorKey {
}
