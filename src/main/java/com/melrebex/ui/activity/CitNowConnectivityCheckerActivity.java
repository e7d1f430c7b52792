package com.melrebex.ui.activity;

import com.melrebex.ui.information.adapter.ConnectivityCheckerActivity;

/**
 * The connectivity checks, opened from the diagnostics tab of the information screen.
 */
public final class CitNowConnectivityCheckerActivity extends ConnectivityCheckerActivity {
}
