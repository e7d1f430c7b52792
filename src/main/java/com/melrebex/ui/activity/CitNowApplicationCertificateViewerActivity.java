package com.melrebex.ui.activity;

import com.melrebex.ui.information.ApplicationCertificateViewerActivity;

/**
 * The client certificate details, opened from the debug tab of the information screen.
 */
public final class CitNowApplicationCertificateViewerActivity extends ApplicationCertificateViewerActivity {
}
