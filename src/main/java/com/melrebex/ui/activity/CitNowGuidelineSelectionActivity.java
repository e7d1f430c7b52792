package com.melrebex.ui.activity;

import com.melrebex.ui.shotlist.GuidelineSelectionActivity;

/**
 * The default guideline selection activity.
 */
public final class CitNowGuidelineSelectionActivity extends GuidelineSelectionActivity {
}
