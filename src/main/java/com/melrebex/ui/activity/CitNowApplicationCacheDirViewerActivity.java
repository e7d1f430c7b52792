package com.melrebex.ui.activity;

import com.melrebex.ui.information.ApplicationCacheDirViewerActivity;

/**
 * The cached files, opened from the debug tab of the information screen.
 */
public final class CitNowApplicationCacheDirViewerActivity extends ApplicationCacheDirViewerActivity {
}
