package app.dialog;

import com.google.android.gms.common.annotation.KeepName;

/**
 * Holds a canary constant that is kept under its name.
 */
@KeepName
public final class ProguardCanary {
    /**
     * The field is kept under this exact name so it can be looked up by name after shrinking.
     */
    @KeepName
    public static final String CANARY_NAME = "gms_proguard_canary";
}
