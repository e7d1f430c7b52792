package com.melrebex.ui.activity;

import com.melrebex.ui.video.recorder.RecordActivityApi1;

public final class CitNowRecordActivityApi1 extends RecordActivityApi1 {
}
