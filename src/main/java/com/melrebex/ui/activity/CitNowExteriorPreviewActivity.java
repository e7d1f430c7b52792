package com.melrebex.ui.activity;

import com.melrebex.ui.exterior360.ExteriorPreviewActivity;

/**
 * The default exterior 360 preview activity.
 */
public final class CitNowExteriorPreviewActivity extends ExteriorPreviewActivity {
}
