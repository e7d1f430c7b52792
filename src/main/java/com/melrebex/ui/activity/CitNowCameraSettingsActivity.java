package com.melrebex.ui.activity;

import com.melrebex.ui.camera.CameraSettingsActivity;

public final class CitNowCameraSettingsActivity extends CameraSettingsActivity {
}
