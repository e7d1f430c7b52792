package com.melrebex.ui.activity;

import com.melrebex.ui.scheme.SessionCompleteActivity;

/**
 * The default session complete activity.
 */
public final class CitNowSessionCompleteActivity extends SessionCompleteActivity {
}
