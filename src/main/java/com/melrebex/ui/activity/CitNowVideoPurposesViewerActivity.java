package com.melrebex.ui.activity;

import com.melrebex.ui.metadata.VideoPurposesViewerActivity;

/**
 * The default video purposes viewer activity.
 *
 */
public final class CitNowVideoPurposesViewerActivity extends VideoPurposesViewerActivity {
}
