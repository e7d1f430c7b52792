package com.melrebex.ui.liveVideo;

/**
 * Resource holder of the live video dialogs, its ids taken from the app's R.
 */
public final class FrameDecoder {
    public static final class Icons {
        public static final int dialogIcon = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.drawable.ic_launcher;
    }
}
