package com.melrebex.ui.photo.capture;

/**
 * String ids of the photo session screens.
 */
public final class StringResources {
    public static final class Messages {
        public static final int confirmDialogTitle = R.string.photo_confirm_dialog_title;
        public static final int confirmDialogMessage = R.string.photo_confirm_dialog_message;
        public static final int confirmDialogDoneButton = R.string.photo_done;
        public static final int confirmDialogCancelButton = R.string.cancel;
        public static final int photoCountTemplate = R.string.s_image_capture_info;
        public static final int photoCountOptionalTemplate = R.string.s_image_capture_info_count0;
    }
}
