package com.melrebex.ui.activity;

import com.melrebex.ui.shotlist.MediaLibraryActivity;

/**
 * The default media library activity.
 */
public final class CitNowMediaLibraryActivity extends MediaLibraryActivity {
}
