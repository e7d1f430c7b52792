package com.melrebex.ui.activity;

import com.melrebex.ui.request.RequestViewActivity;

/**
 * One request, opened from a requests list (routing.RequestIntentFactory).
 */
public final class CitNowRequestViewActivity extends RequestViewActivity {
}
