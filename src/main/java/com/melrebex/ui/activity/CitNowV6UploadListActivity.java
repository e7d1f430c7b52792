package com.melrebex.ui.activity;

import com.melrebex.ui.upload.V6UploadListActivity;

public final class CitNowV6UploadListActivity extends V6UploadListActivity {
}
