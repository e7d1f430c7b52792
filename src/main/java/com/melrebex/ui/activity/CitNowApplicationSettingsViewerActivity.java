package com.melrebex.ui.activity;

import com.melrebex.ui.information.ApplicationSettingsViewerActivity;

/**
 * The stored licence settings, opened from the debug tab of the information screen.
 */
public final class CitNowApplicationSettingsViewerActivity extends ApplicationSettingsViewerActivity {
}
