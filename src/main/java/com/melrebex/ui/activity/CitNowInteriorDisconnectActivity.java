package com.melrebex.ui.activity;

import com.melrebex.ui.interior360.InteriorDisconnectActivity;

/**
 * The default interior 360 disconnect activity.
 */
public final class CitNowInteriorDisconnectActivity extends InteriorDisconnectActivity {
}
