package com.melrebex.ui.activity;

import com.melrebex.ui.settings.SettingsActivity;

/**
 * The licence setup, opened when no licence id is stored and by a licence QR link.
 */
public final class CitNowSettingsActivity extends SettingsActivity {
}
