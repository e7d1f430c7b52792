package com.melrebex.ui.activity;

import com.melrebex.ui.request.RequestsSelectActivity;

/**
 * The pending requests to record, opened by Home when requests exist.
 */
public final class CitNowRequestsSelectActivity extends RequestsSelectActivity {
}
