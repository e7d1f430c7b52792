package com.melrebex.ui.activity;

import com.melrebex.ui.metadata.MetadataEntryActivity;

/**
 * The default metadata entry activity.
 *
 */
public final class CitNowMetadataEntryActivity extends MetadataEntryActivity {
}
