package com.melrebex.camera2.photo;

/**
 * Resource ids of the photo settings and confirmation screens.
 */
public final class PhotoResourceIds {
    public static final class id {
        public static final int path_field = R.id.path_field;
        public static final int confirm_button = R.id.confirm_button;
        public static final int retake_button = R.id.retake_button;
        public static final int save_button = R.id.save_button;
        public static final int preview_image = R.id.preview_image;
    }

    public static final class layout {
        public static final int activity_photo_settings = R.layout.activity_photo_settings;
        public static final int activity_confirmation = R.layout.activity_confirmation;
    }
}
