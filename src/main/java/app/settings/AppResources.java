/*
 * Groups integer resource identifiers by kind into nested classes of static constants, plus
 * attribute arrays with matching position constants. AttrIds holds single attribute identifiers,
 * and StyleableIds holds int arrays that reuse most of those values alongside smaller ones,
 * together with runs of small constants that give positions inside those arrays. The arrays and
 * the position constants are tied together: the nth run of styleConst values counts from 0 up to
 * one less than the length of styleableAttrs0n, so reordering an array changes what every position
 * in its run points at.
 */
package app.settings;

public final class AppResources {
    /**
     * Every int here is a compile-time constant, so Java copies its value into each class that
     * reads it, and a changed value only reaches those classes once they are recompiled.
     */
    public static final class AttrIds {
        /**
         * attr01 appears as the last entry of styleableAttrs01.
         */
        public static final int attr01 = 2130968620;
        /**
         * attr02, together with attr04 and attr25, makes up the three entries of styleableAttrs09.
         */
        public static final int attr02 = 2130968686;
        /**
         * attr03 is the first entry of styleableAttrs08, followed there by attr16 and attr17.
         */
        public static final int attr03 = 2130968741;
        public static final int attr04 = 2130968772;
        public static final int attr05 = 2130968795;
        /**
         * attr06 is the first AttrIds value in styleableAttrs05, where attr13, attr14, attr15 and
         * attr27 follow it.
         */
        public static final int attr06 = 2130968901;
        /**
         * attr07 through attr12 are six consecutive values that form the whole of styleableAttrs04
         * in this same order, so styleConst13 = 0 through styleConst18 = 5 map onto them; for
         * example styleableAttrs04[styleConst17] is attr11.
         */
        public static final int attr07 = 2130968903;
        public static final int attr08 = 2130968904;
        public static final int attr09 = 2130968905;
        public static final int attr10 = 2130968906;
        public static final int attr11 = 2130968907;
        public static final int attr12 = 2130968908;
        public static final int attr13 = 2130968909;
        public static final int attr14 = 2130968910;
        public static final int attr15 = 2130968911;
        public static final int attr16 = 2130968947;
        public static final int attr17 = 2130968948;
        /**
         * attr18 and attr26 make up styleableAttrs02.
         */
        public static final int attr18 = 2130968982;
        /**
         * attr19 to attr24 fill positions 1 to 6 of styleableAttrs03, after one leading entry that
         * is not in AttrIds.
         */
        public static final int attr19 = 2130968989;
        public static final int attr20 = 2130968990;
        public static final int attr21 = 2130968991;
        public static final int attr22 = 2130969035;
        public static final int attr23 = 2130969044;
        public static final int attr24 = 2130969045;
        public static final int attr25 = 2130969162;
        public static final int attr26 = 2130969215;
        public static final int attr27 = 2130969340;
    }
    public static final class MiscIds {
        public static final int misc01 = 2131034112;
    }
    /**
     * Values ascend but with gaps, for example between color11 and color12, so an identifier
     * cannot be derived from a neighbour by adding an offset.
     */
    public static final class ColorIds {
        public static final int color01 = 2131099704;
        public static final int color02 = 2131099705;
        public static final int color03 = 2131099706;
        public static final int color04 = 2131099707;
        public static final int color05 = 2131099708;
        public static final int color06 = 2131099709;
        public static final int color07 = 2131099710;
        public static final int color08 = 2131099711;
        public static final int color09 = 2131099712;
        public static final int color10 = 2131099713;
        public static final int color11 = 2131099714;
        public static final int color12 = 2131099853;
        public static final int color13 = 2131099854;
        public static final int color14 = 2131099855;
        public static final int color15 = 2131099861;
        public static final int color16 = 2131099870;
        public static final int color17 = 2131099871;
        public static final int color18 = 2131099872;
    }
    /**
     * Two contiguous runs, dimen01 to dimen07 and dimen08 to dimen22, are followed after a gap by
     * dimen23 to dimen26.
     */
    public static final class DimenIds {
        public static final int dimen01 = 2131165305;
        public static final int dimen02 = 2131165306;
        public static final int dimen03 = 2131165307;
        public static final int dimen04 = 2131165308;
        public static final int dimen05 = 2131165309;
        public static final int dimen06 = 2131165310;
        public static final int dimen07 = 2131165311;
        public static final int dimen08 = 2131165549;
        public static final int dimen09 = 2131165550;
        public static final int dimen10 = 2131165551;
        public static final int dimen11 = 2131165552;
        public static final int dimen12 = 2131165553;
        public static final int dimen13 = 2131165554;
        public static final int dimen14 = 2131165555;
        public static final int dimen15 = 2131165556;
        public static final int dimen16 = 2131165557;
        public static final int dimen17 = 2131165558;
        public static final int dimen18 = 2131165559;
        public static final int dimen19 = 2131165560;
        public static final int dimen20 = 2131165561;
        public static final int dimen21 = 2131165562;
        public static final int dimen22 = 2131165563;
        public static final int dimen23 = 2131165570;
        public static final int dimen24 = 2131165571;
        public static final int dimen25 = 2131165572;
        public static final int dimen26 = 2131165573;
    }
    /**
     * drawable01 to drawable19 are consecutive, and later drawable32 and drawable33 skip one
     * value, so the number in a name does not track the value.
     */
    public static final class DrawableIds {
        public static final int drawable01 = 2131230863;
        public static final int drawable02 = 2131230864;
        public static final int drawable03 = 2131230865;
        public static final int drawable04 = 2131230866;
        public static final int drawable05 = 2131230867;
        public static final int drawable06 = 2131230868;
        public static final int drawable07 = 2131230869;
        public static final int drawable08 = 2131230870;
        public static final int drawable09 = 2131230871;
        public static final int drawable10 = 2131230872;
        public static final int drawable11 = 2131230873;
        public static final int drawable12 = 2131230874;
        public static final int drawable13 = 2131230875;
        public static final int drawable14 = 2131230876;
        public static final int drawable15 = 2131230877;
        public static final int drawable16 = 2131230878;
        public static final int drawable17 = 2131230879;
        public static final int drawable18 = 2131230880;
        public static final int drawable19 = 2131230881;
        public static final int drawable20 = 2131230903;
        public static final int drawable21 = 2131230904;
        public static final int drawable22 = 2131231001;
        public static final int drawable23 = 2131231002;
        public static final int drawable24 = 2131231003;
        public static final int drawable25 = 2131231004;
        public static final int drawable26 = 2131231005;
        public static final int drawable27 = 2131231006;
        public static final int drawable28 = 2131231007;
        public static final int drawable29 = 2131231008;
        public static final int drawable30 = 2131231009;
        public static final int drawable31 = 2131231010;
        public static final int drawable32 = 2131231011;
        public static final int drawable33 = 2131231013;
    }
    /**
     * Values are spread out with irregular gaps; refer to each string by its constant, never by
     * arithmetic on another constant.
     */
    public static final class StringIds {
        public static final int string01 = 2131296307;
        public static final int string02 = 2131296316;
        public static final int string03 = 2131296318;
        public static final int string04 = 2131296319;
        public static final int string05 = 2131296325;
        public static final int string06 = 2131296326;
        public static final int string07 = 2131296329;
        public static final int string08 = 2131296330;
        public static final int string09 = 2131296339;
        public static final int string10 = 2131296340;
        public static final int string11 = 2131296347;
        public static final int string12 = 2131296348;
        public static final int string13 = 2131296396;
        public static final int string14 = 2131296435;
        public static final int string15 = 2131296454;
        public static final int string16 = 2131296461;
        public static final int string17 = 2131296523;
        public static final int string18 = 2131296524;
        public static final int string19 = 2131296549;
        public static final int string20 = 2131296626;
        public static final int string21 = 2131296628;
        public static final int string22 = 2131296629;
        public static final int string23 = 2131296659;
        public static final int string24 = 2131296664;
        public static final int string25 = 2131296677;
        public static final int string26 = 2131296680;
        public static final int string27 = 2131296681;
        public static final int string28 = 2131296682;
        public static final int string29 = 2131296715;
        public static final int string30 = 2131296764;
        public static final int string31 = 2131296765;
        public static final int string32 = 2131296766;
        public static final int string33 = 2131296767;
        public static final int string34 = 2131296768;
        public static final int string35 = 2131296818;
        public static final int string36 = 2131296821;
        public static final int string37 = 2131296824;
        public static final int string38 = 2131296890;
        public static final int string39 = 2131296891;
        public static final int string40 = 2131296894;
        public static final int string41 = 2131296913;
        public static final int string42 = 2131296914;
        public static final int string43 = 2131296915;
        public static final int string44 = 2131296922;
        public static final int string45 = 2131296924;
        public static final int string46 = 2131297004;
        public static final int string47 = 2131297006;
        public static final int string48 = 2131297013;
        public static final int string49 = 2131297062;
    }

    public static final class MenuIds {
        public static final int menu01 = 2131361796;
        public static final int menu02 = 2131361800;
        public static final int menu03 = 2131361813;
    }
    /**
     * layout01 to layout15 are fifteen consecutive values.
     */
    public static final class LayoutIds {
        public static final int layout01 = 2131493040;
        public static final int layout02 = 2131493041;
        public static final int layout03 = 2131493042;
        public static final int layout04 = 2131493043;
        public static final int layout05 = 2131493044;
        public static final int layout06 = 2131493045;
        public static final int layout07 = 2131493046;
        public static final int layout08 = 2131493047;
        public static final int layout09 = 2131493048;
        public static final int layout10 = 2131493049;
        public static final int layout11 = 2131493050;
        public static final int layout12 = 2131493051;
        public static final int layout13 = 2131493052;
        public static final int layout14 = 2131493053;
        public static final int layout15 = 2131493054;
    }
    /**
     * text02 to text19 and text20 to text28 are consecutive runs, while text01, text29 and text30
     * stand apart.
     */
    public static final class TextIds {
        public static final int text01 = 2131821427;
        public static final int text02 = 2131821449;
        public static final int text03 = 2131821450;
        public static final int text04 = 2131821451;
        public static final int text05 = 2131821452;
        public static final int text06 = 2131821453;
        public static final int text07 = 2131821454;
        public static final int text08 = 2131821455;
        public static final int text09 = 2131821456;
        public static final int text10 = 2131821457;
        public static final int text11 = 2131821458;
        public static final int text12 = 2131821459;
        public static final int text13 = 2131821460;
        public static final int text14 = 2131821461;
        public static final int text15 = 2131821462;
        public static final int text16 = 2131821463;
        public static final int text17 = 2131821464;
        public static final int text18 = 2131821465;
        public static final int text19 = 2131821466;
        public static final int text20 = 2131821512;
        public static final int text21 = 2131821513;
        public static final int text22 = 2131821514;
        public static final int text23 = 2131821515;
        public static final int text24 = 2131821516;
        public static final int text25 = 2131821517;
        public static final int text26 = 2131821518;
        public static final int text27 = 2131821519;
        public static final int text28 = 2131821520;
        public static final int text29 = 2131821597;
        public static final int text30 = 2131821599;
    }
    /**
     * style01 to style10 are consecutive, style11 and style12 form a pair, and style13 stands
     * alone.
     */
    public static final class StyleIds {
        public static final int style01 = 2131886479;
        public static final int style02 = 2131886480;
        public static final int style03 = 2131886481;
        public static final int style04 = 2131886482;
        public static final int style05 = 2131886483;
        public static final int style06 = 2131886484;
        public static final int style07 = 2131886485;
        public static final int style08 = 2131886486;
        public static final int style09 = 2131886487;
        public static final int style10 = 2131886488;
        public static final int style11 = 2131886720;
        public static final int style12 = 2131886721;
        public static final int style13 = 2131886831;
    }
    /**
     * The styleConst constants come in nine runs, each restarting at 0. Read in order, their
     * lengths 3, 2, 7, 6, 10, 12, 2, 3, 3 equal the lengths of styleableAttrs01 to
     * styleableAttrs09, so each run lists the valid positions of one array.
     */
    public static final class StyleableIds {
        /**
         * styleConst01 to styleConst03 are positions 0 to 2 of styleableAttrs01, and styleConst03
         * selects its last entry, attr01.
         */
        public static final int styleConst01 = 0;
        public static final int styleConst02 = 1;
        public static final int styleConst03 = 2;
        /**
         * styleConst04 and styleConst05 index the two entries of styleableAttrs02, which are
         * attr18 and attr26.
         */
        public static final int styleConst04 = 0;
        public static final int styleConst05 = 1;
        /**
         * styleConst06 to styleConst12 cover styleableAttrs03; for example styleConst07 = 1
         * selects attr19 and styleConst12 = 6 selects attr24.
         */
        public static final int styleConst06 = 0;
        public static final int styleConst07 = 1;
        public static final int styleConst08 = 2;
        public static final int styleConst09 = 3;
        public static final int styleConst10 = 4;
        public static final int styleConst11 = 5;
        public static final int styleConst12 = 6;
        /**
         * styleConst13 to styleConst18 cover styleableAttrs04, whose entries are attr07 to attr12
         * in order.
         */
        public static final int styleConst13 = 0;
        public static final int styleConst14 = 1;
        public static final int styleConst15 = 2;
        public static final int styleConst16 = 3;
        public static final int styleConst17 = 4;
        public static final int styleConst18 = 5;
        /**
         * styleConst19 to styleConst28 cover the ten entries of styleableAttrs05, and the last of
         * them, styleConst28 = 9, selects attr27.
         */
        public static final int styleConst19 = 0;
        public static final int styleConst20 = 1;
        public static final int styleConst21 = 2;
        public static final int styleConst22 = 3;
        public static final int styleConst23 = 4;
        public static final int styleConst24 = 5;
        public static final int styleConst25 = 6;
        public static final int styleConst26 = 7;
        public static final int styleConst27 = 8;
        public static final int styleConst28 = 9;
        /**
         * styleConst29 to styleConst40 cover the twelve entries of styleableAttrs06, none of which
         * is an AttrIds value.
         */
        public static final int styleConst29 = 0;
        public static final int styleConst30 = 1;
        public static final int styleConst31 = 2;
        public static final int styleConst32 = 3;
        public static final int styleConst33 = 4;
        public static final int styleConst34 = 5;
        public static final int styleConst35 = 6;
        public static final int styleConst36 = 7;
        public static final int styleConst37 = 8;
        public static final int styleConst38 = 9;
        public static final int styleConst39 = 10;
        public static final int styleConst40 = 11;
        /**
         * styleConst41 and styleConst42 index the two entries of styleableAttrs07.
         */
        public static final int styleConst41 = 0;
        public static final int styleConst42 = 1;
        /**
         * styleConst43 to styleConst45 index styleableAttrs08, which holds attr03, attr16 and
         * attr17.
         */
        public static final int styleConst43 = 0;
        public static final int styleConst44 = 1;
        public static final int styleConst45 = 2;
        /**
         * styleConst46 to styleConst48 index styleableAttrs09, which holds attr02, attr04 and
         * attr25.
         */
        public static final int styleConst46 = 0;
        public static final int styleConst47 = 1;
        public static final int styleConst48 = 2;

        /**
         * The arrays are declared out of numeric order, but each keeps its own entries in
         * ascending order; inserting an entry mid-array shifts the positions that the matching
         * styleConst run relies on.
         */
        public static final int[] styleableAttrs04 = {2130968903, 2130968904, 2130968905, 2130968906, 2130968907, 2130968908};
        public static final int[] styleableAttrs09 = {2130968686, 2130968772, 2130969162};

        /**
         * Only the leading entry lies outside AttrIds, and the other six repeat attr19 to attr24.
         */
        public static final int[] styleableAttrs03 = {16842931, 2130968989, 2130968990, 2130968991, 2130969035, 2130969044, 2130969045};
        public static final int[] styleableAttrs02 = {2130968982, 2130969215};
        /**
         * Its first value also opens styleableAttrs07, so the same attribute sits at position 0 of
         * both arrays, reached through styleConst01 and styleConst41.
         */
        public static final int[] styleableAttrs01 = {16843173, 16843551, 2130968620};

        public static final int[] styleableAttrs08 = {2130968741, 2130968947, 2130968948};
        public static final int[] styleableAttrs07 = {16843173, 16844052};

        /**
         * All twelve entries lie outside AttrIds, and styleConst29 to styleConst40 give their
         * positions.
         */
        public static final int[] styleableAttrs06 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275,
                16844048, 16844049, 16844050, 16844051};
        /**
         * Five entries outside AttrIds come first, then attr06, attr13, attr14, attr15 and attr27
         * at positions 5 to 9.
         */
        public static final int[] styleableAttrs05 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130968901, 2130968909,
                2130968910, 2130968911, 2130969340};

    }
}
