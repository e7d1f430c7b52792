package com.melrebex.ui.activity;

import com.melrebex.ui.photo.capture.PhotoActivity;

/**
 * The default photo session activity.
 *
 */
public final class CitNowPhotoActivity extends PhotoActivity {
}
