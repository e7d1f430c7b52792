package com.melrebex.ui.activity;

import com.melrebex.ui.exterior360.ExteriorInstructionsActivity;

/**
 * The default exterior 360 instructions activity.
 */
public final class CitNowExteriorInstructions extends ExteriorInstructionsActivity {
}
