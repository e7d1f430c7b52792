package com.melrebex.ui.thumbnail;

/**
 * The resources this package's screens use, under the names its code gives them (aapt takes no
 * upper case in a file name); the values are those of the generated app R.
 */
public final class R {
    public static final class layout {
        public static final int Layout_ThumbnailPickerActivity = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.layout.thumbnail_picker_activity;
        public static final int Layout_ThumbnailPickerActivity_Element = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.layout.thumbnail_picker_element;
        public static final int Layout_ThumbnailPreviewActivity = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.layout.thumbnail_preview_activity;
    }

    public static final class id {
        public static final int Id_thumbnailPickerGridView = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.id.thumbnail_picker_grid;
        public static final int Id_thumbnailImage = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.id.thumbnail_image;
        public static final int Id_confirmButton = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.id.thumbnail_confirm_button;
        public static final int Id_cancelButton = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.id.thumbnail_cancel_button;
        public static final int takePhotoButton = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.id.thumbnail_take_photo;
    }

    public static final class menu {
        public static final int Menu_ThumbnailPickerActivity = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.menu.thumbnail_picker;
    }

    public static final class drawable {
        public static final int ActionbarGradient = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.drawable.actionbar_background;
    }

    public static final class string {
        public static final int ExitConfirmationMsg = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.photo_exit_confirmation;
        public static final int Str_No = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.no;
        public static final int Str_Yes = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.yes;
        public static final int Str_Thumbnail_SelectHotspot = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.photo_thumbnail_select_hotspot;
        public static final int Str_Thumbnail_SelectVideo = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.photo_thumbnail_select_video;
    }
}
