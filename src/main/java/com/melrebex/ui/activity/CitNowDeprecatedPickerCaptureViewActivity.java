package com.melrebex.ui.activity;

import com.melrebex.ui.photo.capture.deprecated.PickerViewActivity;

/**
 * The default photo review activity.
 *
 */
public final class CitNowDeprecatedPickerCaptureViewActivity extends PickerViewActivity {
}
