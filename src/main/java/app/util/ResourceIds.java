/*
 * Groups int constants into nested holder classes by category so other code can refer to them by
 * name instead of by literal value. Every member is public static final with a constant
 * initializer, so Java inlines the int values into the classes that use them at compile time.
 * Changing a value therefore needs those classes recompiled too. StyleableIds mixes small int
 * constants with int arrays, and many array entries repeat AttrIds values as literals rather than
 * as references.
 */
package app.util;

public final class ResourceIds {

    /**
     * Many of these values appear again, copied as literals, inside StyleableIds arrays. An edit
     * here must be made in both places.
     */
    public static final class AttrIds {

        public static final int ID_1 = 2130969340;
        public static final int ID_2 = 2130968620;
        public static final int ID_3 = 2130968686;
        public static final int ID_4 = 2130968741;
        public static final int ID_5 = 2130968772;
        public static final int ID_6 = 2130968795;
        public static final int ID_7 = 2130968901;
        public static final int ID_8 = 2130968903;
        public static final int ID_9 = 2130968904;
        public static final int ID_10 = 2130968905;
        public static final int ID_11 = 2130968906;
        public static final int ID_12 = 2130968907;
        public static final int ID_13 = 2130968908;
        public static final int ID_14 = 2130968909;
        public static final int ID_15 = 2130968910;
        public static final int ID_16 = 2130968911;
        public static final int ID_17 = 2130968947;
        public static final int ID_18 = 2130968948;
        public static final int ID_19 = 2130968982;
        public static final int ID_20 = 2130968989;
        public static final int ID_21 = 2130968990;
        public static final int ID_22 = 2130968991;
        public static final int ID_23 = 2130969035;
        public static final int ID_24 = 2130969044;
        public static final int ID_25 = 2130969045;
        public static final int ID_26 = 2130969162;
        public static final int ID_27 = 2130969215;
    }

    public static final class BoolIds {

        public static final int ID_1 = 2131034112;
    }

    public static final class ColorIds {

        public static final int ID_1 = 2131099704;
        public static final int ID_2 = 2131099705;
        public static final int ID_3 = 2131099706;
        public static final int ID_4 = 2131099707;
        public static final int ID_5 = 2131099708;
        public static final int ID_6 = 2131099709;
        public static final int ID_7 = 2131099710;
        public static final int ID_8 = 2131099711;
        public static final int ID_9 = 2131099712;
        public static final int ID_10 = 2131099713;
        public static final int ID_11 = 2131099714;
        public static final int ID_12 = 2131099853;
        public static final int ID_13 = 2131099854;
        public static final int ID_14 = 2131099855;
        public static final int ID_15 = 2131099861;
        public static final int ID_16 = 2131099870;
        public static final int ID_17 = 2131099871;
        public static final int ID_18 = 2131099872;
    }

    public static final class DimenIds {

        public static final int ID_1 = 2131165305;
        public static final int ID_2 = 2131165306;
        public static final int ID_3 = 2131165307;
        public static final int ID_4 = 2131165308;
        public static final int ID_5 = 2131165309;
        public static final int ID_6 = 2131165310;
        public static final int ID_7 = 2131165311;
        public static final int ID_8 = 2131165549;
        public static final int ID_9 = 2131165550;
        public static final int ID_10 = 2131165551;
        public static final int ID_11 = 2131165552;
        public static final int ID_12 = 2131165553;
        public static final int ID_13 = 2131165554;
        public static final int ID_14 = 2131165555;
        public static final int ID_15 = 2131165556;
        public static final int ID_16 = 2131165557;
        public static final int ID_17 = 2131165558;
        public static final int ID_18 = 2131165559;
        public static final int ID_19 = 2131165560;
        public static final int ID_20 = 2131165561;
        public static final int ID_21 = 2131165562;
        public static final int ID_22 = 2131165563;
        public static final int ID_23 = 2131165570;
        public static final int ID_24 = 2131165571;
        public static final int ID_25 = 2131165572;
        public static final int ID_26 = 2131165573;
    }

    /**
     * Names do not follow numeric order: ID_8 to ID_33 are lower than ID_1 to ID_7, so nothing
     * should rely on ID_n ordering.
     */
    public static final class DrawableIds {

        public static final int ID_1 = 2131231006;
        public static final int ID_2 = 2131231007;
        public static final int ID_3 = 2131231008;
        public static final int ID_4 = 2131231009;
        public static final int ID_5 = 2131231010;
        public static final int ID_6 = 2131231011;
        public static final int ID_7 = 2131231013;
        public static final int ID_8 = 2131230863;
        public static final int ID_9 = 2131230864;
        public static final int ID_10 = 2131230865;
        public static final int ID_11 = 2131230866;
        public static final int ID_12 = 2131230867;
        public static final int ID_13 = 2131230868;
        public static final int ID_14 = 2131230869;
        public static final int ID_15 = 2131230870;
        public static final int ID_16 = 2131230871;
        public static final int ID_17 = 2131230872;
        public static final int ID_18 = 2131230873;
        public static final int ID_19 = 2131230874;
        public static final int ID_20 = 2131230875;
        public static final int ID_21 = 2131230876;
        public static final int ID_22 = 2131230877;
        public static final int ID_23 = 2131230878;
        public static final int ID_24 = 2131230879;
        public static final int ID_25 = 2131230880;
        public static final int ID_26 = 2131230881;
        public static final int ID_27 = 2131230903;
        public static final int ID_28 = 2131230904;
        public static final int ID_29 = 2131231001;
        public static final int ID_30 = 2131231002;
        public static final int ID_31 = 2131231003;
        public static final int ID_32 = 2131231004;
        public static final int ID_33 = 2131231005;
    }

    /**
     * ID_24 onward are lower than ID_1 to ID_23, so name order and numeric order differ here as
     * well.
     */
    public static final class IdIds {
        public static final int ID_1 = 2131296681;
        public static final int ID_2 = 2131296682;
        public static final int ID_3 = 2131296715;
        public static final int ID_4 = 2131296764;
        public static final int ID_5 = 2131296765;
        public static final int ID_6 = 2131296766;
        public static final int ID_7 = 2131296767;
        public static final int ID_8 = 2131296768;
        public static final int ID_9 = 2131296818;
        public static final int ID_10 = 2131296821;
        public static final int ID_11 = 2131296824;
        public static final int ID_12 = 2131296890;
        public static final int ID_13 = 2131296891;
        public static final int ID_14 = 2131296894;
        public static final int ID_15 = 2131296913;
        public static final int ID_16 = 2131296914;
        public static final int ID_17 = 2131296915;
        public static final int ID_18 = 2131296922;
        public static final int ID_19 = 2131296924;
        public static final int ID_20 = 2131297004;
        public static final int ID_21 = 2131297006;
        public static final int ID_22 = 2131297013;
        public static final int ID_23 = 2131297062;
        public static final int ID_24 = 2131296307;
        public static final int ID_25 = 2131296316;
        public static final int ID_26 = 2131296318;
        public static final int ID_27 = 2131296319;
        public static final int ID_28 = 2131296325;
        public static final int ID_29 = 2131296326;
        public static final int ID_30 = 2131296329;
        public static final int ID_31 = 2131296330;
        public static final int ID_32 = 2131296339;
        public static final int ID_33 = 2131296340;
        public static final int ID_34 = 2131296347;
        public static final int ID_35 = 2131296348;
        public static final int ID_36 = 2131296396;
        public static final int ID_37 = 2131296435;
        public static final int ID_38 = 2131296454;
        public static final int ID_39 = 2131296461;
        public static final int ID_40 = 2131296523;
        public static final int ID_41 = 2131296524;
        public static final int ID_42 = 2131296549;
        public static final int ID_43 = 2131296626;
        public static final int ID_44 = 2131296628;
        public static final int ID_45 = 2131296629;
        public static final int ID_46 = 2131296659;
        public static final int ID_47 = 2131296664;
        public static final int ID_48 = 2131296677;
        public static final int ID_49 = 2131296680;
    }

    public static final class IntegerIds {

        public static final int ID_1 = 2131361796;
        public static final int ID_2 = 2131361800;
        public static final int ID_3 = 2131361813;
    }

    public static final class LayoutIds {

        public static final int ID_1 = 2131493040;
        public static final int ID_2 = 2131493041;
        public static final int ID_3 = 2131493042;
        public static final int ID_4 = 2131493043;
        public static final int ID_5 = 2131493044;
        public static final int ID_6 = 2131493045;
        public static final int ID_7 = 2131493046;
        public static final int ID_8 = 2131493047;
        public static final int ID_9 = 2131493048;
        public static final int ID_10 = 2131493049;
        public static final int ID_11 = 2131493050;
        public static final int ID_12 = 2131493051;
        public static final int ID_13 = 2131493052;
        public static final int ID_14 = 2131493053;
        public static final int ID_15 = 2131493054;
    }

    public static final class StringIds {

        public static final int ID_1 = 2131821427;
        public static final int ID_2 = 2131821449;
        public static final int ID_3 = 2131821450;
        public static final int ID_4 = 2131821451;
        public static final int ID_5 = 2131821452;
        public static final int ID_6 = 2131821453;
        public static final int ID_7 = 2131821454;
        public static final int ID_8 = 2131821455;
        public static final int ID_9 = 2131821456;
        public static final int ID_10 = 2131821457;
        public static final int ID_11 = 2131821458;
        public static final int ID_12 = 2131821459;
        public static final int ID_13 = 2131821460;
        public static final int ID_14 = 2131821461;
        public static final int ID_15 = 2131821462;
        public static final int ID_16 = 2131821463;
        public static final int ID_17 = 2131821464;
        public static final int ID_18 = 2131821465;
        public static final int ID_19 = 2131821466;
        public static final int ID_20 = 2131821597;
        public static final int ID_21 = 2131821599;
    }

    public static final class StyleIds {

        public static final int ID_1 = 2131886479;
        public static final int ID_2 = 2131886480;
        public static final int ID_3 = 2131886481;
        public static final int ID_4 = 2131886482;
        public static final int ID_5 = 2131886483;
        public static final int ID_6 = 2131886484;
        public static final int ID_7 = 2131886485;
        public static final int ID_8 = 2131886486;
        public static final int ID_9 = 2131886487;
        public static final int ID_10 = 2131886488;
        public static final int ID_11 = 2131886720;
        public static final int ID_12 = 2131886721;
        public static final int ID_13 = 2131886831;
    }

    /**
     * Values repeat across names: ID_8, ID_20, ID_22, ID_25 and others all equal 0, so distinct
     * names do not imply distinct values. Entries in every array are in ascending numeric order.
     */
    public static final class StyleableIds {

        public static final int ID_1 = 3;
        public static final int ID_2 = 4;
        public static final int ID_3 = 5;
        public static final int ID_4 = 6;
        public static final int ID_5 = 7;
        public static final int ID_6 = 8;
        public static final int ID_7 = 9;
        public static final int ID_8 = 0;
        public static final int ID_9 = 1;
        public static final int ID_10 = 2;
        public static final int ID_11 = 3;
        public static final int ID_12 = 4;
        public static final int ID_13 = 5;
        public static final int ID_14 = 6;
        public static final int ID_15 = 7;
        public static final int ID_16 = 8;
        public static final int ID_17 = 9;
        public static final int ID_18 = 10;
        public static final int ID_19 = 11;
        public static final int ID_20 = 0;
        public static final int ID_21 = 1;
        public static final int ID_22 = 0;
        public static final int ID_23 = 1;
        public static final int ID_24 = 2;
        public static final int ID_25 = 0;
        public static final int ID_26 = 1;
        public static final int ID_27 = 0;
        public static final int ID_28 = 2;
        public static final int ID_29 = 1;
        public static final int ID_30 = 2;
        public static final int ID_31 = 0;
        public static final int ID_32 = 1;
        public static final int ID_33 = 0;
        public static final int ID_34 = 1;
        public static final int ID_35 = 2;
        public static final int ID_36 = 3;
        public static final int ID_37 = 4;
        public static final int ID_38 = 5;
        public static final int ID_39 = 6;
        public static final int ID_40 = 0;
        public static final int ID_41 = 1;
        public static final int ID_42 = 2;
        public static final int ID_43 = 3;
        public static final int ID_44 = 4;
        public static final int ID_45 = 5;
        public static final int ID_46 = 0;
        public static final int ID_47 = 1;
        public static final int ID_48 = 2;
        /**
         * The last entry equals AttrIds.ID_2.
         */
        public static final int[] ARRAY_1 = {
            16843173, 16843551, 2130968620
        };
        /**
         * Holds the values of AttrIds.ID_19 and AttrIds.ID_27.
         */
        public static final int[] ARRAY_2 = {
            2130968982, 2130969215
        };
        /**
         * After the first entry come the values of AttrIds.ID_20 through ID_25, in order.
         */
        public static final int[] ARRAY_3 = {
            16842931, 2130968989, 2130968990, 2130968991, 2130969035, 2130969044, 2130969045
        };
        /**
         * Holds the values of AttrIds.ID_8 through ID_13, in order.
         */
        public static final int[] ARRAY_4 = {
            2130968903, 2130968904, 2130968905, 2130968906, 2130968907, 2130968908
        };
        /**
         * The last five entries equal AttrIds.ID_7, ID_14, ID_15, ID_16 and ID_1.
         */
        public static final int[] ARRAY_5 = {
            16844082, 16844083, 16844095, 16844143, 16844144, 2130968901, 2130968909, 2130968910, 2130968911, 2130969340
        };
        public static final int[] ARRAY_6 = {
            16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 
            16844050, 16844051
        };
        /**
         * Shares its first entry with ARRAY_1.
         */
        public static final int[] ARRAY_7 = {
            16843173, 16844052
        };
        /**
         * Holds the values of AttrIds.ID_4, ID_17 and ID_18.
         */
        public static final int[] ARRAY_8 = {
            2130968741, 2130968947, 2130968948
        };
        /**
         * Holds the values of AttrIds.ID_3, ID_5 and ID_26.
         */
        public static final int[] ARRAY_9 = {
            2130968686, 2130968772, 2130969162
        };
    }
}
