package com.melrebex.ui.video.recorder;

import com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R;

/**
 * Resource ids of the recorder screens, taken from the generated R. Several names of the code
 * stand for one resource (the preview surface, the overlay, the record button, the preferences).
 */
public final class RecorderResources {
    public static final class Id {
        public static final int record_preview = R.id.record_preview;
        public static final int preview_surface = R.id.record_preview;
        public static final int previewSurface = R.id.record_preview;
        public static final int cameraSurface = R.id.record_preview;
        public static final int touch_area = R.id.touch_area;
        public static final int record_overlay = R.id.record_overlay;
        public static final int overlay = R.id.record_overlay;
        public static final int viewHeader = R.id.view_header;
        public static final int viewInfo = R.id.view_info;
        public static final int record_status_txt = R.id.record_status_txt;
        public static final int recordStatus = R.id.record_status_txt;
        public static final int f_record_clock_txt = R.id.f_record_clock_txt;
        public static final int rec_indicator = R.id.rec_indicator;
        public static final int record_indicator = R.id.rec_indicator;
        public static final int start_text = R.id.start_text;
        public static final int countdown_text = R.id.countdown_text;
        public static final int bookmarkIcon = R.id.bookmark_icon;
        public static final int record_warning = R.id.record_warning;
        public static final int shakeWarning = R.id.record_warning;
        public static final int record_stabilization_icon = R.id.record_stabilization_icon;
        public static final int torch_icon = R.id.torch_icon;
        public static final int controls_bar = R.id.controls_bar;
        public static final int record_torch_button = R.id.record_torch_button;
        public static final int torchButton = R.id.record_torch_button;
        public static final int switch_camera_button = R.id.switch_camera_button;
        public static final int record_button = R.id.record_button;
        public static final int recordButton = R.id.record_button;
        public static final int stop_button = R.id.stop_button;
        public static final int zoom_button = R.id.zoom_button;
        public static final int orientation_warning = R.id.orientation_warning;
        public static final int playButton = R.id.play_button;
        public static final int cancelButton = R.id.cancel_button;
        public static final int continueButton = R.id.continue_button;
        public static final int previewImage = R.id.preview_image;
    }

    public static final class Layout {
        public static final int activity_record = R.layout.activity_record;
        public static final int pickerView = R.layout.picker_view;
    }

    public static final class Drawables {
        public static final int torchOn = R.drawable.ic_torch_on;
        public static final int torchOff = R.drawable.ic_torch_off;
        public static final int recordStatusBackground = R.drawable.timer_background_recording;
    }

    public static final class Drawable {
        public static final int TORCH_ON = R.drawable.ic_torch_on;
        public static final int TORCH_OFF = R.drawable.ic_torch_off;
    }

    public static final class Strings {
        public static final int bookmarkAdded = R.string.record_bookmark_added;
        public static final int record_bookmark_added = R.string.record_bookmark_added;
        public static final int preferencesName = R.string.preferences_file;
        public static final int prefs_name = R.string.preferences_file;
        public static final int defaultCameraKey = R.string.pref_camera_id;
        public static final int pref_camera_id = R.string.pref_camera_id;
        public static final int pref_orientation_check = R.string.pref_orientation_check;
        public static final int camera_unavailable = R.string.camera_unavailable;
        public static final int stop_recording_message = R.string.stop_recording_message;
        public static final int cancel = R.string.cancel;
        public static final int confirm = R.string.confirm;
        public static final int recorder_error = R.string.recorder_error;
        public static final int record_camera_error = R.string.record_camera_error;
    }

    public static final class Raw {
        public static final int START_SOUND = R.raw.alert;
        public static final int TICK_SOUND = R.raw.countdown;
    }

    public static final class Anim {
        public static final int countdown = R.anim.countdown;
    }
}
