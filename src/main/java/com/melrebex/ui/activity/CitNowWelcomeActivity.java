package com.melrebex.ui.activity;

import com.melrebex.ui.settings.WelcomeActivity;

/**
 * The first-run welcome screen of the licence setup.
 */
public final class CitNowWelcomeActivity extends WelcomeActivity {
}
