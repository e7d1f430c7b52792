package com.melrebex.ui.activity;

import com.melrebex.ui.information.InformationActivity;

/**
 * The information screen, opened by the activation result's info button.
 */
public final class CitNowActivationInfoActivity extends InformationActivity {
}
