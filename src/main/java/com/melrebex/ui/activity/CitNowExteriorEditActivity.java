package com.melrebex.ui.activity;

import com.melrebex.ui.exterior360.ExteriorEdit;

/**
 * The default exterior 360 frame edit activity.
 */
public final class CitNowExteriorEditActivity extends ExteriorEdit {
}
