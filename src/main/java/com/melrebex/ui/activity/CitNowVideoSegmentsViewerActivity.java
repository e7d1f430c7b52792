package com.melrebex.ui.activity;

import com.melrebex.ui.metadata.video.segments.VideoSegmentsActivity;

/**
 * The default video segments viewer activity.
 *
 */
public final class CitNowVideoSegmentsViewerActivity extends VideoSegmentsActivity {
}
