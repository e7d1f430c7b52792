package com.melrebex.ui.interior360;

import com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R;

/**
 * Resource holder of the interior 360 screens: each field is the generated R entry of the same resource.
 */
public final class AppResources {
    public static final class DrawableIds {
        public static final int actionBarBackground = R.drawable.action_bar_background;
        public static final int confirm_disabled = R.drawable.i360_confirm_disabled;
        public static final int confirm_enabled = R.drawable.i360_confirm_enabled;
        public static final int hotspot_icon = R.drawable.i360_hotspot_icon;
        public static final int placeholder = R.drawable.i360_placeholder;
    }

    public static final class IdRes {
        public static final int approveButton = R.id.i360_approve_button;
        public static final int cancelButton = R.id.i360_cancel_button;
        public static final int closeButton = R.id.i360_close_button;
        public static final int confirm_button = R.id.i360_confirm_button;
        public static final int description_view = R.id.i360_description_view;
        public static final int edit_toggle_button = R.id.i360_edit_toggle_button;
        public static final int hide_hotspots_button = R.id.i360_hide_hotspots_button;
        public static final int hotspot_list = R.id.i360_hotspot_list;
        public static final int hotspot_panel = R.id.i360_hotspot_panel;
        public static final int hotspot_spinner = R.id.i360_hotspot_spinner;
        public static final int instructionsText = R.id.i360_instructions_text;
        public static final int itemImage = R.id.i360_item_image;
        public static final int itemText = R.id.i360_item_text;
        public static final int loading_view = R.id.i360_loading_view;
        public static final int photoView = R.id.i360_photo_view;
        public static final int photo_view = R.id.i360_photo_view;
        public static final int pick_thumbnail_button = R.id.i360_pick_thumbnail_button;
        public static final int progressView = R.id.i360_progress_view;
        public static final int statusText = R.id.i360_status_text;
        public static final int remove_thumbnail_button = R.id.i360_remove_thumbnail_button;
        public static final int replace_button = R.id.i360_replace_button;
        public static final int save_button = R.id.i360_save_button;
        public static final int show_hotspots_button = R.id.i360_show_hotspots_button;
        public static final int subtitleText = R.id.i360_subtitle_text;
        public static final int thumbnail_view = R.id.i360_thumbnail_view;
        public static final int titleText = R.id.i360_title_text;
    }

    public static final class LayoutIds {
        public static final int activityInteriorInstructions = R.layout.i360_activity_interior_instructions;
        public static final int hotspot_list_item = R.layout.i360_hotspot_list_item;
        public static final int hotspot_spinner_item = R.layout.i360_hotspot_spinner_item;
        public static final int interiorApprove = R.layout.i360_interior_approve;
        public static final int interiorCapture = R.layout.i360_interior_capture;
        public static final int interiorDisconnect = R.layout.i360_interior_disconnect;
        public static final int interior_preview = R.layout.i360_interior_preview;
    }

    public static final class StringIds {
        public static final int cancel = R.string.i360_cancel;
        public static final int captureFailed = R.string.i360_capture_failed;
        public static final int confirm = R.string.i360_confirm;
        public static final int exitMessage = R.string.i360_exit_message;
        public static final int instructionStep1 = R.string.i360_instruction_step1;
        public static final int instructionStep2 = R.string.i360_instruction_step2;
        public static final int instructionStep3 = R.string.i360_instruction_step3;
        public static final int instructionStep4 = R.string.i360_instruction_step4;
        public static final int instructionStep5 = R.string.i360_instruction_step5;
        public static final int instructionStep6 = R.string.i360_instruction_step6;
        public static final int instructionStep7 = R.string.i360_instruction_step7;
        public static final int instructionStep8 = R.string.i360_instruction_step8;
        public static final int interiorInstructionsTitle = R.string.i360_interior_instructions_title;
        public static final int no = R.string.i360_no;
        public static final int ok = R.string.i360_ok;
        public static final int serverUrl = R.string.i360_server_url;
        public static final int yes = R.string.i360_yes;
    }
}
