package com.melrebex.ui.activity;

import com.melrebex.ui.home.v6.V6HomeActivity;

/**
 * The home screen, opened by the splash screen, activation and deep links.
 */
public final class CitNowV6HomeActivity extends V6HomeActivity {
}
