package com.melrebex.ui.home;

/**
 * The resources of the home screens, under the names their code gives them (aapt takes no upper
 * case in a file name); the values are those of the generated app R.
 */
public final class R {
    public static final class anim {
        public static final int blink = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.anim.blink;
        public static final int pulse = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.anim.pulse;
        public static final int icon_animation = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.anim.icon_animation;
    }

    public static final class color {
        public static final int guideOuterCircle = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.color.guideOuterCircle;
        public static final int guideTargetCircle = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.color.guideTargetCircle;
        public static final int guideText = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.color.guideText;
    }

    public static final class drawable {
        public static final int icon = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.drawable.icon;
        public static final int record = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.drawable.record;
        public static final int ic_folder_open_white_48dp = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.drawable.ic_folder_open_white_48dp;
        public static final int uploadsIdle = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.drawable.uploads_idle;
        public static final int uploadsPending = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.drawable.uploads_pending;
        public static final int uploadsActive = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.drawable.uploads_active;
    }

    public static final class id {
        public static final int call_button = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.id.call_button;
        public static final int color_view = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.id.color_view;
        public static final int config_text = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.id.config_text;
        public static final int count_view = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.id.count_view;
        public static final int first_card_id = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.id.first_card_id;
        public static final int icon_view = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.id.icon_view;
        public static final int informationButton = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.id.informationButton;
        public static final int liveVideoButton = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.id.liveVideoButton;
        public static final int question_text_id = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.id.question_text_id;
        public static final int recordButton = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.id.recordButton;
        public static final int requestsCounter = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.id.requestsCounter;
        public static final int second_card_id = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.id.second_card_id;
        public static final int second_icon_view = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.id.second_icon_view;
        public static final int subtitle_view = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.id.subtitle_view;
        public static final int third_card_id = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.id.third_card_id;
        public static final int title_view = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.id.title_view;
        public static final int uploadsButton = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.id.uploadsButton;
        public static final int welcome_text_id = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.id.welcome_text_id;
    }

    public static final class layout {
        public static final int card = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.layout.card;
        public static final int home = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.layout.home;
        public static final int home_v6 = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.layout.home_v6;
        public static final int rooted_layout = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.layout.rooted_layout;
        public static final int viewer_config = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.layout.viewer_config;
    }

    public static final class string {
        public static final int app_name = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.app_name;
        public static final int cancel = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.cancel;
        public static final int confirm = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.confirm;
        public static final int detailsLabel = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.detailsLabel;
        public static final int deviceLabel = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.deviceLabel;
        public static final int errorMessage = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.errorMessage;
        public static final int errorTitle = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.errorTitle;
        public static final int featureDisabledMessage = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.featureDisabledMessage;
        public static final int featureEnabledMessage = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.featureEnabledMessage;
        public static final int noThanks = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.noThanks;
        public static final int noVideoPurposeMessage = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.noVideoPurposeMessage;
        public static final int preferencesName = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.feature_prefs;
        public static final int recordingBlockedMessage = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.recordingBlockedMessage;
        public static final int recordingBlockedTitle = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.recordingBlockedTitle;
        public static final int rootedDeviceMessage = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.rootedDeviceMessage;
        public static final int rootedDeviceTitle = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.rootedDeviceTitle;
        public static final int signpostingPreferences = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.signpostingPreferences;
    }

    public static final class styleable {
        public static final int[] BaseCard = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.styleable.BaseCard;
        public static final int BaseCard_title = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.styleable.BaseCard_title;
        public static final int BaseCard_subtitle = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.styleable.BaseCard_subtitle;
        public static final int BaseCard_startColor = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.styleable.BaseCard_startColor;
        public static final int BaseCard_endColor = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.styleable.BaseCard_endColor;
        public static final int BaseCard_count = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.styleable.BaseCard_count;
        public static final int BaseCard_icon = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.styleable.BaseCard_icon;
        public static final int BaseCard_secondIcon = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.styleable.BaseCard_secondIcon;
    }
}
