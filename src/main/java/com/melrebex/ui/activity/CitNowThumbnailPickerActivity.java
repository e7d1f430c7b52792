package com.melrebex.ui.activity;

import com.melrebex.ui.thumbnail.ThumbnailPickerActivity;

/**
 * The default thumbnail picker activity.
 *
 */
public final class CitNowThumbnailPickerActivity extends ThumbnailPickerActivity {
}
