package com.melrebex.ui.activity;

import com.melrebex.ui.video.recorder.RecorderActivity;

public final class CitNowRecorderActivity extends RecorderActivity {
}
