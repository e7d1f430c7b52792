package com.melrebex.ui.activity;

import com.melrebex.ui.metadata.MetadataEntryActivity;

/**
 * The recording details screen: the metadata form filled in before the capture, opened by Home's
 * record button and the requests screen when the shot list is enabled, or for a chosen request.
 */
public final class CitNowRecordingDetailsActivity extends MetadataEntryActivity {
}
