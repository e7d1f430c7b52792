// Stand-in: the live-video call screen belongs to the live-video service, which is not rebuilt here.
// This wraps the plain stand-in screen com.melrebex.ui.liveVideo.LiveVideoActivity (stubs/).
package com.melrebex.ui.activity;

import com.melrebex.ui.liveVideo.LiveVideoActivity;

/**
 * The default live video activity (stand-in).
 *
 */
public final class CitNowLiveVideoActivity extends LiveVideoActivity {
}
