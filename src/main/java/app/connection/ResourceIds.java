/*
 * Holds integer identifiers grouped by kind in nested classes: attributes, layouts, drawables,
 * strings, colors, dimensions, one integer, view ids, animators, styles, and styleable arrays with
 * their index constants. The int fields are compile-time constants, so code that reads them gets
 * the literal value inlined and must be recompiled when a value changes. StyleableIds ties the
 * groups together: its arrays repeat AttrIds values as literals, and its index constants pick
 * positions in those arrays.
 */
package app.connection;

/**
 * Resource identifiers of the application's generated resources.
 */
public final class ResourceIds {

    /**
     * Most values here reappear as literals inside StyleableIds arrays. For example, attrIdA
     * (2130968620) is the last entry of styleableAttrsA and attrIdAltA (2130969340) is the last
     * entry of styleableAttrsW. Changing one of these values needs the same edit in every array
     * that repeats it.
     */
    public static final class AttrIds {
        public static final int attrIdAltA = 2130969340;

        public static final int attrIdA = 2130968620;
        public static final int attrIdB = 2130968686;
        public static final int attrIdC = 2130968741;
        public static final int attrIdD = 2130968772;
        public static final int attrIdE = 2130968795;
        public static final int attrIdF = 2130968901;
        public static final int attrIdG = 2130968903;
        /**
         * attrIdG through attrIdL are the consecutive values 2130968903..2130968908 and make up
         * the whole of styleableAttrsP, in the same order.
         */
        public static final int attrIdH = 2130968904;
        public static final int attrIdI = 2130968905;
        public static final int attrIdJ = 2130968906;
        public static final int attrIdK = 2130968907;
        public static final int attrIdL = 2130968908;
        /**
         * attrIdM, attrIdN and attrIdO continue that run (2130968909..2130968911) but sit in
         * styleableAttrsW instead, next to attrIdF and attrIdAltA.
         */
        public static final int attrIdM = 2130968909;
        public static final int attrIdN = 2130968910;
        public static final int attrIdO = 2130968911;
        public static final int attrIdP = 2130968947;
        public static final int attrIdQ = 2130968948;
        public static final int attrIdR = 2130968982;
        /**
         * attrIdS through attrIdX fill the last six slots of styleableAttrsH, whose first slot
         * holds a value not declared in this class.
         */
        public static final int attrIdS = 2130968989;
        public static final int attrIdT = 2130968990;
        public static final int attrIdU = 2130968991;
        public static final int attrIdV = 2130969035;
        public static final int attrIdW = 2130969044;
        public static final int attrIdX = 2130969045;
        public static final int attrIdY = 2130969162;
        public static final int attrIdZ = 2130969215;
    }

    /**
     * Fifteen values, one apart in letter order, from 2131493040 for layoutIdA up to 2131493054
     * for layoutIdO.
     */
    public static final class LayoutIds {
        public static final int layoutIdA = 2131493040;
        public static final int layoutIdB = 2131493041;
        public static final int layoutIdC = 2131493042;
        public static final int layoutIdD = 2131493043;
        public static final int layoutIdE = 2131493044;
        public static final int layoutIdF = 2131493045;
        public static final int layoutIdG = 2131493046;
        public static final int layoutIdH = 2131493047;
        public static final int layoutIdI = 2131493048;
        public static final int layoutIdJ = 2131493049;
        public static final int layoutIdK = 2131493050;
        public static final int layoutIdL = 2131493051;
        public static final int layoutIdM = 2131493052;
        public static final int layoutIdN = 2131493053;
        public static final int layoutIdO = 2131493054;
    }

    /**
     * The values are literals and do not form one run. drawableIdA..S step by one from 2131230863,
     * drawableIdT and U jump to 2131230903..2131230904, drawableIdV..Z run straight into the Alt
     * group, and drawableIdAltG is two past drawableIdAltF. No value should be computed from a
     * neighbour.
     */
    public static final class DrawableIds {
        public static final int drawableIdAltA = 2131231006;
        public static final int drawableIdAltB = 2131231007;
        public static final int drawableIdAltC = 2131231008;
        public static final int drawableIdAltD = 2131231009;
        public static final int drawableIdAltE = 2131231010;
        public static final int drawableIdAltF = 2131231011;
        public static final int drawableIdAltG = 2131231013;

        public static final int drawableIdA = 2131230863;
        public static final int drawableIdB = 2131230864;
        public static final int drawableIdC = 2131230865;
        public static final int drawableIdD = 2131230866;
        public static final int drawableIdE = 2131230867;
        public static final int drawableIdF = 2131230868;
        public static final int drawableIdG = 2131230869;
        public static final int drawableIdH = 2131230870;
        public static final int drawableIdI = 2131230871;
        public static final int drawableIdJ = 2131230872;
        public static final int drawableIdK = 2131230873;
        public static final int drawableIdL = 2131230874;
        public static final int drawableIdM = 2131230875;
        public static final int drawableIdN = 2131230876;
        public static final int drawableIdO = 2131230877;
        public static final int drawableIdP = 2131230878;
        public static final int drawableIdQ = 2131230879;
        public static final int drawableIdR = 2131230880;
        public static final int drawableIdS = 2131230881;
        public static final int drawableIdT = 2131230903;
        public static final int drawableIdU = 2131230904;
        public static final int drawableIdV = 2131231001;
        public static final int drawableIdW = 2131231002;
        public static final int drawableIdX = 2131231003;
        public static final int drawableIdY = 2131231004;
        public static final int drawableIdZ = 2131231005;
    }
    /**
     * stringIdB..S run consecutively from 2131821449 to 2131821466. stringIdT..Z run from
     * 2131821512 to 2131821518, and stringIdAltA and AltB (2131821519, 2131821520) extend that
     * run. stringIdA, AltC and AltD stand apart.
     */
    public static final class StringIds {
        public static final int stringIdAltA = 2131821519;
        public static final int stringIdAltB = 2131821520;
        public static final int stringIdAltC = 2131821597;
        public static final int stringIdAltD = 2131821599;

        public static final int stringIdA = 2131821427;
        public static final int stringIdB = 2131821449;
        public static final int stringIdC = 2131821450;
        public static final int stringIdD = 2131821451;
        public static final int stringIdE = 2131821452;
        public static final int stringIdF = 2131821453;
        public static final int stringIdG = 2131821454;
        public static final int stringIdH = 2131821455;
        public static final int stringIdI = 2131821456;
        public static final int stringIdJ = 2131821457;
        public static final int stringIdK = 2131821458;
        public static final int stringIdL = 2131821459;
        public static final int stringIdM = 2131821460;
        public static final int stringIdN = 2131821461;
        public static final int stringIdO = 2131821462;
        public static final int stringIdP = 2131821463;
        public static final int stringIdQ = 2131821464;
        public static final int stringIdR = 2131821465;
        public static final int stringIdS = 2131821466;
        public static final int stringIdT = 2131821512;
        public static final int stringIdU = 2131821513;
        public static final int stringIdV = 2131821514;
        public static final int stringIdW = 2131821515;
        public static final int stringIdX = 2131821516;
        public static final int stringIdY = 2131821517;
        public static final int stringIdZ = 2131821518;
    }
    /**
     * Three runs: colorIdA..K at 2131099704..2131099714, colorIdL..N at 2131099853..2131099855,
     * and colorIdP..R at 2131099870..2131099872, with colorIdO (2131099861) on its own between
     * them.
     */
    public static final class ColorIds {
        public static final int colorIdA = 2131099704;
        public static final int colorIdB = 2131099705;
        public static final int colorIdC = 2131099706;
        public static final int colorIdD = 2131099707;
        public static final int colorIdE = 2131099708;
        public static final int colorIdF = 2131099709;
        public static final int colorIdG = 2131099710;
        public static final int colorIdH = 2131099711;
        public static final int colorIdI = 2131099712;
        public static final int colorIdJ = 2131099713;
        public static final int colorIdK = 2131099714;
        public static final int colorIdL = 2131099853;
        public static final int colorIdM = 2131099854;
        public static final int colorIdN = 2131099855;
        public static final int colorIdO = 2131099861;
        public static final int colorIdP = 2131099870;
        public static final int colorIdQ = 2131099871;
        public static final int colorIdR = 2131099872;
    }
    /**
     * dimenIdA..G are 2131165305..2131165311, dimenIdH..V are 2131165549..2131165563, and
     * dimenIdW..Z are 2131165570..2131165573.
     */
    public static final class DimenIds {
        public static final int dimenIdA = 2131165305;
        public static final int dimenIdB = 2131165306;
        public static final int dimenIdC = 2131165307;
        public static final int dimenIdD = 2131165308;
        public static final int dimenIdE = 2131165309;
        public static final int dimenIdF = 2131165310;
        public static final int dimenIdG = 2131165311;
        public static final int dimenIdH = 2131165549;
        public static final int dimenIdI = 2131165550;
        public static final int dimenIdJ = 2131165551;
        public static final int dimenIdK = 2131165552;
        public static final int dimenIdL = 2131165553;
        public static final int dimenIdM = 2131165554;
        public static final int dimenIdN = 2131165555;
        public static final int dimenIdO = 2131165556;
        public static final int dimenIdP = 2131165557;
        public static final int dimenIdQ = 2131165558;
        public static final int dimenIdR = 2131165559;
        public static final int dimenIdS = 2131165560;
        public static final int dimenIdT = 2131165561;
        public static final int dimenIdU = 2131165562;
        public static final int dimenIdV = 2131165563;
        public static final int dimenIdW = 2131165570;
        public static final int dimenIdX = 2131165571;
        public static final int dimenIdY = 2131165572;
        public static final int dimenIdZ = 2131165573;
    }
    public static final class IntegerIds {
        public static final int integerIdA = 2131034112;
    }
    /**
     * Declared out of numeric order: the Alt group comes first, although every plain idId value is
     * lower, up to idIdZ at 2131296680, which sits directly below idIdAltA at 2131296681.
     */
    public static final class IdIds {

        public static final int idIdAltA = 2131296681;
        public static final int idIdAltB = 2131296682;
        public static final int idIdAltC = 2131296715;
        public static final int idIdAltD = 2131296764;
        public static final int idIdAltE = 2131296765;
        public static final int idIdAltF = 2131296766;
        public static final int idIdAltG = 2131296767;
        public static final int idIdAltH = 2131296768;
        public static final int idIdAltI = 2131296818;
        public static final int idIdAltJ = 2131296821;
        public static final int idIdAltK = 2131296824;
        public static final int idIdAltL = 2131296890;
        public static final int idIdAltM = 2131296891;
        public static final int idIdAltN = 2131296894;
        public static final int idIdAltO = 2131296913;
        public static final int idIdAltP = 2131296914;
        public static final int idIdAltQ = 2131296915;
        public static final int idIdAltR = 2131296922;
        public static final int idIdAltS = 2131296924;
        public static final int idIdAltT = 2131297004;
        public static final int idIdAltU = 2131297006;
        public static final int idIdAltV = 2131297013;
        public static final int idIdAltW = 2131297062;

        public static final int idIdA = 2131296307;
        public static final int idIdB = 2131296316;
        public static final int idIdC = 2131296318;
        public static final int idIdD = 2131296319;
        public static final int idIdE = 2131296325;
        public static final int idIdF = 2131296326;
        public static final int idIdG = 2131296329;
        public static final int idIdH = 2131296330;
        public static final int idIdI = 2131296339;
        public static final int idIdJ = 2131296340;
        public static final int idIdK = 2131296347;
        public static final int idIdL = 2131296348;
        public static final int idIdM = 2131296396;
        public static final int idIdN = 2131296435;
        public static final int idIdO = 2131296454;
        public static final int idIdP = 2131296461;
        public static final int idIdQ = 2131296523;
        public static final int idIdR = 2131296524;
        public static final int idIdS = 2131296549;
        public static final int idIdT = 2131296626;
        public static final int idIdU = 2131296628;
        public static final int idIdV = 2131296629;
        public static final int idIdW = 2131296659;
        public static final int idIdX = 2131296664;
        public static final int idIdY = 2131296677;
        public static final int idIdZ = 2131296680;
    }
    public static final class AnimatorIds {
        public static final int animatorIdA = 2131361796;
        public static final int animatorIdB = 2131361800;
        public static final int animatorIdC = 2131361813;
    }
    /**
     * styleIdA..J are consecutive from 2131886479 to 2131886488; styleIdK and L follow at
     * 2131886720..2131886721 and styleIdM at 2131886831.
     */
    public static final class StyleIds {
        public static final int styleIdA = 2131886479;
        public static final int styleIdB = 2131886480;
        public static final int styleIdC = 2131886481;
        public static final int styleIdD = 2131886482;
        public static final int styleIdE = 2131886483;
        public static final int styleIdF = 2131886484;
        public static final int styleIdG = 2131886485;
        public static final int styleIdH = 2131886486;
        public static final int styleIdI = 2131886487;
        public static final int styleIdJ = 2131886488;
        public static final int styleIdK = 2131886720;
        public static final int styleIdL = 2131886721;
        public static final int styleIdM = 2131886831;
    }

    /**
     * Each array lists its values in ascending order. A TypedArray obtained with one of these
     * arrays is indexed by position in that array, and those positions are what the index
     * constants hold. Inserting or reordering an entry shifts every later position, so the
     * matching index constants must be renumbered. An index is valid only for an array longer than
     * its value: indexT = 11 fits only styleableAttrsHigh, the one array with twelve entries.
     */
    public static final class StyleableIds {
        // Attribute indexes within the styleable arrays below.
        public static final int indexA = 3;
        public static final int indexB = 4;
        public static final int indexC = 5;
        public static final int indexD = 6;
        public static final int indexE = 7;
        public static final int indexF = 8;
        public static final int indexG = 9;
        /**
         * indexI through indexT restart at 0 and count up to 11, overlapping indexA..indexG
         * (3..9). indexA and indexL are both 3, so the letter in a name does not give its
         * position.
         */
        public static final int indexI = 0;
        public static final int indexJ = 1;
        public static final int indexK = 2;
        public static final int indexL = 3;
        public static final int indexM = 4;
        public static final int indexN = 5;
        public static final int indexO = 6;
        public static final int indexP = 7;
        public static final int indexQ = 8;
        public static final int indexR = 9;
        public static final int indexS = 10;
        public static final int indexT = 11;
        public static final int indexV = 0;
        public static final int indexW = 1;
        public static final int indexY = 0;
        public static final int indexZ = 1;
        public static final int indexA0 = 2;
        public static final int indexLowB = 0;
        public static final int indexLowC = 1;
        /**
         * Declaration order differs from value order here: indexLowB, indexLowC and indexLowD run
         * 0, 1, 2, and indexC0, indexD0 and indexE0 also run 0, 1, 2, interleaved with them.
         */
        public static final int indexC0 = 0;
        public static final int indexLowD = 2;
        public static final int indexD0 = 1;
        public static final int indexE0 = 2;
        public static final int indexLowF = 0;
        public static final int indexLowG = 1;
        public static final int indexLowI = 0;
        public static final int indexLowJ = 1;
        public static final int indexLowK = 2;
        public static final int indexLowL = 3;
        public static final int indexLowM = 4;
        public static final int indexLowN = 5;
        public static final int indexLowO = 6;
        public static final int indexLowQ = 0;
        public static final int indexLowR = 1;
        public static final int indexLowS = 2;
        public static final int indexLowT = 3;
        public static final int indexLowU = 4;
        public static final int indexLowV = 5;
        public static final int indexLowX = 0;
        public static final int indexLowY = 1;
        public static final int indexLowZ = 2;

        /**
         * The last entry equals AttrIds.attrIdA; the first two are not declared in AttrIds.
         */
        public static final int[] styleableAttrsA = new int[]{
                16843173,
                16843551,
                2130968620
        };
        /**
         * Holds the values of attrIdB, attrIdD and attrIdY in that order, so positions 0, 1 and 2
         * stand for those attributes.
         */
        public static final int[] styleableAttrsB0 = new int[]{
                2130968686,
                2130968772,
                2130969162
        };
        /**
         * Holds the values of attrIdR and attrIdZ at positions 0 and 1.
         */
        public static final int[] styleableAttrsE = new int[]{
                2130968982,
                2130969215
        };
        /**
         * Position 0 holds a value not in AttrIds; positions 1 to 6 hold attrIdS, attrIdT,
         * attrIdU, attrIdV, attrIdW and attrIdX.
         */
        public static final int[] styleableAttrsH = new int[]{
                16842931,
                2130968989,
                2130968990,
                2130968991,
                2130969035,
                2130969044,
                2130969045
        };
        /**
         * Exactly attrIdG through attrIdL, at positions 0 to 5.
         */
        public static final int[] styleableAttrsP = new int[]{
                2130968903,
                2130968904,
                2130968905,
                2130968906,
                2130968907,
                2130968908
        };
        /**
         * Its first entry, 16843173, is also the first entry of styleableAttrsA, so one value can
         * appear in more than one array.
         */
        public static final int[] styleableAttrsU = new int[]{
                16843173,
                16844052
        };
        /**
         * Ten entries: five values not declared in AttrIds, then attrIdF, attrIdM, attrIdN,
         * attrIdO and attrIdAltA at positions 5 to 9.
         */
        public static final int[] styleableAttrsW = new int[]{
                16844082,
                16844083,
                16844095,
                16844143,
                16844144,
                2130968901,
                2130968909,
                2130968910,
                2130968911,
                2130969340
        };
        /**
         * Holds attrIdC, attrIdP and attrIdQ at positions 0, 1 and 2.
         */
        public static final int[] styleableAttrsX = new int[]{
                2130968741,
                2130968947,
                2130968948
        };
        /**
         * Twelve entries, none declared in AttrIds, making this the only array long enough for
         * index values up to 11.
         */
        public static final int[] styleableAttrsHigh = new int[]{
                16843165,
                16843166,
                16843169,
                16843170,
                16843171,
                16843172,
                16843265,
                16843275,
                16844048,
                16844049,
                16844050,
                16844051
        };
    }
}
