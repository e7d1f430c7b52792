package com.melrebex.ui.activity;

import com.melrebex.ui.request.RequestsViewerActivity;

/**
 * The requests viewer, opened from the diagnostics and debug tabs of the information screen.
 */
public final class CitNowRequestsViewerActivity extends RequestsViewerActivity {
}
