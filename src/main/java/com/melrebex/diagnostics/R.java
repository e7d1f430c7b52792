package com.melrebex.diagnostics;

public final class R {

    public static final class attr {

        public static final int attr_002c = 2130968620;
        public static final int attr_006e = 2130968686;
        public static final int attr_00a5 = 2130968741;
        public static final int attr_00c4 = 2130968772;
        public static final int attr_00db = 2130968795;
        public static final int attr_0145 = 2130968901;
        public static final int attr_0147 = 2130968903;
        public static final int attr_0148 = 2130968904;
        public static final int attr_0149 = 2130968905;
        public static final int attr_014a = 2130968906;
        public static final int attr_014b = 2130968907;
        public static final int attr_014c = 2130968908;
        public static final int attr_014d = 2130968909;
        public static final int attr_014e = 2130968910;
        public static final int attr_014f = 2130968911;
        public static final int attr_0173 = 2130968947;
        public static final int attr_0174 = 2130968948;
        public static final int attr_0196 = 2130968982;
        public static final int attr_019d = 2130968989;
        public static final int attr_019e = 2130968990;
        public static final int attr_019f = 2130968991;
        public static final int attr_01cb = 2130969035;
        public static final int attr_01d4 = 2130969044;
        public static final int attr_01d5 = 2130969045;
        public static final int attr_024a = 2130969162;
        public static final int attr_027f = 2130969215;
        public static final int attr_02fc = 2130969340;
    }
    public static final class bool {

        public static final int bool_0000 = 2131034112;
    }
    public static final class color {

        public static final int color_0038 = 2131099704;
        public static final int color_0039 = 2131099705;
        public static final int color_003a = 2131099706;
        public static final int color_003b = 2131099707;
        public static final int color_003c = 2131099708;
        public static final int color_003d = 2131099709;
        public static final int color_003e = 2131099710;
        public static final int color_003f = 2131099711;
        public static final int color_0040 = 2131099712;
        public static final int color_0041 = 2131099713;
        public static final int color_0042 = 2131099714;
        public static final int color_00cd = 2131099853;
        public static final int color_00ce = 2131099854;
        public static final int color_00cf = 2131099855;
        public static final int color_00d5 = 2131099861;
        public static final int color_00de = 2131099870;
        public static final int color_00df = 2131099871;
        public static final int color_00e0 = 2131099872;
    }
    public static final class dimen {

        public static final int dimen_0079 = 2131165305;
        public static final int dimen_007a = 2131165306;
        public static final int dimen_007b = 2131165307;
        public static final int dimen_007c = 2131165308;
        public static final int dimen_007d = 2131165309;
        public static final int dimen_007e = 2131165310;
        public static final int dimen_007f = 2131165311;
        public static final int dimen_016d = 2131165549;
        public static final int dimen_016e = 2131165550;
        public static final int dimen_016f = 2131165551;
        public static final int dimen_0170 = 2131165552;
        public static final int dimen_0171 = 2131165553;
        public static final int dimen_0172 = 2131165554;
        public static final int dimen_0173 = 2131165555;
        public static final int dimen_0174 = 2131165556;
        public static final int dimen_0175 = 2131165557;
        public static final int dimen_0176 = 2131165558;
        public static final int dimen_0177 = 2131165559;
        public static final int dimen_0178 = 2131165560;
        public static final int dimen_0179 = 2131165561;
        public static final int dimen_017a = 2131165562;
        public static final int dimen_017b = 2131165563;
        public static final int dimen_0182 = 2131165570;
        public static final int dimen_0183 = 2131165571;
        public static final int dimen_0184 = 2131165572;
        public static final int dimen_0185 = 2131165573;
    }
    public static final class drawable {

        public static final int drawable_011e = 2131231006;
        public static final int drawable_011f = 2131231007;
        public static final int drawable_0120 = 2131231008;
        public static final int drawable_0121 = 2131231009;
        public static final int drawable_0122 = 2131231010;
        public static final int drawable_0123 = 2131231011;
        public static final int drawable_0125 = 2131231013;

        public static final int drawable_008f = 2131230863;
        public static final int drawable_0090 = 2131230864;
        public static final int drawable_0091 = 2131230865;
        public static final int drawable_0092 = 2131230866;
        public static final int drawable_0093 = 2131230867;
        public static final int drawable_0094 = 2131230868;
        public static final int drawable_0095 = 2131230869;
        public static final int drawable_0096 = 2131230870;
        public static final int drawable_0097 = 2131230871;
        public static final int drawable_0098 = 2131230872;
        public static final int drawable_0099 = 2131230873;
        public static final int drawable_009a = 2131230874;
        public static final int drawable_009b = 2131230875;
        public static final int drawable_009c = 2131230876;
        public static final int drawable_009d = 2131230877;
        public static final int drawable_009e = 2131230878;
        public static final int drawable_009f = 2131230879;
        public static final int drawable_00a0 = 2131230880;
        public static final int drawable_00a1 = 2131230881;
        public static final int drawable_00b7 = 2131230903;
        public static final int drawable_00b8 = 2131230904;
        public static final int drawable_0119 = 2131231001;
        public static final int drawable_011a = 2131231002;
        public static final int drawable_011b = 2131231003;
        public static final int drawable_011c = 2131231004;
        public static final int drawable_011d = 2131231005;
    }
    public static final class id {

        public static final int id_01a9 = 2131296681;
        public static final int id_01aa = 2131296682;
        public static final int id_01cb = 2131296715;
        public static final int id_01fc = 2131296764;
        public static final int id_01fd = 2131296765;
        public static final int id_01fe = 2131296766;
        public static final int id_01ff = 2131296767;
        public static final int id_0200 = 2131296768;
        public static final int id_0232 = 2131296818;
        public static final int id_0235 = 2131296821;
        public static final int id_0238 = 2131296824;
        public static final int id_027a = 2131296890;
        public static final int id_027b = 2131296891;
        public static final int id_027e = 2131296894;
        public static final int id_0291 = 2131296913;
        public static final int id_0292 = 2131296914;
        public static final int id_0293 = 2131296915;
        public static final int id_029a = 2131296922;
        public static final int id_029c = 2131296924;
        public static final int id_02ec = 2131297004;
        public static final int id_02ee = 2131297006;
        public static final int id_02f5 = 2131297013;
        public static final int id_0326 = 2131297062;

        public static final int id_0033 = 2131296307;
        public static final int id_003c = 2131296316;
        public static final int id_003e = 2131296318;
        public static final int id_003f = 2131296319;
        public static final int id_0045 = 2131296325;
        public static final int id_0046 = 2131296326;
        public static final int id_0049 = 2131296329;
        public static final int id_004a = 2131296330;
        public static final int id_0053 = 2131296339;
        public static final int id_0054 = 2131296340;
        public static final int id_005b = 2131296347;
        public static final int id_005c = 2131296348;
        public static final int id_008c = 2131296396;
        public static final int id_00b3 = 2131296435;
        public static final int id_00c6 = 2131296454;
        public static final int id_00cd = 2131296461;
        public static final int id_010b = 2131296523;
        public static final int id_010c = 2131296524;
        public static final int id_0125 = 2131296549;
        public static final int id_0172 = 2131296626;
        public static final int id_0174 = 2131296628;
        public static final int id_0175 = 2131296629;
        public static final int id_0193 = 2131296659;
        public static final int id_0198 = 2131296664;
        public static final int id_01a5 = 2131296677;
        public static final int id_01a8 = 2131296680;
    }
    public static final class integer {

        public static final int integer_0004 = 2131361796;
        public static final int integer_0008 = 2131361800;
        public static final int integer_0015 = 2131361813;
    }
    public static final class layout {

        public static final int layout_00b0 = 2131493040;
        public static final int layout_00b1 = 2131493041;
        public static final int layout_00b2 = 2131493042;
        public static final int layout_00b3 = 2131493043;
        public static final int layout_00b4 = 2131493044;
        public static final int layout_00b5 = 2131493045;
        public static final int layout_00b6 = 2131493046;
        public static final int layout_00b7 = 2131493047;
        public static final int layout_00b8 = 2131493048;
        public static final int layout_00b9 = 2131493049;
        public static final int layout_00ba = 2131493050;
        public static final int layout_00bb = 2131493051;
        public static final int layout_00bc = 2131493052;
        public static final int layout_00bd = 2131493053;
        public static final int layout_00be = 2131493054;
    }
    public static final class string {
        public static final int string_041f = 2131821599;

        public static final int string_0389 = 2131821449;
        public static final int string_038a = 2131821450;
        public static final int string_038b = 2131821451;
        public static final int string_038c = 2131821452;
        public static final int string_038d = 2131821453;
        public static final int string_038e = 2131821454;
        public static final int string_038f = 2131821455;
        public static final int string_0390 = 2131821456;
        public static final int string_0391 = 2131821457;
        public static final int string_0392 = 2131821458;
        public static final int string_0393 = 2131821459;
        public static final int string_0394 = 2131821460;
        public static final int string_0395 = 2131821461;
        public static final int string_0396 = 2131821462;
        public static final int string_0397 = 2131821463;
        public static final int string_0398 = 2131821464;
        public static final int string_0399 = 2131821465;
        public static final int string_039a = 2131821466;
    }
    public static final class style {

        public static final int style_018f = 2131886479;
        public static final int style_0190 = 2131886480;
        public static final int style_0191 = 2131886481;
        public static final int style_0192 = 2131886482;
        public static final int style_0193 = 2131886483;
        public static final int style_0194 = 2131886484;
        public static final int style_0195 = 2131886485;
        public static final int style_0196 = 2131886486;
        public static final int style_0197 = 2131886487;
        public static final int style_0198 = 2131886488;
        public static final int style_0280 = 2131886720;
        public static final int style_0281 = 2131886721;
        public static final int style_02ef = 2131886831;
    }
    public static final class styleable {

        public static final int[] attrs_002c = {
            16843173, 16843551, 2130968620
        };
        public static final int attrs_002c_android_01a5 = 0;
        public static final int attrs_002c_android_031f = 1;
        public static final int attrs_002c_attr_002c = 2;

        public static final int[] attrs_027f = {
            2130968982, 2130969215
        };
        public static final int attrs_027f_attr_0196 = 0;
        public static final int attrs_027f_attr_027f = 1;

        public static final int[] attrs_01d5 = {
            16842931, 2130968989, 2130968990, 2130968991, 2130969035, 2130969044, 2130969045
        };
        public static final int attrs_01d5_android_00b3 = 0;
        public static final int attrs_01d5_attr_019d = 1;
        public static final int attrs_01d5_attr_019e = 2;
        public static final int attrs_01d5_attr_019f = 3;
        public static final int attrs_01d5_attr_01cb = 4;
        public static final int attrs_01d5_attr_01d4 = 5;
        public static final int attrs_01d5_attr_01d5 = 6;
        public static final int[] attrs_014c = {
            2130968903, 2130968904, 2130968905, 2130968906, 2130968907, 2130968908
        };
        public static final int attrs_014c_attr_0147 = 0;
        public static final int attrs_014c_attr_0148 = 1;
        public static final int attrs_014c_attr_0149 = 2;
        public static final int attrs_014c_attr_014a = 3;
        public static final int attrs_014c_attr_014b = 4;
        public static final int attrs_014c_attr_014c = 5;
        public static final int[] attrs_02fc = {
            16844082, 16844083, 16844095, 16844143, 16844144, 2130968901, 2130968909, 2130968910, 2130968911, 2130969340
        };
        public static final int attrs_02fc_android_0532 = 0;
        public static final int attrs_02fc_android_0533 = 1;
        public static final int attrs_02fc_android_053f = 2;
        public static final int attrs_02fc_android_056f = 3;
        public static final int attrs_02fc_android_0570 = 4;
        public static final int attrs_02fc_attr_0145 = 5;
        public static final int attrs_02fc_attr_014d = 6;
        public static final int attrs_02fc_attr_014e = 7;
        public static final int attrs_02fc_attr_014f = 8;
        public static final int attrs_02fc_attr_02fc = 9;
        public static final int[] attrs_android_0513 = {
            16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051
        };

        public static final int attrs_android_0513_android_019d = 0;
        public static final int attrs_android_0513_android_019e = 1;
        public static final int attrs_android_0513_android_01a1 = 2;
        public static final int attrs_android_0513_android_01a2 = 3;
        public static final int attrs_android_0513_android_01a3 = 4;
        public static final int attrs_android_0513_android_01a4 = 5;
        public static final int attrs_android_0513_android_0201 = 6;
        public static final int attrs_android_0513_android_020b = 7;
        public static final int attrs_android_0513_android_0510 = 8;
        public static final int attrs_android_0513_android_0511 = 9;
        public static final int attrs_android_0513_android_0512 = 10;
        public static final int attrs_android_0513_android_0513 = 11;
        public static final int[] attrs_android_0514 = {
            16843173, 16844052
        };

        public static final int attrs_android_0514_android_01a5 = 0;
        public static final int attrs_android_0514_android_0514 = 1;
        public static final int[] attrs_0174 = {
            2130968741, 2130968947, 2130968948
        };

        public static final int attrs_0174_attr_00a5 = 0;
        public static final int attrs_0174_attr_0173 = 1;
        public static final int attrs_0174_attr_0174 = 2;
        public static final int[] attrs_024a = {
            2130968686, 2130968772, 2130969162
        };
        public static final int attrs_024a_attr_006e = 0;
        public static final int attrs_024a_attr_00c4 = 1;
        public static final int attrs_024a_attr_024a = 2;
    }
}
