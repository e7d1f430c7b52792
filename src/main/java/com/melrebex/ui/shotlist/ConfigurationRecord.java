package com.melrebex.ui.shotlist;

import com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R;

/**
 * Resource holder of the shot-list screens: each field is the generated R entry of the same resource.
 */
public final class ConfigurationRecord {
    public static final class AnimRes {
        public static final int collapse = R.anim.sl_collapse;
        public static final int expand = R.anim.sl_expand;
    }

    public static final class DrawableRes {
        public static final int chevronCollapsed = R.drawable.sl_chevron_collapsed;
        public static final int chevronExpanded = R.drawable.sl_chevron_expanded;
        public static final int defaultBadge = R.drawable.sl_default_badge;
        public static final int exterior360Badge = R.drawable.sl_exterior360_badge;
        public static final int exterior360CenterIcon = R.drawable.sl_exterior360_center_icon;
        public static final int exterior360EmptyBadge = R.drawable.sl_exterior360_empty_badge;
        public static final int interior360Badge = R.drawable.sl_interior360_badge;
        public static final int interior360CenterIcon = R.drawable.sl_interior360_center_icon;
        public static final int interior360EmptyBadge = R.drawable.sl_interior360_empty_badge;
        public static final int loadedBackground = R.drawable.sl_loaded_background;
        public static final int photoBadge = R.drawable.sl_photo_badge;
        public static final int photoCenterIcon = R.drawable.sl_photo_center_icon;
        public static final int placeholderBackground = R.drawable.sl_placeholder_background;
        public static final int progressComplete = R.drawable.sl_progress_complete;
        public static final int progressIncomplete = R.drawable.sl_progress_incomplete;
        public static final int sectionComplete = R.drawable.sl_section_complete;
        public static final int videoBadge = R.drawable.sl_video_badge;
        public static final int videoCenterIcon = R.drawable.sl_video_center_icon;
        public static final int videoEmptyBadge = R.drawable.sl_video_empty_badge;
    }

    public static final class IdRes {
        public static final int additionalGrid = R.id.sl_additional_grid;
        public static final int additionalSection = R.id.sl_additional_section;
        public static final int centerIcon = R.id.sl_center_icon;
        public static final int deleteButton = R.id.sl_delete_button;
        public static final int disabledOverlay = R.id.sl_disabled_overlay;
        public static final int photoGrid = R.id.sl_photo_grid;
        public static final int photoGridLabel = R.id.sl_photo_grid_label;
        public static final int photoSection = R.id.sl_photo_section;
        public static final int progressBar = R.id.sl_progress_bar;
        public static final int sectionChevron = R.id.sl_section_chevron;
        public static final int sectionContent = R.id.sl_section_content;
        public static final int sectionHeader = R.id.sl_section_header;
        public static final int sectionList = R.id.sl_section_list;
        public static final int sectionStatus = R.id.sl_section_status;
        public static final int sectionStatusIcon = R.id.sl_section_status_icon;
        public static final int sectionTitle = R.id.sl_section_title;
        public static final int shotImage = R.id.sl_shot_image;
        public static final int shotlistCount = R.id.sl_shotlist_count;
        public static final int shotlistTitle = R.id.sl_shotlist_title;
        public static final int statusBadge = R.id.sl_status_badge;
        public static final int titleText = R.id.sl_title_text;
        public static final int touchBlocker = R.id.sl_touch_blocker;
        public static final int uploadItem = R.id.sl_upload_item;
        public static final int uploadOverlay = R.id.sl_upload_overlay;
    }

    public static final class LayoutRes {
        public static final int activityMediaLibrary = R.layout.sl_activity_media_library;
        public static final int sectionItem = R.layout.sl_section_item;
        public static final int shotlistGridItem = R.layout.sl_shotlist_grid_item;
    }

    public static final class MenuRes {
        public static final int mediaLibraryMenu = R.menu.sl_media_library_menu;
    }

    public static final class StringRes {
        public static final int additionalImageFilter = R.string.sl_additional_image_filter;
        public static final int additionalImageName = R.string.sl_additional_image_name;
        public static final int additionalImages = R.string.sl_additional_images;
        public static final int driversSide = R.string.sl_drivers_side;
        public static final int exterior360 = R.string.sl_exterior360;
        public static final int front = R.string.sl_front;
        public static final int images = R.string.sl_images;
        public static final int interior360 = R.string.sl_interior360;
        public static final int internal = R.string.sl_internal;
        public static final int lowMemoryWarning = R.string.sl_low_memory_warning;
        public static final int mediaLibraryTitle = R.string.sl_media_library_title;
        public static final int notRequired = R.string.sl_not_required;
        public static final int passengerSide = R.string.sl_passenger_side;
        public static final int powerSaveWarning = R.string.sl_power_save_warning;
        public static final int preferencesName = R.string.sl_preferences_name;
        public static final int rear = R.string.sl_rear;
        public static final int removedPreferenceKey = R.string.sl_removed_preference_key;
        public static final int retryButton = R.string.sl_retry_button;
        public static final int retryDialogTitle = R.string.sl_retry_dialog_title;
        public static final int video = R.string.sl_video;
    }
}
