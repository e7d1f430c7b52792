package com.melrebex.ui.activity;

import com.melrebex.ui.shotlist.GuidelineInstructionsActivity;

/**
 * The default guideline instructions activity.
 */
public final class CitNowGuidelineInstructionsActivity extends GuidelineInstructionsActivity {
}
