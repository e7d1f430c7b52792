package capture;

import android.Manifest;

public class PermissionConstants {
    public static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA};
}
