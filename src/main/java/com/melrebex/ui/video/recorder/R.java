package com.melrebex.ui.video.recorder;

/**
 * Resource ids of the recorder package, taken from the generated R of the manifest package: the
 * start and record sounds have names aapt refuses as file names (startSound, recordSound), so this
 * package's R is written by hand.
 */
public final class R {
    public static final class raw {
        public static final int startSound = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.raw.alert;
        public static final int recordSound = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.raw.countdown;
    }

    public static final class id {
        public static final int warningView = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.id.warningView;
        public static final int purpose_list = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.id.purpose_list;
        public static final int purpose_name = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.id.purpose_name;
    }

    public static final class layout {
        public static final int activity_recorder = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.layout.activity_recorder;
        public static final int activity_video_purpose_selection = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.layout.activity_video_purpose_selection;
        public static final int purpose_list_item = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.layout.purpose_list_item;
    }

    public static final class drawable {
        public static final int action_bar_background = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.drawable.action_bar_background;
    }

    public static final class string {
        public static final int cancel = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.cancel;
        public static final int ok = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.ok;
        public static final int yes = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.yes;
        public static final int no = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.no;
        public static final int retry = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.retry;
        public static final int confirm_title = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.confirm_title;
        public static final int confirm_message = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.confirm_message;
        public static final int confirm_yes = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.confirm_yes;
        public static final int confirm_no = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.confirm_no;
        public static final int encoding_error = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.encoding_error;
        public static final int exit_message = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.exit_message;
        public static final int low_memory_message = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.low_memory_message;
        public static final int power_save_message = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.power_save_message;
        public static final int multipart_dialog_title = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.multipart_dialog_title;
        public static final int multipart_dialog_message = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.multipart_dialog_message;
        public static final int resume_extra_key = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.resume_extra_key;
        public static final int session_id_key = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.session_id_key;
        public static final int shared_prefs_name = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.shared_prefs_name;
        public static final int video_purpose_title = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.video_purpose_title;
    }
}
