package com.melrebex.ui.activity;

import com.melrebex.ui.interior360.InteriorApproveActivity;

/**
 * The default interior 360 approve activity.
 */
public final class CitNowInteriorApproveActivity extends InteriorApproveActivity {
}
