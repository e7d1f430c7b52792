/*
 * Holds fixed integer resource identifiers, grouped into nested classes by kind, plus
 * StyleableIds, which pairs attribute arrays with index constants naming positions in them. No
 * code runs here and nothing holds state beyond the array contents; other classes only read these
 * values. Every int field is a compile-time constant, so Java copies its value into each class
 * that reads it, and a changed number only reaches that class once it is recompiled. In each
 * nested class the values rise in declaration order, and each StyleableIds index must match the
 * entry order of the array it sits beside.
 */
package video.processing;

/**
 * Final and made only of static nested classes; no constructor is declared, so the default public
 * one still exists, but an instance carries no state.
 */
public final class ResourceIds {

    /**
     * Color identifiers whose first eleven values run without gaps from 2131099704 to 2131099714
     * before jumping to 2131099853, so the group is not one contiguous range and no constant can
     * be derived from another by an offset.
     */
    public static final class ColorIds {
        public static final int COLOR_7F060038 = 2131099704;
        public static final int COLOR_7F060039 = 2131099705;
        public static final int COLOR_7F06003A = 2131099706;
        public static final int COLOR_7F06003B = 2131099707;
        public static final int COLOR_7F06003C = 2131099708;
        public static final int COLOR_7F06003D = 2131099709;
        public static final int COLOR_7F06003E = 2131099710;
        public static final int COLOR_7F06003F = 2131099711;
        public static final int COLOR_7F060040 = 2131099712;
        public static final int COLOR_7F060041 = 2131099713;
        public static final int COLOR_7F060042 = 2131099714;
        public static final int COLOR_7F0600CD = 2131099853;
        public static final int COLOR_7F0600CE = 2131099854;
        public static final int COLOR_7F0600CF = 2131099855;
        public static final int COLOR_7F0600D5 = 2131099861;
        public static final int COLOR_7F0600DE = 2131099870;
        public static final int COLOR_7F0600DF = 2131099871;
        public static final int COLOR_7F0600E0 = 2131099872;

    }

    /**
     * Drawable identifiers in ascending order; the run from 2131230863 to 2131230881 is
     * contiguous, but later gaps (2131230881 then 2131230886) mean a value one above a declared
     * constant is not always declared too.
     */
    public static final class DrawableIds {

        public static final int DRAWABLE_7F08008F = 2131230863;
        public static final int DRAWABLE_7F080090 = 2131230864;
        public static final int DRAWABLE_7F080091 = 2131230865;
        public static final int DRAWABLE_7F080092 = 2131230866;
        public static final int DRAWABLE_7F080093 = 2131230867;
        public static final int DRAWABLE_7F080094 = 2131230868;
        public static final int DRAWABLE_7F080095 = 2131230869;
        public static final int DRAWABLE_7F080096 = 2131230870;
        public static final int DRAWABLE_7F080097 = 2131230871;
        public static final int DRAWABLE_7F080098 = 2131230872;
        public static final int DRAWABLE_7F080099 = 2131230873;
        public static final int DRAWABLE_7F08009A = 2131230874;
        public static final int DRAWABLE_7F08009B = 2131230875;
        public static final int DRAWABLE_7F08009C = 2131230876;
        public static final int DRAWABLE_7F08009D = 2131230877;
        public static final int DRAWABLE_7F08009E = 2131230878;
        public static final int DRAWABLE_7F08009F = 2131230879;
        public static final int DRAWABLE_7F0800A0 = 2131230880;
        public static final int DRAWABLE_7F0800A1 = 2131230881;
        public static final int DRAWABLE_7F0800A6 = 2131230886;
        public static final int DRAWABLE_7F0800A7 = 2131230887;
        public static final int DRAWABLE_7F0800B7 = 2131230903;
        public static final int DRAWABLE_7F0800B8 = 2131230904;
        public static final int DRAWABLE_7F080119 = 2131231001;
        public static final int DRAWABLE_7F08011A = 2131231002;
        public static final int DRAWABLE_7F08011B = 2131231003;
        public static final int DRAWABLE_7F08011C = 2131231004;
        public static final int DRAWABLE_7F08011D = 2131231005;
        public static final int DRAWABLE_7F08011E = 2131231006;
        public static final int DRAWABLE_7F08011F = 2131231007;
        public static final int DRAWABLE_7F080120 = 2131231008;
        public static final int DRAWABLE_7F080121 = 2131231009;
        public static final int DRAWABLE_7F080122 = 2131231010;
        public static final int DRAWABLE_7F080123 = 2131231011;
        public static final int DRAWABLE_7F080125 = 2131231013;
        public static final int DRAWABLE_7F080137 = 2131231031;
        public static final int DRAWABLE_7F080139 = 2131231033;
        public static final int DRAWABLE_7F080140 = 2131231040;
        public static final int DRAWABLE_7F080156 = 2131231062;
        public static final int DRAWABLE_7F080157 = 2131231063;

    }

    /**
     * View identifiers; most neighbouring values here are not consecutive, for example 2131296307
     * is followed by 2131296316.
     */
    public static final class IdIds {
        public static final int ID_7F090033 = 2131296307;
        public static final int ID_7F09003C = 2131296316;
        public static final int ID_7F09003E = 2131296318;
        public static final int ID_7F09003F = 2131296319;
        public static final int ID_7F090045 = 2131296325;
        public static final int ID_7F090046 = 2131296326;
        public static final int ID_7F090049 = 2131296329;
        public static final int ID_7F09004A = 2131296330;
        public static final int ID_7F090053 = 2131296339;
        public static final int ID_7F090054 = 2131296340;
        public static final int ID_7F09005B = 2131296347;
        public static final int ID_7F09005C = 2131296348;
        public static final int ID_7F09008C = 2131296396;
        public static final int ID_7F0900B3 = 2131296435;
        public static final int ID_7F0900C6 = 2131296454;
        public static final int ID_7F0900CD = 2131296461;
        public static final int ID_7F09010B = 2131296523;
        public static final int ID_7F09010C = 2131296524;
        public static final int ID_7F090125 = 2131296549;
        public static final int ID_7F090172 = 2131296626;
        public static final int ID_7F090174 = 2131296628;
        public static final int ID_7F090175 = 2131296629;
        public static final int ID_7F090193 = 2131296659;
        public static final int ID_7F090198 = 2131296664;
        public static final int ID_7F0901A5 = 2131296677;
        public static final int ID_7F0901A8 = 2131296680;
        public static final int ID_7F0901A9 = 2131296681;
        public static final int ID_7F0901AA = 2131296682;
        public static final int ID_7F0901CB = 2131296715;
        public static final int ID_7F0901FC = 2131296764;
        public static final int ID_7F0901FD = 2131296765;
        public static final int ID_7F0901FE = 2131296766;
        public static final int ID_7F0901FF = 2131296767;
        public static final int ID_7F090200 = 2131296768;
        public static final int ID_7F090232 = 2131296818;
        public static final int ID_7F090235 = 2131296821;
        public static final int ID_7F090238 = 2131296824;
        public static final int ID_7F09027A = 2131296890;
        public static final int ID_7F09027B = 2131296891;
        public static final int ID_7F09027E = 2131296894;
        public static final int ID_7F090291 = 2131296913;
        public static final int ID_7F090292 = 2131296914;
        public static final int ID_7F090293 = 2131296915;
        public static final int ID_7F09029A = 2131296922;
        public static final int ID_7F09029C = 2131296924;
        public static final int ID_7F0902EC = 2131297004;
        public static final int ID_7F0902EE = 2131297006;
        public static final int ID_7F0902F5 = 2131297013;
        public static final int ID_7F090326 = 2131297062;
    }

    /**
     * Three integer-resource identifiers, none of which appears in any StyleableIds array.
     */
    public static final class IntegerIds {

        public static final int INTEGER_7F0A0004 = 2131361796;
        public static final int INTEGER_7F0A0008 = 2131361800;
        public static final int INTEGER_7F0A0015 = 2131361813;

    }

    /**
     * Fifteen layout identifiers forming one unbroken run from 2131493040 to 2131493054, each
     * value one above the previous.
     */
    public static final class LayoutIds {
        public static final int LAYOUT_7F0C00B0 = 2131493040;
        public static final int LAYOUT_7F0C00B1 = 2131493041;
        public static final int LAYOUT_7F0C00B2 = 2131493042;
        public static final int LAYOUT_7F0C00B3 = 2131493043;
        public static final int LAYOUT_7F0C00B4 = 2131493044;
        public static final int LAYOUT_7F0C00B5 = 2131493045;
        public static final int LAYOUT_7F0C00B6 = 2131493046;
        public static final int LAYOUT_7F0C00B7 = 2131493047;
        public static final int LAYOUT_7F0C00B8 = 2131493048;
        public static final int LAYOUT_7F0C00B9 = 2131493049;
        public static final int LAYOUT_7F0C00BA = 2131493050;
        public static final int LAYOUT_7F0C00BB = 2131493051;
        public static final int LAYOUT_7F0C00BC = 2131493052;
        public static final int LAYOUT_7F0C00BD = 2131493053;
        public static final int LAYOUT_7F0C00BE = 2131493054;

    }

    /**
     * String identifiers: a lone 2131821427, then an unbroken run of eighteen from 2131821449 to
     * 2131821466, then 2131821597 and 2131821599.
     */
    public static final class StringIds {
        public static final int STRING_7F110373 = 2131821427;
        public static final int STRING_7F110389 = 2131821449;
        public static final int STRING_7F11038A = 2131821450;
        public static final int STRING_7F11038B = 2131821451;
        public static final int STRING_7F11038C = 2131821452;
        public static final int STRING_7F11038D = 2131821453;
        public static final int STRING_7F11038E = 2131821454;
        public static final int STRING_7F11038F = 2131821455;
        public static final int STRING_7F110390 = 2131821456;
        public static final int STRING_7F110391 = 2131821457;
        public static final int STRING_7F110392 = 2131821458;
        public static final int STRING_7F110393 = 2131821459;
        public static final int STRING_7F110394 = 2131821460;
        public static final int STRING_7F110395 = 2131821461;
        public static final int STRING_7F110396 = 2131821462;
        public static final int STRING_7F110397 = 2131821463;
        public static final int STRING_7F110398 = 2131821464;
        public static final int STRING_7F110399 = 2131821465;
        public static final int STRING_7F11039A = 2131821466;
        public static final int STRING_7F11041D = 2131821597;
        public static final int STRING_7F11041F = 2131821599;
    }

    /**
     * A single boolean-resource identifier; no StyleableIds array contains its value.
     */
    public static final class BoolIds {
        public static final int BOOL_7F050000 = 2131034112;

    }

    /**
     * Dimension identifiers in three runs without inner gaps: 2131165305 to 2131165311, 2131165549
     * to 2131165563, and 2131165570 to 2131165573.
     */
    public static final class DimenIds {
        public static final int DIMEN_7F070079 = 2131165305;
        public static final int DIMEN_7F07007A = 2131165306;
        public static final int DIMEN_7F07007B = 2131165307;
        public static final int DIMEN_7F07007C = 2131165308;
        public static final int DIMEN_7F07007D = 2131165309;
        public static final int DIMEN_7F07007E = 2131165310;
        public static final int DIMEN_7F07007F = 2131165311;
        public static final int DIMEN_7F07016D = 2131165549;
        public static final int DIMEN_7F07016E = 2131165550;
        public static final int DIMEN_7F07016F = 2131165551;
        public static final int DIMEN_7F070170 = 2131165552;
        public static final int DIMEN_7F070171 = 2131165553;
        public static final int DIMEN_7F070172 = 2131165554;
        public static final int DIMEN_7F070173 = 2131165555;
        public static final int DIMEN_7F070174 = 2131165556;
        public static final int DIMEN_7F070175 = 2131165557;
        public static final int DIMEN_7F070176 = 2131165558;
        public static final int DIMEN_7F070177 = 2131165559;
        public static final int DIMEN_7F070178 = 2131165560;
        public static final int DIMEN_7F070179 = 2131165561;
        public static final int DIMEN_7F07017A = 2131165562;
        public static final int DIMEN_7F07017B = 2131165563;
        public static final int DIMEN_7F070182 = 2131165570;
        public static final int DIMEN_7F070183 = 2131165571;
        public static final int DIMEN_7F070184 = 2131165572;
        public static final int DIMEN_7F070185 = 2131165573;
    }


    /**
     * Attribute identifiers; all but 2130968795 reappear as literal entries in the StyleableIds
     * arrays, such as 2130968620 as the last entry of ATTRS_NAMES. The arrays hold copies of the
     * numbers rather than references to these fields, so a value changed here must also be changed
     * there.
     */
    public static final class AttrIds {
        public static final int ATTR_7F04002C = 2130968620;
        public static final int ATTR_7F04006E = 2130968686;
        public static final int ATTR_7F0400A5 = 2130968741;
        public static final int ATTR_7F0400C4 = 2130968772;
        public static final int ATTR_7F0400DB = 2130968795;
        public static final int ATTR_7F040145 = 2130968901;
        public static final int ATTR_7F040147 = 2130968903;
        public static final int ATTR_7F040148 = 2130968904;
        public static final int ATTR_7F040149 = 2130968905;
        public static final int ATTR_7F04014A = 2130968906;
        public static final int ATTR_7F04014B = 2130968907;
        public static final int ATTR_7F04014C = 2130968908;
        public static final int ATTR_7F04014D = 2130968909;
        public static final int ATTR_7F04014E = 2130968910;
        public static final int ATTR_7F04014F = 2130968911;
        public static final int ATTR_7F040173 = 2130968947;
        public static final int ATTR_7F040174 = 2130968948;
        public static final int ATTR_7F040196 = 2130968982;
        public static final int ATTR_7F04019D = 2130968989;
        public static final int ATTR_7F04019E = 2130968990;
        public static final int ATTR_7F04019F = 2130968991;
        public static final int ATTR_7F0401CB = 2130969035;
        public static final int ATTR_7F0401D4 = 2130969044;
        public static final int ATTR_7F0401D5 = 2130969045;
        public static final int ATTR_7F04024A = 2130969162;
        public static final int ATTR_7F04027F = 2130969215;
        public static final int ATTR_7F0402FC = 2130969340;
    }

    /**
     * Style identifiers: ten in a row from 2131886479 to 2131886488, then 2131886720, 2131886721
     * and 2131886831.
     */
    public static final class StyleIds {

        public static final int STYLE_7F12018F = 2131886479;
        public static final int STYLE_7F120190 = 2131886480;
        public static final int STYLE_7F120191 = 2131886481;
        public static final int STYLE_7F120192 = 2131886482;
        public static final int STYLE_7F120193 = 2131886483;
        public static final int STYLE_7F120194 = 2131886484;
        public static final int STYLE_7F120195 = 2131886485;
        public static final int STYLE_7F120196 = 2131886486;
        public static final int STYLE_7F120197 = 2131886487;
        public static final int STYLE_7F120198 = 2131886488;
        public static final int STYLE_7F120280 = 2131886720;
        public static final int STYLE_7F120281 = 2131886721;
        public static final int STYLE_7F1202EF = 2131886831;

    }

    /**
     * Each int array here is followed by index constants that give the position of one of its
     * entries, so callers read ARRAY[INDEX] instead of a bare number. Every array is in ascending
     * numeric order and its indices count from 0 to its length minus one, so inserting or removing
     * an entry shifts the meaning of every later index. Entries above two billion all match
     * AttrIds values; the smaller entries match none of them.
     */
    public static final class StyleableIds {
        /**
         * Index 0 holds 16843173, the same value as index 0 of ATTRS_GROUP_U, and index 2 holds
         * the value of ATTR_7F04002C, so ATTRS_NAME_BACKGROUND_TINT = 2 reads 2130968620.
         */
        public static final int[] ATTRS_NAMES = {
                16843173, 16843551, 2130968620
        };

        public static final int ATTRS_NAME_DRAWABLE = 0;
        public static final int ATTRS_NAME_BACKGROUND = 1;
        public static final int ATTRS_NAME_BACKGROUND_TINT = 2;

        /**
         * Both entries are AttrIds values (ATTR_7F040196 and ATTR_7F04027F); ATTRS_GROUP_E_HEIGHT
         * = 1 selects 2130969215.
         */
        public static final int[] ATTRS_GROUP_E = {
                2130968982, 2130969215
        };

        public static final int ATTRS_GROUP_E_ELEVATION = 0;
        public static final int ATTRS_GROUP_E_HEIGHT = 1;

        /**
         * One value outside AttrIds at index 0, then six AttrIds values, so ATTRS_GROUP_H_CH = 6
         * reads 2130969045, the value of ATTR_7F0401D5.
         */
        public static final int[] ATTRS_GROUP_H = {
                16842931, 2130968989, 2130968990, 2130968991, 2130969035, 2130969044, 2130969045
        };

        public static final int ATTRS_GROUP_H_LAYOUT = 0;
        public static final int ATTRS_GROUP_H_HEADER = 1;
        public static final int ATTRS_GROUP_H_IMAGE = 2;
        public static final int ATTRS_GROUP_H_H = 3;
        public static final int ATTRS_GROUP_H_SC = 4;
        public static final int ATTRS_GROUP_H_SCV = 5;
        public static final int ATTRS_GROUP_H_CH = 6;

        /**
         * Six consecutive AttrIds values, ATTR_7F040147 through ATTR_7F04014C, so each index
         * equals its entry minus 2130968903: ATTRS_GROUP_P_ATTR_7F04014B = 4 gives 2130968903 + 4
         * = 2130968907.
         */
        public static final int[] ATTRS_GROUP_P = {
                2130968903, 2130968904,
                2130968905, 2130968906,
                2130968907, 2130968908
        };

        public static final int ATTRS_GROUP_P_PADDING_HORIZONTAL = 0;

        public static final int ATTRS_GROUP_P_PADDING_VERTICAL = 1;

        /**
         * Indices 2 to 5 carry the name of the AttrIds constant whose value sits at that position;
         * position 2 holds 2130968905, the value of ATTR_7F040149.
         */
        public static final int ATTRS_GROUP_P_ATTR_7F040149 = 2;

        public static final int ATTRS_GROUP_P_ATTR_7F04014A = 3;

        public static final int ATTRS_GROUP_P_ATTR_7F04014B = 4;

        public static final int ATTRS_GROUP_P_ATTR_7F04014C = 5;

        /**
         * Five values outside AttrIds at indices 0 to 4, then five AttrIds values; ATTRS_GROUP_W_D
         * = 5 picks 2130968901 (ATTR_7F040145) and ATTRS_GROUP_W_DC = 9 picks the last, 2130969340
         * (ATTR_7F0402FC).
         */
        public static final int[] ATTRS_GROUP_W = {
                16844082, 16844083, 16844095, 16844143,
                16844144,
                2130968901, 2130968909,
                2130968910,
                2130968911, 2130969340
        };

        public static final int ATTRS_GROUP_W_N = 0;

        public static final int ATTRS_GROUP_W_NH = 1;

        public static final int ATTRS_GROUP_W_V = 2;

        public static final int ATTRS_GROUP_W_DEN = 3;

        public static final int ATTRS_GROUP_W_RADIO = 4;

        public static final int ATTRS_GROUP_W_D = 5;

        public static final int ATTRS_GROUP_W_IMAGE = 6;

        public static final int ATTRS_GROUP_W_C1 = 7;

        public static final int ATTRS_GROUP_W_C2 = 8;

        public static final int ATTRS_GROUP_W_DC = 9;

        /**
         * Twelve entries, none of them AttrIds values, indexed 0 through 11;
         * ATTRS_GROUP_H2_REVERSE = 11 reads the last, 16844051.
         */
        public static final int[] ATTRS_GROUP_H2 = {
                16843165, 16843166, 16843169, 16843170,
                16843171, 16843172, 16843265,
                16843275, 16844048,
                16844049,
                16844050, 16844051
        };

        public static final int ATTRS_GROUP_H2_START_X = 0;

        public static final int ATTRS_GROUP_H2_START_Y = 1;

        public static final int ATTRS_GROUP_H2_END_X = 2;

        public static final int ATTRS_GROUP_H2_END_Y = 3;

        public static final int ATTRS_GROUP_H2_DURATION = 4;

        public static final int ATTRS_GROUP_H2_INTERPOLATOR = 5;

        public static final int ATTRS_GROUP_H2_START_OFFSET = 6;

        public static final int ATTRS_GROUP_H2_REPEAT_COUNT = 7;

        public static final int ATTRS_GROUP_H2_REPEAT_MODE = 8;

        public static final int ATTRS_GROUP_H2_ANIMATION = 9;

        public static final int ATTRS_GROUP_H2_SPACING = 10;

        public static final int ATTRS_GROUP_H2_REVERSE = 11;

        /**
         * Index 0 holds the same 16843173 as ATTRS_NAMES index 0, so ATTRS_GROUP_U_DRAWABLE and
         * ATTRS_NAME_DRAWABLE read one value from two different arrays.
         */
        public static final int[] ATTRS_GROUP_U = {
                16843173, 16844052
        };

        public static final int ATTRS_GROUP_U_DRAWABLE = 0;

        public static final int ATTRS_GROUP_U_INTERPOLATOR = 1;

        /**
         * Values of ATTR_7F0400A5, ATTR_7F040173 and ATTR_7F040174 in that order;
         * ATTRS_GROUP_X_VIEW_SPACING = 2 reads 2130968948.
         */
        public static final int[] ATTRS_GROUP_X = {
                2130968741, 2130968947, 2130968948
        };

        public static final int ATTRS_GROUP_X_ALPHA = 0;

        public static final int ATTRS_GROUP_X_NORMAL_COLOR = 1;

        public static final int ATTRS_GROUP_X_VIEW_SPACING = 2;

        /**
         * Values of ATTR_7F04006E, ATTR_7F0400C4 and ATTR_7F04024A in that order;
         * ATTRS_GROUP_B0_OPE = 2 reads 2130969162.
         */
        public static final int[] ATTRS_GROUP_B0 = {
                2130968686, 2130968772, 2130969162
        };

        public static final int ATTRS_GROUP_B0_DISK = 0;

        public static final int ATTRS_GROUP_B0_OVER = 1;

        public static final int ATTRS_GROUP_B0_OPE = 2;
    }
}
