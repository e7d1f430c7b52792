package com.melrebex.ui.activity;

import com.melrebex.ui.liveVideo.LiveVideoUserDetailsActivity;

/**
 * The default live video customer details activity.
 *
 */
public final class CitNowLiveVideoUserDetailsActivity extends LiveVideoUserDetailsActivity {
}
