package com.melrebex.ui.activity;

import com.melrebex.ui.interior360.InteriorCaptureActivity;

/**
 * The default interior 360 capture activity.
 */
public final class CitNowInteriorCaptureActivity extends InteriorCaptureActivity {
}
