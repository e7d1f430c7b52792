package com.melrebex.ui.interior360;

import android.app.Activity;

/**
 * The interior 360 capture screen. Only the names its callers use are here: the 360 photo's file
 * name in the session and the request codes of the capture and instruction screens.
 */
public class InteriorCaptureActivity extends Activity {
    public static final String PHOTO_FILE_NAME = "interior360.jpg";
    public static final int SPARE_CODE_A = 36036001;
    public static final int SPARE_CODE_B = 36036002;
}
