package com.melrebex.ui.camera;

import com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R;

/**
 * Resource ids of the camera settings screens, taken from the generated R.
 */
public final class AppResources {
    public static final class layout {
        public static final int activity_fragment_view = R.layout.activity_fragment_view;
        public static final int activity_camera_settings = R.layout.activity_camera_settings;
    }

    public static final class id {
        public static final int fragment_view_container = R.id.fragment_view_container;
        public static final int camera_settings_pager = R.id.camera_settings_pager;
    }

    public static final class drawable {
        public static final int action_bar_background = R.drawable.action_bar_background;
    }

    public static final class string {
        public static final int camera_settings_title = R.string.camera_settings_title;
    }
}
