package com.melrebex.ui.activity;

import com.melrebex.ui.information.InformationActivity;

/**
 * The information screen, opened by Home's info button.
 */
public final class CitNowInformationActivity extends InformationActivity {
}
