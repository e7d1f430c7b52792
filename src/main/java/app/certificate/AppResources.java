/*
 * Holds the integer resource ids the app's code reads. They are grouped into one nested class per
 * kind (attributes, booleans, colors, dimensions, drawables, view ids, integers, layouts, strings
 * and styles), plus StyleableIds, which pairs attribute-id arrays with index constants into them.
 * Every field is a static final compile-time constant, so javac copies its value into each class
 * that reads it; a changed number here reaches callers only when they are recompiled too. Within
 * each nested class the values rise in declaration order, and the ranges of the classes do not
 * overlap: each class's values sit above all values of the class before it.
 */
package app.certificate;

public final class AppResources {
    /**
     * Attribute ids. Several of these numbers reappear as plain literals inside the StyleableIds
     * arrays, so editing one here does not update the array that holds it. Both places must be
     * changed together or the pairing silently breaks. attrResG through attrResO are the
     * consecutive values 2130968903 to 2130968911.
     */
    public static final class AttrIds {
        public static final int attrResA = 2130968620;
        public static final int attrResB = 2130968686;
        public static final int attrResC = 2130968741;
        public static final int attrResD = 2130968772;
        public static final int attrResE = 2130968795;
        public static final int attrResF = 2130968901;
        public static final int attrResG = 2130968903;
        public static final int attrResH = 2130968904;
        public static final int attrResI = 2130968905;
        public static final int attrResJ = 2130968906;
        public static final int attrResK = 2130968907;
        public static final int attrResL = 2130968908;
        public static final int attrResM = 2130968909;
        public static final int attrResN = 2130968910;
        public static final int attrResO = 2130968911;
        public static final int attrResP = 2130968947;
        public static final int attrResQ = 2130968948;
        public static final int attrResR = 2130968982;
        public static final int attrResS = 2130968989;
        public static final int attrResT = 2130968990;
        public static final int attrResU = 2130968991;
        public static final int attrResV = 2130969035;
        public static final int attrResW = 2130969044;
        public static final int attrResX = 2130969045;
        public static final int attrResY = 2130969162;
        public static final int attrResZ = 2130969215;
        public static final int attrResUpperA = 2130969340;
    }

    /**
     * A single id, above every AttrIds value and below every ColorIds value.
     */
    public static final class BoolIds {
        public static final int boolResA = 2131034112;
    }

    /**
     * Two main runs of consecutive ids: colorResA to colorResK (2131099704 to 2131099714) and
     * colorResP to colorResR (2131099870 to 2131099872). colorResL to colorResO sit in the gap
     * between them. A skipped number is simply one no constant in this class takes.
     */
    public static final class ColorIds {
        public static final int colorResA = 2131099704;
        public static final int colorResB = 2131099705;
        public static final int colorResC = 2131099706;
        public static final int colorResD = 2131099707;
        public static final int colorResE = 2131099708;
        public static final int colorResF = 2131099709;
        public static final int colorResG = 2131099710;
        public static final int colorResH = 2131099711;
        public static final int colorResI = 2131099712;
        public static final int colorResJ = 2131099713;
        public static final int colorResK = 2131099714;
        public static final int colorResL = 2131099853;
        public static final int colorResM = 2131099854;
        public static final int colorResN = 2131099855;
        public static final int colorResO = 2131099861;
        public static final int colorResP = 2131099870;
        public static final int colorResQ = 2131099871;
        public static final int colorResR = 2131099872;
    }

    /**
     * Three consecutive runs: dimenResA to dimenResG (2131165305 to 2131165311), dimenResH to
     * dimenResV (2131165549 to 2131165563), and dimenResW to dimenResZ (2131165570 to 2131165573).
     */
    public static final class DimenIds {
        public static final int dimenResA = 2131165305;
        public static final int dimenResB = 2131165306;
        public static final int dimenResC = 2131165307;
        public static final int dimenResD = 2131165308;
        public static final int dimenResE = 2131165309;
        public static final int dimenResF = 2131165310;
        public static final int dimenResG = 2131165311;
        public static final int dimenResH = 2131165549;
        public static final int dimenResI = 2131165550;
        public static final int dimenResJ = 2131165551;
        public static final int dimenResK = 2131165552;
        public static final int dimenResL = 2131165553;
        public static final int dimenResM = 2131165554;
        public static final int dimenResN = 2131165555;
        public static final int dimenResO = 2131165556;
        public static final int dimenResP = 2131165557;
        public static final int dimenResQ = 2131165558;
        public static final int dimenResR = 2131165559;
        public static final int dimenResS = 2131165560;
        public static final int dimenResT = 2131165561;
        public static final int dimenResU = 2131165562;
        public static final int dimenResV = 2131165563;
        public static final int dimenResW = 2131165570;
        public static final int dimenResX = 2131165571;
        public static final int dimenResY = 2131165572;
        public static final int dimenResZ = 2131165573;
    }

    /**
     * After Z the names continue with an Upper prefix, so drawableResUpperA follows drawableResZ
     * in value order. drawableResA to drawableResS cover 2131230863 to 2131230881 without gaps.
     * drawableResUpperF is 2131231011 and drawableResUpperG is 2131231013, so 2131231012 is
     * skipped.
     */
    public static final class DrawableIds {
        public static final int drawableResA = 2131230863;
        public static final int drawableResB = 2131230864;
        public static final int drawableResC = 2131230865;
        public static final int drawableResD = 2131230866;
        public static final int drawableResE = 2131230867;
        public static final int drawableResF = 2131230868;
        public static final int drawableResG = 2131230869;
        public static final int drawableResH = 2131230870;
        public static final int drawableResI = 2131230871;
        public static final int drawableResJ = 2131230872;
        public static final int drawableResK = 2131230873;
        public static final int drawableResL = 2131230874;
        public static final int drawableResM = 2131230875;
        public static final int drawableResN = 2131230876;
        public static final int drawableResO = 2131230877;
        public static final int drawableResP = 2131230878;
        public static final int drawableResQ = 2131230879;
        public static final int drawableResR = 2131230880;
        public static final int drawableResS = 2131230881;
        public static final int drawableResT = 2131230903;
        public static final int drawableResU = 2131230904;
        public static final int drawableResV = 2131231001;
        public static final int drawableResW = 2131231002;
        public static final int drawableResX = 2131231003;
        public static final int drawableResY = 2131231004;
        public static final int drawableResZ = 2131231005;
        public static final int drawableResUpperA = 2131231006;
        public static final int drawableResUpperB = 2131231007;
        public static final int drawableResUpperC = 2131231008;
        public static final int drawableResUpperD = 2131231009;
        public static final int drawableResUpperE = 2131231010;
        public static final int drawableResUpperF = 2131231011;
        public static final int drawableResUpperG = 2131231013;
    }

    /**
     * Sparse values rather than a consecutive run. The names follow the same scheme as the other
     * classes, idResA to idResZ and then idResUpperA to idResUpperW, with values rising
     * throughout. A new id cannot be assumed free just because it falls in a gap here.
     */
    public static final class IdIds {
        public static final int idResA = 2131296307;
        public static final int idResB = 2131296316;
        public static final int idResC = 2131296318;
        public static final int idResD = 2131296319;
        public static final int idResE = 2131296325;
        public static final int idResF = 2131296326;
        public static final int idResG = 2131296329;
        public static final int idResH = 2131296330;
        public static final int idResI = 2131296339;
        public static final int idResJ = 2131296340;
        public static final int idResK = 2131296347;
        public static final int idResL = 2131296348;
        public static final int idResM = 2131296396;
        public static final int idResN = 2131296435;
        public static final int idResO = 2131296454;
        public static final int idResP = 2131296461;
        public static final int idResQ = 2131296523;
        public static final int idResR = 2131296524;
        public static final int idResS = 2131296549;
        public static final int idResT = 2131296626;
        public static final int idResU = 2131296628;
        public static final int idResV = 2131296629;
        public static final int idResW = 2131296659;
        public static final int idResX = 2131296664;
        public static final int idResY = 2131296677;
        public static final int idResZ = 2131296680;
        public static final int idResUpperA = 2131296681;
        public static final int idResUpperB = 2131296682;
        public static final int idResUpperC = 2131296715;
        public static final int idResUpperD = 2131296764;
        public static final int idResUpperE = 2131296765;
        public static final int idResUpperF = 2131296766;
        public static final int idResUpperG = 2131296767;
        public static final int idResUpperH = 2131296768;
        public static final int idResUpperI = 2131296818;
        public static final int idResUpperJ = 2131296821;
        public static final int idResUpperK = 2131296824;
        public static final int idResUpperL = 2131296890;
        public static final int idResUpperM = 2131296891;
        public static final int idResUpperN = 2131296894;
        public static final int idResUpperO = 2131296913;
        public static final int idResUpperP = 2131296914;
        public static final int idResUpperQ = 2131296915;
        public static final int idResUpperR = 2131296922;
        public static final int idResUpperS = 2131296924;
        public static final int idResUpperT = 2131297004;
        public static final int idResUpperU = 2131297006;
        public static final int idResUpperV = 2131297013;
        public static final int idResUpperW = 2131297062;
    }

    /**
     * Three ids, spread out rather than consecutive.
     */
    public static final class IntegerIds {
        public static final int integerResA = 2131361796;
        public static final int integerResB = 2131361800;
        public static final int integerResC = 2131361813;
    }

    /**
     * Fifteen consecutive ids, layoutResA at 2131493040 through layoutResO at 2131493054.
     */
    public static final class LayoutIds {
        public static final int layoutResA = 2131493040;
        public static final int layoutResB = 2131493041;
        public static final int layoutResC = 2131493042;
        public static final int layoutResD = 2131493043;
        public static final int layoutResE = 2131493044;
        public static final int layoutResF = 2131493045;
        public static final int layoutResG = 2131493046;
        public static final int layoutResH = 2131493047;
        public static final int layoutResI = 2131493048;
        public static final int layoutResJ = 2131493049;
        public static final int layoutResK = 2131493050;
        public static final int layoutResL = 2131493051;
        public static final int layoutResM = 2131493052;
        public static final int layoutResN = 2131493053;
        public static final int layoutResO = 2131493054;
    }

    /**
     * stringResB to stringResS fill 2131821449 to 2131821466 without gaps. stringResT to
     * stringResUpperB fill 2131821512 to 2131821520. stringResA, stringResUpperC and
     * stringResUpperD stand apart.
     */
    public static final class StringIds {
        public static final int stringResA = 2131821427;
        public static final int stringResB = 2131821449;
        public static final int stringResC = 2131821450;
        public static final int stringResD = 2131821451;
        public static final int stringResE = 2131821452;
        public static final int stringResF = 2131821453;
        public static final int stringResG = 2131821454;
        public static final int stringResH = 2131821455;
        public static final int stringResI = 2131821456;
        public static final int stringResJ = 2131821457;
        public static final int stringResK = 2131821458;
        public static final int stringResL = 2131821459;
        public static final int stringResM = 2131821460;
        public static final int stringResN = 2131821461;
        public static final int stringResO = 2131821462;
        public static final int stringResP = 2131821463;
        public static final int stringResQ = 2131821464;
        public static final int stringResR = 2131821465;
        public static final int stringResS = 2131821466;
        public static final int stringResT = 2131821512;
        public static final int stringResU = 2131821513;
        public static final int stringResV = 2131821514;
        public static final int stringResW = 2131821515;
        public static final int stringResX = 2131821516;
        public static final int stringResY = 2131821517;
        public static final int stringResZ = 2131821518;
        public static final int stringResUpperA = 2131821519;
        public static final int stringResUpperB = 2131821520;
        public static final int stringResUpperC = 2131821597;
        public static final int stringResUpperD = 2131821599;
    }

    /**
     * styleResA to styleResJ are consecutive (2131886479 to 2131886488). styleResK and styleResL
     * are a pair at 2131886720 and 2131886721, and styleResM stands alone.
     */
    public static final class StyleIds {
        public static final int styleResA = 2131886479;
        public static final int styleResB = 2131886480;
        public static final int styleResC = 2131886481;
        public static final int styleResD = 2131886482;
        public static final int styleResE = 2131886483;
        public static final int styleResF = 2131886484;
        public static final int styleResG = 2131886485;
        public static final int styleResH = 2131886486;
        public static final int styleResI = 2131886487;
        public static final int styleResJ = 2131886488;
        public static final int styleResK = 2131886720;
        public static final int styleResL = 2131886721;
        public static final int styleResM = 2131886831;
    }

    /**
     * Each int[] lists attribute ids, and the int constants declared after it are positions into
     * that array, counted from 0 in array order. For example, styleableIndexD = 2 picks 2130968620
     * from styleableAttrsA. Every array is in ascending numeric order. Inserting or removing an
     * entry shifts all later positions, so each following index constant must be renumbered to
     * match.
     */
    public static final class StyleableIds {
        /**
         * The last entry equals AttrIds.attrResA, reached through styleableIndexD. The first two
         * entries are below every AttrIds value and match no constant in this file.
         */
        public static final int[] styleableAttrsA = {16843173, 16843551, 2130968620};
        public static final int styleableIndexB = 0;
        public static final int styleableIndexC = 1;
        public static final int styleableIndexD = 2;
        /**
         * Holds the values of attrResR and attrResZ, at styleableIndexF = 0 and styleableIndexG =
         * 1.
         */
        public static final int[] styleableAttrsE = {2130968982, 2130969215};
        public static final int styleableIndexF = 0;
        public static final int styleableIndexG = 1;
        /**
         * Entry 0 matches no AttrIds value. Entries 1 to 6 equal attrResS, attrResT, attrResU,
         * attrResV, attrResW and attrResX in that order, reached through styleableIndexJ to
         * styleableIndexO.
         */
        public static final int[] styleableAttrsH = {16842931, 2130968989, 2130968990, 2130968991, 2130969035, 2130969044, 2130969045};
        public static final int styleableIndexI = 0;
        public static final int styleableIndexJ = 1;
        public static final int styleableIndexK = 2;
        public static final int styleableIndexL = 3;
        public static final int styleableIndexM = 4;
        public static final int styleableIndexN = 5;
        public static final int styleableIndexO = 6;
        /**
         * Exactly attrResG to attrResL in order. styleableIndexQ = 0 gives attrResG's value and
         * styleableIndexV = 5 gives attrResL's.
         */
        public static final int[] styleableAttrsP = {2130968903, 2130968904, 2130968905, 2130968906, 2130968907, 2130968908};
        public static final int styleableIndexQ = 0;
        public static final int styleableIndexR = 1;
        public static final int styleableIndexS = 2;
        public static final int styleableIndexT = 3;
        public static final int styleableIndexU = 4;
        public static final int styleableIndexV = 5;
        /**
         * The first five entries match no AttrIds value, followed by attrResF, attrResM, attrResN,
         * attrResO and attrResUpperA. Don't match indices to attributes by name:
         * styleableIndexUpperA = 3 selects 16844143, while attrResUpperA's value sits at position
         * 9, styleableIndexUpperG.
         */
        public static final int[] styleableAttrsW = {16844082, 16844083, 16844095, 16844143, 16844144, 2130968901, 2130968909, 2130968910, 2130968911, 2130969340};
        public static final int styleableIndexX = 0;
        public static final int styleableIndexY = 1;
        public static final int styleableIndexZ = 2;
        public static final int styleableIndexUpperA = 3;
        public static final int styleableIndexUpperB = 4;
        public static final int styleableIndexUpperC = 5;
        public static final int styleableIndexUpperD = 6;
        public static final int styleableIndexUpperE = 7;
        public static final int styleableIndexUpperF = 8;
        public static final int styleableIndexUpperG = 9;
        /**
         * Twelve entries, none from AttrIds, indexed 0 to 11 by styleableIndexUpperI through
         * styleableIndexUpperT.
         */
        public static final int[] styleableAttrsUpperH = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static final int styleableIndexUpperI = 0;
        public static final int styleableIndexUpperJ = 1;
        public static final int styleableIndexUpperK = 2;
        public static final int styleableIndexUpperL = 3;
        public static final int styleableIndexUpperM = 4;
        public static final int styleableIndexUpperN = 5;
        public static final int styleableIndexUpperO = 6;
        public static final int styleableIndexUpperP = 7;
        public static final int styleableIndexUpperQ = 8;
        public static final int styleableIndexUpperR = 9;
        public static final int styleableIndexUpperS = 10;
        public static final int styleableIndexUpperT = 11;
        /**
         * Its first value, 16843173, is also the first entry of styleableAttrsA, so both arrays
         * reach it at index 0.
         */
        public static final int[] styleableAttrsUpperU = {16843173, 16844052};
        public static final int styleableIndexUpperV = 0;
        public static final int styleableIndexUpperW = 1;
        /**
         * Holds attrResC, attrResP and attrResQ. The index names run on past UpperZ to A0, so
         * styleableIndexA0 = 2 selects attrResQ's value.
         */
        public static final int[] styleableAttrsUpperX = {2130968741, 2130968947, 2130968948};
        public static final int styleableIndexUpperY = 0;
        public static final int styleableIndexUpperZ = 1;
        public static final int styleableIndexA0 = 2;
        /**
         * Holds attrResB, attrResD and attrResY, at styleableIndexC0 = 0, styleableIndexD0 = 1 and
         * styleableIndexE0 = 2.
         */
        public static final int[] styleableAttrsB0 = {2130968686, 2130968772, 2130969162};
        public static final int styleableIndexC0 = 0;
        public static final int styleableIndexD0 = 1;
        public static final int styleableIndexE0 = 2;
    }
}
