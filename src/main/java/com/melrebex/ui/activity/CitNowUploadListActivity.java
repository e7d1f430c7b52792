package com.melrebex.ui.activity;

import com.melrebex.ui.upload.UploadListActivity;

/**
 * The upload list, started from the home screen's uploads button.
 */
public final class CitNowUploadListActivity extends UploadListActivity {
}
