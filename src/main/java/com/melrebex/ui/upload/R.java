package com.melrebex.ui.upload;

/**
 * The resources of the upload screens under the names their code gives them (aapt takes no upper
 * case in a file name); the values are those of the generated app R. The V6 row (compact_*) and
 * UploadCard (titleId ...) name the same views of upload_card_layout.
 */
public final class R {
    public static final class id {
        public static final int retryButtonId = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.id.upload_retry_button;
        public static final int clearButtonId = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.id.upload_clear_button;
        public static final int listViewId = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.id.upload_list_view;
        public static final int delete_button = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.id.upload_delete_button;
        public static final int play_button = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.id.upload_play_button;
        public static final int thumbnail = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.id.upload_thumbnail;
        public static final int title = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.id.upload_title;
        public static final int subtitle = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.id.upload_subtitle;
        public static final int progress = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.id.upload_progress;
        public static final int compact_thumbnail = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.id.upload_card_icon;
        public static final int compact_title = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.id.upload_card_title;
        public static final int compact_subtitle = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.id.upload_card_subtitle;
        public static final int compact_progress = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.id.upload_card_progress;
        public static final int titleId = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.id.upload_card_title;
        public static final int subtitleId = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.id.upload_card_subtitle;
        public static final int statusId = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.id.upload_card_status;
        public static final int iconId = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.id.upload_card_icon;
        public static final int progressId = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.id.upload_card_progress;
    }

    public static final class layout {
        public static final int list_layout = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.layout.upload_list_layout;
        public static final int v6_list_layout = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.layout.upload_v6_list_layout;
        public static final int upload_item_layout = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.layout.upload_item_layout;
        public static final int upload_card_layout = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.layout.upload_card_layout;
    }

    public static final class string {
        public static final int actionBarTitle = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.upload_action_bar_title;
        public static final int retryIdleLabel = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.upload_retry_idle_label;
        public static final int clearLabel = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.upload_clear_label;
        public static final int clearMessage = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.upload_clear_message;
        public static final int cancelLabel = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.upload_cancel;
        public static final int cancel = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.upload_cancel;
        public static final int delete = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.upload_delete;
        public static final int psource_delete_question = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.upload_delete_question;
        public static final int waiting_for_upload = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.upload_waiting_for_upload;
        public static final int max_upload_attempt = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.upload_max_upload_attempt;
        public static final int profdesc_with_postcode = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.upload_profdesc_with_postcode;
        public static final int profdesc_without_postcode = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.upload_profdesc_without_postcode;
        public static final int preferencesName = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.feature_prefs;
    }

    public static final class drawable {
        public static final int actionBarBackground = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.drawable.upload_action_bar_background;
    }

    public static final class styleable {
        public static final int[] UploadCardStyleable = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.styleable.UploadCardStyleable;
        public static final int UploadCardStyleable_title = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.styleable.UploadCardStyleable_upload_card_title;
        public static final int UploadCardStyleable_subtitle = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.styleable.UploadCardStyleable_upload_card_subtitle;
        public static final int UploadCardStyleable_status = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.styleable.UploadCardStyleable_upload_card_status;
        public static final int UploadCardStyleable_progress = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.styleable.UploadCardStyleable_upload_card_progress;
        public static final int UploadCardStyleable_icon = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.styleable.UploadCardStyleable_upload_card_icon;
    }
}
