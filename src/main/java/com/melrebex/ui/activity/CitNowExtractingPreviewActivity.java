package com.melrebex.ui.activity;

import com.melrebex.ui.exterior360.ExtractingPreviewActivity;

/**
 * The default exterior 360 frame extracting activity.
 */
public final class CitNowExtractingPreviewActivity extends ExtractingPreviewActivity {
}
