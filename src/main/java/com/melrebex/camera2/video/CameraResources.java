package com.melrebex.camera2.video;

import com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R;

/**
 * Resource ids of the recorders' orientation warning, taken from the generated R.
 */
public final class CameraResources {
    public static final class Id {
        public static final int orientation_icon = R.id.orientation_icon;
    }
}
