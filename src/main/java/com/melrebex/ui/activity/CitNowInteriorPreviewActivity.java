package com.melrebex.ui.activity;

import com.melrebex.ui.interior360.InteriorPreviewActivity;

/**
 * The default interior 360 preview activity.
 */
public final class CitNowInteriorPreviewActivity extends InteriorPreviewActivity {
}
