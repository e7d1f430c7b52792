package sensors;

/**
 * Resource identifiers of this module. Field names carry the resource id in hexadecimal;
 * styleable offsets are named after their attribute set and the attribute at that offset.
 */
public final class R {

    public static final class attr {

        public static final int attr_7f04002c = 2130968620;
        public static final int attr_7f04006e = 2130968686;
        public static final int attr_7f0400a5 = 2130968741;
        public static final int attr_7f0400c4 = 2130968772;
        public static final int attr_7f0400db = 2130968795;
        public static final int attr_7f040145 = 2130968901;
        public static final int attr_7f040147 = 2130968903;
        public static final int attr_7f040148 = 2130968904;
        public static final int attr_7f040149 = 2130968905;
        public static final int attr_7f04014a = 2130968906;
        public static final int attr_7f04014b = 2130968907;
        public static final int attr_7f04014c = 2130968908;
        public static final int attr_7f04014d = 2130968909;
        public static final int attr_7f04014e = 2130968910;
        public static final int attr_7f04014f = 2130968911;
        public static final int attr_7f040173 = 2130968947;
        public static final int attr_7f040174 = 2130968948;
        public static final int attr_7f040196 = 2130968982;
        public static final int attr_7f04019d = 2130968989;
        public static final int attr_7f04019e = 2130968990;
        public static final int attr_7f04019f = 2130968991;
        public static final int attr_7f0401cb = 2130969035;
        public static final int attr_7f0401d4 = 2130969044;
        public static final int attr_7f0401d5 = 2130969045;
        public static final int attr_7f04024a = 2130969162;
        public static final int attr_7f04027f = 2130969215;
        public static final int attr_7f0402fc = 2130969340;

    }

    public static final class bool {

        public static final int bool_7f050000 = 2131034112;

    }

    public static final class color {

        public static final int color_7f060038 = 2131099704;
        public static final int color_7f060039 = 2131099705;
        public static final int color_7f06003a = 2131099706;
        public static final int color_7f06003b = 2131099707;
        public static final int color_7f06003c = 2131099708;
        public static final int color_7f06003d = 2131099709;
        public static final int color_7f06003e = 2131099710;
        public static final int color_7f06003f = 2131099711;
        public static final int color_7f060040 = 2131099712;
        public static final int color_7f060041 = 2131099713;
        public static final int color_7f060042 = 2131099714;
        public static final int color_7f0600cd = 2131099853;
        public static final int color_7f0600ce = 2131099854;
        public static final int color_7f0600cf = 2131099855;
        public static final int color_7f0600d5 = 2131099861;
        public static final int color_7f0600de = 2131099870;
        public static final int color_7f0600df = 2131099871;
        public static final int color_7f0600e0 = 2131099872;

    }

    public static final class dimen {

        public static final int dimen_7f070079 = 2131165305;
        public static final int dimen_7f07007a = 2131165306;
        public static final int dimen_7f07007b = 2131165307;
        public static final int dimen_7f07007c = 2131165308;
        public static final int dimen_7f07007d = 2131165309;
        public static final int dimen_7f07007e = 2131165310;
        public static final int dimen_7f07007f = 2131165311;
        public static final int dimen_7f07016d = 2131165549;
        public static final int dimen_7f07016e = 2131165550;
        public static final int dimen_7f07016f = 2131165551;
        public static final int dimen_7f070170 = 2131165552;
        public static final int dimen_7f070171 = 2131165553;
        public static final int dimen_7f070172 = 2131165554;
        public static final int dimen_7f070173 = 2131165555;
        public static final int dimen_7f070174 = 2131165556;
        public static final int dimen_7f070175 = 2131165557;
        public static final int dimen_7f070176 = 2131165558;
        public static final int dimen_7f070177 = 2131165559;
        public static final int dimen_7f070178 = 2131165560;
        public static final int dimen_7f070179 = 2131165561;
        public static final int dimen_7f07017a = 2131165562;
        public static final int dimen_7f07017b = 2131165563;
        public static final int dimen_7f070182 = 2131165570;
        public static final int dimen_7f070183 = 2131165571;
        public static final int dimen_7f070184 = 2131165572;
        public static final int dimen_7f070185 = 2131165573;

    }

    public static final class drawable {

        public static final int drawable_7f08008f = 2131230863;
        public static final int drawable_7f080090 = 2131230864;
        public static final int drawable_7f080091 = 2131230865;
        public static final int drawable_7f080092 = 2131230866;
        public static final int drawable_7f080093 = 2131230867;
        public static final int drawable_7f080094 = 2131230868;
        public static final int drawable_7f080095 = 2131230869;
        public static final int drawable_7f080096 = 2131230870;
        public static final int drawable_7f080097 = 2131230871;
        public static final int drawable_7f080098 = 2131230872;
        public static final int drawable_7f080099 = 2131230873;
        public static final int drawable_7f08009a = 2131230874;
        public static final int drawable_7f08009b = 2131230875;
        public static final int drawable_7f08009c = 2131230876;
        public static final int drawable_7f08009d = 2131230877;
        public static final int drawable_7f08009e = 2131230878;
        public static final int drawable_7f08009f = 2131230879;
        public static final int drawable_7f0800a0 = 2131230880;
        public static final int drawable_7f0800a1 = 2131230881;
        public static final int drawable_7f0800b7 = 2131230903;
        public static final int drawable_7f0800b8 = 2131230904;
        public static final int drawable_7f080119 = 2131231001;
        public static final int drawable_7f08011a = 2131231002;
        public static final int drawable_7f08011b = 2131231003;
        public static final int drawable_7f08011c = 2131231004;
        public static final int drawable_7f08011d = 2131231005;
        public static final int drawable_7f08011e = 2131231006;
        public static final int drawable_7f08011f = 2131231007;
        public static final int drawable_7f080120 = 2131231008;
        public static final int drawable_7f080121 = 2131231009;
        public static final int drawable_7f080122 = 2131231010;
        public static final int drawable_7f080123 = 2131231011;
        public static final int drawable_7f080125 = 2131231013;

    }

    public static final class id {

        public static final int id_7f090033 = 2131296307;
        public static final int id_7f09003c = 2131296316;
        public static final int id_7f09003e = 2131296318;
        public static final int id_7f09003f = 2131296319;
        public static final int id_7f090045 = 2131296325;
        public static final int id_7f090046 = 2131296326;
        public static final int id_7f090049 = 2131296329;
        public static final int id_7f09004a = 2131296330;
        public static final int id_7f090053 = 2131296339;
        public static final int id_7f090054 = 2131296340;
        public static final int id_7f09005b = 2131296347;
        public static final int id_7f09005c = 2131296348;
        public static final int id_7f09008c = 2131296396;
        public static final int id_7f0900b3 = 2131296435;
        public static final int id_7f0900c6 = 2131296454;
        public static final int id_7f0900cd = 2131296461;
        public static final int id_7f09010b = 2131296523;
        public static final int id_7f09010c = 2131296524;
        public static final int id_7f090125 = 2131296549;
        public static final int id_7f090172 = 2131296626;
        public static final int id_7f090174 = 2131296628;
        public static final int id_7f090175 = 2131296629;
        public static final int id_7f090193 = 2131296659;
        public static final int id_7f090198 = 2131296664;
        public static final int id_7f0901a5 = 2131296677;
        public static final int id_7f0901a8 = 2131296680;
        public static final int id_7f0901a9 = 2131296681;
        public static final int id_7f0901aa = 2131296682;
        public static final int id_7f0901cb = 2131296715;
        public static final int id_7f0901fc = 2131296764;
        public static final int id_7f0901fd = 2131296765;
        public static final int id_7f0901fe = 2131296766;
        public static final int id_7f0901ff = 2131296767;
        public static final int id_7f090200 = 2131296768;
        public static final int id_7f090232 = 2131296818;
        public static final int id_7f090235 = 2131296821;
        public static final int id_7f090238 = 2131296824;
        public static final int id_7f09027a = 2131296890;
        public static final int id_7f09027b = 2131296891;
        public static final int id_7f09027e = 2131296894;
        public static final int id_7f090291 = 2131296913;
        public static final int id_7f090292 = 2131296914;
        public static final int id_7f090293 = 2131296915;
        public static final int id_7f09029a = 2131296922;
        public static final int id_7f09029c = 2131296924;
        public static final int id_7f0902ec = 2131297004;
        public static final int id_7f0902ee = 2131297006;
        public static final int id_7f0902f5 = 2131297013;
        public static final int id_7f090326 = 2131297062;

    }

    public static final class integer {

        public static final int integer_7f0a0004 = 2131361796;
        public static final int integer_7f0a0008 = 2131361800;
        public static final int integer_7f0a0015 = 2131361813;

    }

    public static final class layout {

        public static final int layout_7f0c00b0 = 2131493040;
        public static final int layout_7f0c00b1 = 2131493041;
        public static final int layout_7f0c00b2 = 2131493042;
        public static final int layout_7f0c00b3 = 2131493043;
        public static final int layout_7f0c00b4 = 2131493044;
        public static final int layout_7f0c00b5 = 2131493045;
        public static final int layout_7f0c00b6 = 2131493046;
        public static final int layout_7f0c00b7 = 2131493047;
        public static final int layout_7f0c00b8 = 2131493048;
        public static final int layout_7f0c00b9 = 2131493049;
        public static final int layout_7f0c00ba = 2131493050;
        public static final int layout_7f0c00bb = 2131493051;
        public static final int layout_7f0c00bc = 2131493052;
        public static final int layout_7f0c00bd = 2131493053;
        public static final int layout_7f0c00be = 2131493054;

    }

    public static final class string {

        public static final int string_7f110389 = 2131821449;
        public static final int string_7f11038a = 2131821450;
        public static final int string_7f11038b = 2131821451;
        public static final int string_7f11038c = 2131821452;
        public static final int string_7f11038d = 2131821453;
        public static final int string_7f11038e = 2131821454;
        public static final int string_7f11038f = 2131821455;
        public static final int string_7f110390 = 2131821456;
        public static final int string_7f110391 = 2131821457;
        public static final int string_7f110392 = 2131821458;
        public static final int string_7f110393 = 2131821459;
        public static final int string_7f110394 = 2131821460;
        public static final int string_7f110395 = 2131821461;
        public static final int string_7f110396 = 2131821462;
        public static final int string_7f110397 = 2131821463;
        public static final int string_7f110398 = 2131821464;
        public static final int string_7f110399 = 2131821465;
        public static final int string_7f11039a = 2131821466;
        public static final int string_7f11041f = 2131821599;

    }

    public static final class style {

        public static final int style_7f12018f = 2131886479;
        public static final int style_7f120190 = 2131886480;
        public static final int style_7f120191 = 2131886481;
        public static final int style_7f120192 = 2131886482;
        public static final int style_7f120193 = 2131886483;
        public static final int style_7f120194 = 2131886484;
        public static final int style_7f120195 = 2131886485;
        public static final int style_7f120196 = 2131886486;
        public static final int style_7f120197 = 2131886487;
        public static final int style_7f120198 = 2131886488;
        public static final int style_7f120280 = 2131886720;
        public static final int style_7f120281 = 2131886721;
        public static final int style_7f1202ef = 2131886831;

    }

    public static final class styleable {

        public static final int[] attrs_7f04002c = {16843173, 16843551, 2130968620};
        public static final int attrs_7f04002c_010101a5 = 0;
        public static final int attrs_7f04002c_0101031f = 1;
        public static final int attrs_7f04002c_7f04002c = 2;

        public static final int[] attrs_7f040196 = {2130968982, 2130969215};
        public static final int attrs_7f040196_7f040196 = 0;
        public static final int attrs_7f040196_7f04027f = 1;

        public static final int[] attrs_7f04019d = {16842931, 2130968989, 2130968990, 2130968991, 2130969035,
                2130969044, 2130969045};
        public static final int attrs_7f04019d_010100b3 = 0;
        public static final int attrs_7f04019d_7f04019d = 1;
        public static final int attrs_7f04019d_7f04019e = 2;
        public static final int attrs_7f04019d_7f04019f = 3;
        public static final int attrs_7f04019d_7f0401cb = 4;
        public static final int attrs_7f04019d_7f0401d4 = 5;
        public static final int attrs_7f04019d_7f0401d5 = 6;

        public static final int[] attrs_7f040147 = {2130968903, 2130968904, 2130968905, 2130968906, 2130968907,
                2130968908};
        public static final int attrs_7f040147_7f040147 = 0;
        public static final int attrs_7f040147_7f040148 = 1;
        public static final int attrs_7f040147_7f040149 = 2;
        public static final int attrs_7f040147_7f04014a = 3;
        public static final int attrs_7f040147_7f04014b = 4;
        public static final int attrs_7f040147_7f04014c = 5;

        public static final int[] attrs_7f040145 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130968901,
                2130968909, 2130968910, 2130968911, 2130969340};
        public static final int attrs_7f040145_01010532 = 0;
        public static final int attrs_7f040145_01010533 = 1;
        public static final int attrs_7f040145_0101053f = 2;
        public static final int attrs_7f040145_0101056f = 3;
        public static final int attrs_7f040145_01010570 = 4;
        public static final int attrs_7f040145_7f040145 = 5;
        public static final int attrs_7f040145_7f04014d = 6;
        public static final int attrs_7f040145_7f04014e = 7;
        public static final int attrs_7f040145_7f04014f = 8;
        public static final int attrs_7f040145_7f0402fc = 9;

        public static final int[] attrs_0101019d = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172,
                16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static final int attrs_0101019d_0101019d = 0;
        public static final int attrs_0101019d_0101019e = 1;
        public static final int attrs_0101019d_010101a1 = 2;
        public static final int attrs_0101019d_010101a2 = 3;
        public static final int attrs_0101019d_010101a3 = 4;
        public static final int attrs_0101019d_010101a4 = 5;
        public static final int attrs_0101019d_01010201 = 6;
        public static final int attrs_0101019d_0101020b = 7;
        public static final int attrs_0101019d_01010510 = 8;
        public static final int attrs_0101019d_01010511 = 9;
        public static final int attrs_0101019d_01010512 = 10;
        public static final int attrs_0101019d_01010513 = 11;

        public static final int[] attrs_010101a5 = {16843173, 16844052};
        public static final int attrs_010101a5_010101a5 = 0;
        public static final int attrs_010101a5_01010514 = 1;

        public static final int[] attrs_7f0400a5 = {2130968741, 2130968947, 2130968948};
        public static final int attrs_7f0400a5_7f0400a5 = 0;
        public static final int attrs_7f0400a5_7f040173 = 1;
        public static final int attrs_7f0400a5_7f040174 = 2;

        public static final int[] attrs_7f04006e = {2130968686, 2130968772, 2130969162};
        public static final int attrs_7f04006e_7f04006e = 0;
        public static final int attrs_7f04006e_7f0400c4 = 1;
        public static final int attrs_7f04006e_7f04024a = 2;
    }

}
