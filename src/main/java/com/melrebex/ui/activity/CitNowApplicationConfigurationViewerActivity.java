package com.melrebex.ui.activity;

import com.melrebex.ui.information.ApplicationConfigurationViewerActivity;

/**
 * The cached configuration, opened from the debug tab of the information screen.
 */
public final class CitNowApplicationConfigurationViewerActivity extends ApplicationConfigurationViewerActivity {
}
