package com.melrebex.ui.information;

/**
 * The resources of the information screens under the names their code gives them (aapt takes no
 * upper case in a resource name); the values are those of the generated app R.
 */
public final class R {
    public static final class array {
        public static final int a = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.array.info_license_descriptions;
        public static final int b = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.array.info_license_files;
        public static final int c = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.array.info_license_names;
        public static final int d = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.array.info_license_subtitles;
    }

    public static final class drawable {
        public static final int I0 = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.drawable.action_bar_background;
        public static final int ic_diagnostics_item = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.drawable.ic_diagnostics_item;
    }

    public static final class id {
        public static final int K1 = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.id.info_pager;
        public static final int r1 = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.id.settings_list;
        public static final int l0 = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.id.connectivity_refresh;
        public static final int a3 = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.id.license_text;
        public static final int b3 = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.id.license_name;
        public static final int c3 = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.id.license_subtitle;
        public static final int Z2 = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.id.license_description;
        public static final int diagnostics_list = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.id.diagnostics_list;
        public static final int info_action_list = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.id.info_action_list;
        public static final int info_list = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.id.info_list;
        public static final int information_list = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.id.information_list;
        public static final int item_icon = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.id.item_icon;
        public static final int item_subtitle = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.id.item_subtitle;
        public static final int item_title = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.id.item_title;
        public static final int pair_value = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.id.pair_value;
        public static final int password_edit = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.id.password_edit;
    }

    public static final class layout {
        public static final int G = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.layout.info_settings_viewer;
        public static final int H = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.layout.info_connectivity_checker;
        public static final int I = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.layout.info_activity;
        public static final int K = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.layout.info_third_party_license;
        public static final int Y = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.layout.info_pair_list_item;
        public static final int o0 = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.layout.info_connectivity_checker_screen;
        public static final int fragment_information = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.layout.fragment_information;
        public static final int info_list_fragment = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.layout.info_list_fragment;
        public static final int fragment_info_actions = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.layout.fragment_info_actions;
        public static final int fragment_diagnostics = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.layout.fragment_diagnostics;
        public static final int information_list_item = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.layout.info_pair_list_item;
        public static final int info_pair_item = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.layout.info_pair_list_item;
        public static final int item_info_action = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.layout.item_info_action;
        public static final int diagnostics_list_item = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.layout.item_info_action;
        public static final int password_prompt = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.layout.info_password_prompt;
    }

    public static final class string {
        public static final int y4 = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_screen_title;
        public static final int ti = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_settings_viewer_title;
        public static final int F = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_category_configuration;
        public static final int K4 = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_category_internet;
        public static final int Th = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_category_mdm;
        public static final int M0 = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_connectivity_title;
        public static final int O0 = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_check_running;
        public static final int z = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_checks_passed;
        public static final int n7 = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_checks_failed;
        public static final int ci = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_error_title;
        public static final int i7 = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_close;
        public static final int cancel = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.cancel;
        public static final int feature_prefs = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.feature_prefs;
        public static final int signposting_prefs = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.signpostingPreferences;
        public static final int locale = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_label_application;
        public static final int screen_label = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_label_version;
        public static final int brand = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_label_build;
        public static final int hardware_name = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_label_package;
        public static final int device_uptime = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_label_device;
        public static final int boot_time = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_label_device_id;
        public static final int uptime_label = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_label_model;
        public static final int time_zone = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_label_os;
        public static final int battery_status = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_label_licence;
        public static final int build_type = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_label_server;
        public static final int model_name = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_label_configuration;
        public static final int load_average = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_label_licences;
        public static final int cpu_abi = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_label_camera_level;
        public static final int manufacturer = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_label_option_l;
        public static final int build_label = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_label_option_m;
        public static final int security_patch = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_label_option_n;
        public static final int usb_status = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_label_video_size;
        public static final int security_status = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_label_debuggable;
        public static final int language = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_label_feature_toggle;
        public static final int device_name = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_device_name;
        public static final int label_suffix = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_label_suffix;
        public static final int kernel_version = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_label_kernel;
        public static final int info_title = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_title;
        public static final int info_subtitle = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_subtitle;
        public static final int info_details = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_details;
        public static final int os_version = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_label_connection;
        public static final int serial_label = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_label_ssid;
        public static final int build_number = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_label_ip;
        public static final int wifi_mac_label = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_label_mac;
        public static final int status_connected = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_status_connected;
        public static final int status_unavailable = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_status_unavailable;
        public static final int wifi_disabled = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_wifi_disabled;
        public static final int status_on = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_status_on;
        public static final int status_off = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_status_off;
        public static final int options_prefs = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_options_prefs;
        public static final int option_l_key = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_option_l_key;
        public static final int option_m_key = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_option_m_key;
        public static final int option_n_key = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_option_n_key;
        public static final int information_title = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.information_title;
        public static final int info_list_title = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_list_title;
        public static final int info_debug_title = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_debug_title;
        public static final int diagnostics_title = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_diagnostics_title;
        public static final int info_action_password = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_action_password;
        public static final int info_action_crash_test = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_action_crash_test;
        public static final int info_action_settings = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_action_settings;
        public static final int info_action_configuration = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_action_configuration;
        public static final int info_action_certificates = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_action_certificates;
        public static final int info_action_cache_dir = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_action_cache_dir;
        public static final int info_action_camera_settings = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_action_camera_settings;
        public static final int info_action_video_purposes = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_action_video_purposes;
        public static final int info_action_requests = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_action_requests;
        public static final int info_action_network_check = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_action_network_check;
        public static final int info_section_tools = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_section_tools;
        public static final int info_section_viewers = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_section_viewers;
        public static final int password_title = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_password_title;
        public static final int password_mismatch = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_password_mismatch;
        public static final int ok = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_ok;
        public static final int reset = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_reset;
        public static final int reset_title = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_reset_title;
        public static final int confirm_message = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_confirm_message;
        public static final int test_crash = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_test_crash;
        public static final int downloads_label = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_downloads_label;
        public static final int downloads_title = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_downloads_title;
        public static final int downloads_message = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_downloads_message;
        public static final int connectivity_item_title = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_connectivity_item_title;
        public static final int connectivity_item_description = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_connectivity_item_description;
        public static final int storage_check_item_title = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_storage_check_item_title;
        public static final int storage_check_item_description = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_storage_check_item_description;
        public static final int login_check_item_title = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_login_check_item_title;
        public static final int login_check_item_description = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_login_check_item_description;
        public static final int connection_check_item_title = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_connection_check_item_title;
        public static final int connection_check_item_description = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_connection_check_item_description;
        public static final int prompt_item_title = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_prompt_item_title;
        public static final int prompt_item_description = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_prompt_item_description;
        public static final int login_dialog_item_title = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_login_dialog_item_title;
        public static final int video_purposes_item_title = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_video_purposes_item_title;
        public static final int viewer_item_description = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_viewer_item_description;
        public static final int requests_item_description = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_requests_item_description;
        public static final int stored_requests_item_title = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_stored_requests_item_title;
        public static final int connection_check_title = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_connection_check_title;
        public static final int login_check_title = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_login_check_title;
        public static final int storage_check_title = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_storage_check_title;
        public static final int task_running = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_task_running;
        public static final int dialog_cancel = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_dialog_cancel;
        public static final int dialog_close = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_dialog_close;
        public static final int dialog_dismiss = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_dialog_dismiss;
        public static final int connection_check_succeeded = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_connection_check_succeeded;
        public static final int connection_check_failed = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_connection_check_failed;
        public static final int task_cancelled = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_task_cancelled;
        public static final int task_failed = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_task_failed;
        public static final int task_succeeded = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_task_succeeded;
        public static final int viewer_password_hash = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_viewer_password_hash;
        public static final int reset_password_hash = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_reset_password_hash;
        // used by the metadata screens (com.melrebex.ui.metadata.VideoPurposesActivity)
        public static final int retry = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.metadata_retry;
        public static final int pull_to_update_text = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.metadata_pull_to_update_text;
        public static final int close = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.close;
    }

    public static final class xml {
        public static final int a = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.xml.info_connectivity_configuration;
        public static final int b = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.xml.info_connectivity_internet;
        public static final int c = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.xml.info_connectivity_mdm;
    }
}
