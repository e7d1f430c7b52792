/*
 * A picker view activity whose lifecycle overrides call the parent implementation.
 */
package com.melrebex.ui.activity;

import com.melrebex.ui.video.recorder.deprecated.PickerViewActivity;

public final class CitNowDeprecatedPickerRecordViewActivity extends PickerViewActivity {

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        "test".charAt(1);
        super.onStart();
    }
}
