/*
 * Maps resource names to fixed integer identifiers, with one nested constant class per resource
 * kind: attributes, colours, dimensions, drawables, integers, view ids, layouts, menus, strings,
 * styles and styleable groups. Nothing here runs; other code passes these values wherever a
 * resource identifier is expected. Each styleable array lists attribute identifiers, and each
 * companion index constant gives a position in that array, so the array order and the index values
 * must change together. Several simple names repeat across nested classes with different values,
 * such as TextBold in Attr and Style or styleInteger in Attr and Integer, so the outer class name
 * decides which value a reference gets.
 */
package app.melrebex;

/**
 * All members are static constants, so callers reach them through the class name without creating
 * an instance, and final prevents subclassing.
 */
public final class AppResources {
    /**
     * Attribute identifiers. Several reappear as entries of the Styleable arrays below; for
     * example, buttonOversized is the last entry of ColorItem. Changing a value here without
     * changing the matching array entry makes the two disagree.
     */
    public static final class Attr {
        public static final int buttonOversized = 2130968620;
        public static final int normalButtonStyle = 2130968686;
        public static final int primaryButtonStyle = 2130968741;
        public static final int smallButtonStyle = 2130968772;
        /**
         * Has the same name as Integer.styleInteger but a different value, so the outer class must
         * be written when referencing either one.
         */
        public static final int styleInteger = 2130968795;
        /**
         * Attr.TextBold and Style.TextBold share a name but not a value. This one is an attribute
         * identifier and the Style one is a style identifier, so passing one where the other
         * belongs refers to a different resource.
         */
        public static final int TextBold = 2130968901;
        public static final int TextButtonNormal = 2130968903;
        public static final int TextButtonSmall = 2130968904;
        public static final int TextGrayLarge = 2130968905;
        public static final int TextGrayMedium = 2130968906;
        public static final int TextGrayNormal = 2130968907;
        public static final int TextGrayNormalLight = 2130968908;
        public static final int TextGraySmall = 2130968909;
        public static final int TextGraySmallLight = 2130968910;
        public static final int TextGraySmallLightUnderline = 2130968911;
        public static final int textWhiteMenuActionbar = 2130968947;
        public static final int textWhiteMenuDrawer = 2130968948;
        public static final int valueAnimatorProviderStyle = 2130968982;
        public static final int voiceAttr = 2130968989;
        public static final int voiceSelector = 2130968990;
        public static final int voiceString = 2130968991;
        public static final int word = 2130969035;
        public static final int word_long = 2130969044;
        public static final int word_min = 2130969045;
        public static final int xmlAttr = 2130969162;
        public static final int zype_player_theme_buffer = 2130969215;
        /**
         * Holds the largest value in Attr, which is why it sits last in FontEntry, whose entries
         * rise in value from first to last.
         */
        public static final int seekBarMarginTop = 2130969340;
        
    }

    /**
     * Colour identifiers. The viewbadger colours live here and not in ViewBadgerResources, which
     * holds only the two badge drawables.
     */
    public static final class Color2 {
        public static final int color_bold = 2131099704;
        public static final int color_button_normal_text = 2131099705;
        public static final int color_divider = 2131099706;
        public static final int color_gray_dark = 2131099707;
        public static final int color_gray_dark_2 = 2131099708;
        public static final int color_gray_light = 2131099709;
        public static final int color_gray_light_2 = 2131099710;
        public static final int color_gray_light_3 = 2131099711;
        public static final int color_gray_normal = 2131099712;
        public static final int primary_button_color = 2131099713;
        public static final int secondary_text_color = 2131099714;
        public static final int zype_player_theme_transparent = 2131099853;
        public static final int zype_player_theme_white = 2131099854;
        public static final int zype_player_theme_black = 2131099855;
        public static final int color_scrubber_progress = 2131099861;
        public static final int viewbadger_red = 2131099870;
        public static final int viewbadger_blue = 2131099871;
        public static final int viewbadger_transparent = 2131099872;

    }

    /**
     * Dimension identifiers for button text, feedback bars, video thumbnails and the player theme.
     * Each name maps to one value, and no value repeats within this class.
     */
    public static final class Dimen {
        public static final int button_oversize = 2131165305;
        public static final int button_text_size = 2131165306;
        public static final int button_text_size_small = 2131165307;
        public static final int button_text_size_small_line_height = 2131165308;
        public static final int button_text_size_small_lower_line_height = 2131165309;
        public static final int listitem_text_line_height = 2131165310;
        public static final int min_feedback_height = 2131165311;
        public static final int video_controls_info_panel_height = 2131165549;
        public static final int video_thumbnail_bottom_margin = 2131165550;
        public static final int video_thumbnail_left_margin = 2131165551;
        public static final int video_thumbnail_right_margin = 2131165552;
        public static final int video_thumbnail_top_margin = 2131165553;
        public static final int zype_touch_rect = 2131165554;
        public static final int zype_player_theme_text_size_large = 2131165555;
        public static final int zype_player_theme_text_size_normal = 2131165556;
        public static final int zype_player_theme_text_size_small = 2131165557;
        public static final int zype_player_theme_text_size_tiny = 2131165558;
        public static final int zype_player_theme_row_h_padding = 2131165559;
        public static final int zype_player_theme_row_v_padding = 2131165560;
        public static final int zype_player_theme_icon_width = 2131165561;
        public static final int zype_player_theme_left_row_width = 2131165562;
        public static final int zype_player_theme_time_with = 2131165563;
        public static final int color_text_line_hight = 2131165570;
        public static final int color_text_fab_size = 2131165571;
        public static final int color_text_margin_bottom_separator = 2131165572;
        public static final int color_text_padding_left = 2131165573;

    }

    /**
     * Drawable identifiers. ViewBadgerResources.Drawable2 in the other package has the same nested
     * name, so code that imports both must qualify at least one.
     */
    public static final class Drawable2 {
        public static final int button_bold_selector = 2131230863;
        public static final int button_gray_selector = 2131230864;
        public static final int button_selector = 2131230865;
        public static final int button_white_selector = 2131230866;
        public static final int button_white_selector_2 = 2131230867;
        public static final int button_white_selector_3 = 2131230868;
        public static final int button_white_selector_4 = 2131230869;
        public static final int button_white_selector_5 = 2131230870;
        public static final int button_white_selector_6 = 2131230871;
        public static final int button_white_selector_7_s15 = 2131230872;
        public static final int button_white_selector_8 = 2131230873;
        public static final int button_white_selector_9 = 2131230874;
        public static final int button_white_selector_s11 = 2131230875;
        public static final int button_white_selector_s12 = 2131230876;
        public static final int button_white_selector_s13 = 2131230877;
        public static final int button_white_selector_s18 = 2131230878;
        public static final int button_white_selector_s19 = 2131230879;
        public static final int button_white_selector_s20 = 2131230880;
        public static final int button_white_selector_s22 = 2131230881;
        public static final int gradient_border_bottom = 2131230903;
        public static final int gradient_border_top = 2131230904;
        public static final int zype_player_theme_back_down = 2131231001;
        public static final int zype_player_theme_back_up = 2131231002;
        public static final int zype_player_theme_container = 2131231003;
        public static final int zype_player_theme_frame = 2131231004;
        public static final int zype_player_theme_fullscreen_down = 2131231005;
        public static final int zype_player_theme_fullscreen_selector = 2131231006;
        public static final int zype_player_theme_fullscreen_up = 2131231007;
        public static final int zype_player_theme_button_selector = 2131231008;
        public static final int zype_player_theme_button_selector_4 = 2131231009;
        public static final int zype_player_theme_pause_down = 2131231010;
        public static final int zype_player_theme_pause_up = 2131231011;
        public static final int zype_player_theme_play_down = 2131231013;

    }

    /**
     * Inside AppResources this nested class shadows java.lang.Integer, so any code added to this
     * file that needs the boxed integer type must write java.lang.Integer.
     */
    public static final class Integer {
        public static final int styleInteger = 2131034112;

    }

    /**
     * View identifiers. Their values rise in declaration order, and none repeats.
     */
    public static final class Id {        
        public static final int show_controler = 2131296307;
        public static final int zype_player_theme_back = 2131296316;        
        public static final int zype_player_theme_controller_overlay = 2131296318;
        public static final int zype_player_theme_control_panel_bottom = 2131296319;
        public static final int video_controls_end = 2131296325;
        public static final int video_controls_end_laynet_time_divider = 2131296326;
        public static final int video_controls_start_time = 2131296329;
        public static final int video_controls_start_time_layout_time_divider = 2131296330;
        public static final int video_controls_seek_bar_overlay = 2131296339;
        public static final int video_controls_seek_bar_overlay_progress_space = 2131296340;
        public static final int subtitle_textview = 2131296347;
        public static final int subtitle_textview_space = 2131296348;
        public static final int tv_tl_category = 2131296396;
        public static final int zype_player_theme_fullscreen = 2131296435;
        public static final int video_controls_full_screen_button = 2131296454;
        public static final int feedback_bar = 2131296461;
        public static final int feedback_bar_icon = 2131296523;
        public static final int feedback_bar_text = 2131296524;
        public static final int date = 2131296549;
        public static final int layout_time_divider = 2131296626;
        public static final int Stats10 = 2131296628;
        public static final int layout_root = 2131296629;
        /**
         * Id.price and String.price share a name. This one identifies a view, while the String one
         * identifies a text resource.
         */
        public static final int price = 2131296659;
        public static final int button_back = 2131296664;
        public static final int date2 = 2131296677;
        /**
         * Layout declares video_controls_bar and video_controls_bar_show_hide as well, each with
         * another value, so the enclosing class decides which resource a reference means.
         */
        public static final int video_controls_bar = 2131296680;
        public static final int video_controls_overlay = 2131296681;
        public static final int video_controls_button = 2131296682;
        public static final int video_controls_end_time = 2131296715;
        public static final int video_controls_start_loading = 2131296764;
        public static final int video_controls_bar_show_hide = 2131296765;
        public static final int video_controls_seek_back = 2131296766;
        public static final int video_controls_seek_forward = 2131296767;
        public static final int video_controls_btn_play = 2131296768;
        public static final int normal = 2131296818;
        public static final int video_controls_btn_replay = 2131296821;
        public static final int video_controls_btn_reconnect = 2131296824;
        public static final int tv_name = 2131296890;
        public static final int tv_tag_category = 2131296891;
        public static final int navigation_tag = 2131296894;
        public static final int Test7 = 2131296913;
        public static final int video_controls_toolbar = 2131296914;
        public static final int Stats00 = 2131296915;
        public static final int ZypePlayerTheme = 2131296922;
        public static final int Stats01 = 2131296924;
        public static final int media_route_menu_item = 2131297004;
        public static final int Stats = 2131297006;
        public static final int zype_thumbnail_view = 2131297013;
        public static final int top_navigation = 2131297062;
        
    }

    /**
     * Layout identifiers for the player controller, feedback bars and control overlays. The
     * fifteen values run consecutively, from zype_exoplayer_theme_controller_text_layout to
     * video_controls_overlay_no_interruptions.
     */
    public static final class Layout {
        public static final int zype_exoplayer_theme_controller_text_layout = 2131493040;
        public static final int zype_exoplayer_theme_controller_thumbnail_layout = 2131493041;
        public static final int zype_exoplayer_theme_controller_layout = 2131493042;
        public static final int zype_controller_info_layout = 2131493043;
        public static final int video_feedback_neutral_bar_small = 2131493044;
        public static final int video_feedback_dislike_bar_large = 2131493045;
        public static final int video_feedback_like_bar_large = 2131493046;
        public static final int video_feedback_done_bar_small = 2131493047;
        public static final int video_feedback_done_bar_large = 2131493048;
        public static final int video_controls_bar_show_hide = 2131493049;
        public static final int video_controls_bar = 2131493050;
        public static final int video_controls_panel = 2131493051;
        public static final int video_controls_play_error = 2131493052;
        public static final int video_controls_overlay_multi_part = 2131493053;
        public static final int video_controls_overlay_no_interruptions = 2131493054;
        
    }

    /**
     * Menu identifiers. Only three are declared, and their values are not consecutive.
     */
    public static final class Menu2 {
        public static final int zype = 2131361796;
        public static final int videosactivity = 2131361800;
        public static final int playlistsactivity = 2131361813;
        
    }

    /**
     * Inside AppResources this nested class shadows java.lang.String. Any code added to this file
     * that means a text value must write java.lang.String, because the simple name String names
     * this class here.
     */
    public static final class String {
        /**
         * application_name and app_name are separate entries with different values, so the one
         * chosen must match the resource actually meant.
         */
        public static final int application_name = 2131821427;        
        public static final int app_name = 2131821449;
        public static final int certificate_app_name = 2131821450;
        public static final int cert_error_message = 2131821451;
        public static final int cert_error_states = 2131821452;
        public static final int cert_error_desc = 2131821453;
        public static final int cert_error_exit = 2131821454;
        public static final int zype_player_theme_title_place_holder = 2131821455;
        public static final int message_zype = 2131821456;
        public static final int action_cancel = 2131821457;
        public static final int action_done = 2131821458;
        public static final int strf1 = 2131821459;
        public static final int hello = 2131821460;
        public static final int settings = 2131821461;
        public static final int playing_two = 2131821462;
        public static final int text_main = 2131821463;
        public static final int zero = 2131821464;
        public static final int buy_text = 2131821465;
        public static final int sample_text = 2131821466;
        public static final int price = 2131821512;
        public static final int zype_player_theme_rew_button_text = 2131821513;
        public static final int zype_player_theme_play_button_text = 2131821514;
        public static final int zype_player_theme_pause_button_text = 2131821515;
        public static final int zype_player_theme_ffwd_button_text = 2131821516;
        public static final int zype_player_theme_previous_button_text = 2131821517;
        public static final int zype_player_theme_next_button_text = 2131821518;
        public static final int zype_player_theme_vr_button_text = 2131821519;
        public static final int zype_player_theme_cast_button_text = 2131821520;
        public static final int unable_update_playlist = 2131821597;
        public static final int action_sign_out = 2131821599;
        
    }

    /**
     * Style identifiers. The Text* names repeat Attr's Text* names with different values.
     * TextWhiteMenuActionbar and TextWhiteMenuDrawer differ from Attr's textWhiteMenuActionbar and
     * textWhiteMenuDrawer only in the case of the first letter, which Java treats as distinct
     * names.
     */
    public static final class Style {
        public static final int TextBold = 2131886479;
        public static final int TextButtonNormal = 2131886480;
        public static final int TextButtonSmall = 2131886481;
        public static final int TextGrayLarge = 2131886482;
        public static final int TextGrayMedium = 2131886483;
        public static final int TextGrayNormal = 2131886484;
        public static final int TextGrayNormalLight = 2131886485;
        public static final int TextGraySmall = 2131886486;
        public static final int TextGraySmallLight = 2131886487;
        public static final int TextGraySmallLightUnderline = 2131886488;
        public static final int TextWhiteMenuActionbar = 2131886720;
        public static final int TextWhiteMenuDrawer = 2131886721;
        public static final int Theme_Player = 2131886831;

    }

    /**
     * Attribute groups. Each int array lists attribute identifiers in ascending order, followed by
     * one index constant per entry. An entry is read by its index, so adding, removing or
     * reordering an identifier means renumbering every index constant after it.
     */
    public static final class Styleable {
        /**
         * Has three entries. ColorItem_buttonOversized = 2 reaches the third, 2130968620, which
         * equals Attr.buttonOversized.
         */
        public static final int[] ColorItem = {16843173, 16843551, 2130968620};
        public static final int ColorItem_android_color = 0;
        public static final int ColorItem_android_alpha = 1;
        public static final int ColorItem_buttonOversized = 2;

        /**
         * Both entries equal Attr constants: index 0 is Attr.valueAnimatorProviderStyle and index
         * 1 is Attr.zype_player_theme_buffer.
         */
        public static final int[] PlayerBuffer = {2130968982, 2130969215};
        public static final int PlayerBuffer_valueAnimatorProviderStyle = 0;
        public static final int PlayerBuffer_zype_player_theme_buffer = 1;

        /**
         * Has seven entries. Index 0 is named android_layout_gravity by its constant, and indexes
         * 1 to 6 equal Attr.voiceAttr through Attr.word_min in declared order; for example,
         * VoiceLayout_word_long = 5 reaches 2130969044, which is Attr.word_long.
         */
        public static final int[] VoiceLayout = {16842931, 2130968989, 2130968990, 2130968991, 2130969035, 2130969044, 2130969045};
        public static final int VoiceLayout_android_layout_gravity = 0;
        public static final int VoiceLayout_voiceAttr = 1;
        public static final int VoiceLayout_voiceSelector = 2;
        public static final int VoiceLayout_voiceString = 3;
        public static final int VoiceLayout_word = 4;
        public static final int VoiceLayout_word_long = 5;
        public static final int VoiceLayout_word_min = 6;

        /**
         * The six entries equal Attr.TextButtonNormal through Attr.TextGrayNormalLight.
         * Attr.TextGraySmall and the later Text* attributes are not here; they appear in
         * FontEntry.
         */
        public static final int[] TextStyles = {2130968903, 2130968904, 2130968905, 2130968906, 2130968907, 2130968908};
        public static final int TextStyles_TextButtonNormal = 0;
        public static final int TextStyles_TextButtonSmall = 1;
        public static final int TextStyles_TextGrayLarge = 2;
        public static final int TextStyles_TextGrayMedium = 3;
        public static final int TextStyles_TextGrayNormal = 4;
        public static final int TextStyles_TextGrayNormalLight = 5;

        /**
         * Has ten entries across two lines. Indexes 0 to 4 carry android_ names, and indexes 5 to
         * 9 equal Attr.TextBold, TextGraySmall, TextGraySmallLight, TextGraySmallLightUnderline
         * and seekBarMarginTop. FontEntry_seekBarMarginTop = 9 is the last valid index, so an
         * index of 10 or more is out of bounds.
         */
        public static final int[] FontEntry = {16844082, 16844083, 16844095, 16844143, 16844144, 2130968901, 2130968909,
                2130968910, 2130968911, 2130969340};
        public static final int FontEntry_android_font = 0;
        public static final int FontEntry_android_fontWeight = 1;
        public static final int FontEntry_android_fontStyle = 2;
        public static final int FontEntry_android_ttcIndex = 3;
        public static final int FontEntry_android_fontVariationSettings = 4;
        public static final int FontEntry_TextBold = 5;
        public static final int FontEntry_TextGraySmall = 6;
        public static final int FontEntry_TextGraySmallLight = 7;
        public static final int FontEntry_TextGraySmallLightUnderline = 8;
        public static final int FontEntry_seekBarMarginTop = 9;

        /**
         * Has twelve entries with indexes 0 to 11, all given android_ names by their constants.
         * None of them equals an Attr constant.
         */
        public static final int[] GradientColor = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275,
                16844048, 16844049, 16844050, 16844051};
        public static final int GradientColor_android_startColor = 0;
        public static final int GradientColor_android_endColor = 1;
        public static final int GradientColor_android_type = 2;
        public static final int GradientColor_android_centerX = 3;
        public static final int GradientColor_android_centerY = 4;
        public static final int GradientColor_android_gradientRadius = 5;
        public static final int GradientColor_android_tileMode = 6;
        public static final int GradientColor_android_centerColor = 7;
        public static final int GradientColor_android_startX = 8;
        public static final int GradientColor_android_startY = 9;
        public static final int GradientColor_android_endX = 10;
        public static final int GradientColor_android_endY = 11;

        /**
         * Has two entries. GradientColorItem_android_color = 0 reads the same identifier as
         * ColorItem_android_color = 0, since both arrays start with 16843173.
         */
        public static final int[] GradientColorItem = {16843173, 16844052};
        public static final int GradientColorItem_android_color = 0;
        public static final int GradientColorItem_android_offset = 1;

        /**
         * Indexes 0 to 2 equal Attr.primaryButtonStyle, Attr.textWhiteMenuActionbar and
         * Attr.textWhiteMenuDrawer. These are the lowercase attribute names, not Style's
         * TextWhiteMenu* values.
         */
        public static final int[] MenuText = {2130968741, 2130968947, 2130968948};
        public static final int MenuText_primaryButtonStyle = 0;
        public static final int MenuText_textWhiteMenuActionbar = 1;
        public static final int MenuText_textWhiteMenuDrawer = 2;

        /**
         * Indexes 0 to 2 equal Attr.normalButtonStyle, Attr.smallButtonStyle and Attr.xmlAttr.
         * primaryButtonStyle sits in MenuText instead.
         */
        public static final int[] ButtonStyles = {2130968686, 2130968772, 2130969162};
        public static final int ButtonStyles_normalButtonStyle = 0;
        public static final int ButtonStyles_smallButtonStyle = 1;
        public static final int ButtonStyles_xmlAttr = 2;

    }
}
