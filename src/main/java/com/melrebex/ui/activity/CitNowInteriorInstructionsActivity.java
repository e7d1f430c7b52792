package com.melrebex.ui.activity;

import com.melrebex.ui.interior360.InteriorInstructionsActivity;

/**
 * The default interior 360 instructions activity.
 */
public final class CitNowInteriorInstructionsActivity extends InteriorInstructionsActivity {
}
