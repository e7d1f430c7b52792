/*
 * Holds the program's integer resource constants, grouped by kind in nested classes, plus
 * Styleable arrays of attribute ids with index constants into those arrays. Each constant's name
 * ends in the hexadecimal form of its value; for example, color_7f0600cd = 2131099853 =
 * 0x7f0600cd, so a name can be checked by converting its value. Within each class, all values
 * share the same upper 16 bits, which differ from class to class. The int fields are compile-time
 * constants, so other classes copy their values in when compiled, and a changed value reaches them
 * only after they are recompiled.
 */
package resources;

public final class AppResources {

	/**
	 * Every value here begins with 0x7f06. The four values run from 0x7f0600cd to 0x7f0600e0 and
	 * are distinct.
	 */
	public static final class Color2
	{
		public static final int color_7f0600cd = 2131099853;
		public static final int color_7f0600ce = 2131099854;
		public static final int color_7f0600de = 2131099870;
		public static final int color_7f0600e0 = 2131099872;
	}

	/**
	 * Every value begins with 0x7f09 and no two values are equal. The first run is id_7f090012
	 * through id_7f090032, that is 2131296274 through 2131296306: 33 ids, each one above the
	 * previous.
	 */
	public static final class Id
	{
		public static final int id_7f090012 = 2131296274;
		public static final int id_7f090013 = 2131296275;
		public static final int id_7f090014 = 2131296276;
		public static final int id_7f090015 = 2131296277;
		public static final int id_7f090016 = 2131296278;
		public static final int id_7f090017 = 2131296279;
		public static final int id_7f090018 = 2131296280;
		public static final int id_7f090019 = 2131296281;
		public static final int id_7f09001a = 2131296282;
		public static final int id_7f09001b = 2131296283;
		public static final int id_7f09001c = 2131296284;
		public static final int id_7f09001d = 2131296285;
		public static final int id_7f09001e = 2131296286;
		public static final int id_7f09001f = 2131296287;
		public static final int id_7f090020 = 2131296288;
		public static final int id_7f090021 = 2131296289;
		public static final int id_7f090022 = 2131296290;
		public static final int id_7f090023 = 2131296291;
		public static final int id_7f090024 = 2131296292;
		public static final int id_7f090025 = 2131296293;
		public static final int id_7f090026 = 2131296294;
		public static final int id_7f090027 = 2131296295;
		public static final int id_7f090028 = 2131296296;
		public static final int id_7f090029 = 2131296297;
		public static final int id_7f09002a = 2131296298;
		public static final int id_7f09002b = 2131296299;
		public static final int id_7f09002c = 2131296300;
		public static final int id_7f09002d = 2131296301;
		public static final int id_7f09002e = 2131296302;
		public static final int id_7f09002f = 2131296303;
		public static final int id_7f090030 = 2131296304;
		public static final int id_7f090031 = 2131296305;
		public static final int id_7f090032 = 2131296306;
		public static final int id_7f09003c = 2131296316;
		public static final int id_7f09003e = 2131296318;
		public static final int id_7f09003f = 2131296319;
		public static final int id_7f090045 = 2131296325;
		public static final int id_7f090046 = 2131296326;
		public static final int id_7f090053 = 2131296339;
		public static final int id_7f09005b = 2131296347;
		public static final int id_7f09005c = 2131296348;
		public static final int id_7f0900b3 = 2131296435;
		public static final int id_7f0900fb = 2131296507;
		public static final int id_7f09010b = 2131296523;
		public static final int id_7f090125 = 2131296549;
		public static final int id_7f090172 = 2131296626;
		public static final int id_7f090174 = 2131296628;
		public static final int id_7f090193 = 2131296659;
		public static final int id_7f090198 = 2131296664;
		public static final int id_7f0901a5 = 2131296677;
		public static final int id_7f0901a9 = 2131296681;
		public static final int id_7f0901aa = 2131296682;
		public static final int id_7f0901fc = 2131296764;
		public static final int id_7f0901fd = 2131296765;
		public static final int id_7f0901fe = 2131296766;
		public static final int id_7f0901ff = 2131296767;
		public static final int id_7f090200 = 2131296768;
		public static final int id_7f090232 = 2131296818;
		public static final int id_7f090235 = 2131296821;
		public static final int id_7f090238 = 2131296824;
		public static final int id_7f09027b = 2131296891;
		public static final int id_7f09028c = 2131296908;
		public static final int id_7f09028d = 2131296909;
		public static final int id_7f09028e = 2131296910;
		public static final int id_7f09028f = 2131296911;
		public static final int id_7f090290 = 2131296912;
		public static final int id_7f090291 = 2131296913;
		public static final int id_7f090292 = 2131296914;
		public static final int id_7f090293 = 2131296915;
		public static final int id_7f09029a = 2131296922;
		public static final int id_7f09029c = 2131296924;
		public static final int id_7f0902ec = 2131297004;
		public static final int id_7f0902ee = 2131297006;
		public static final int id_7f0902f5 = 2131297013;
	}

	/**
	 * Every value begins with 0x7f0c. For example, layout_7f0c0068 is 0x7f0c0000 = 2131492864 plus
	 * 0x68 = 104, giving 2131492968.
	 */
	public static final class Layout
	{
		public static final int layout_7f0c0068 = 2131492968;
		public static final int layout_7f0c00b0 = 2131493040;
		public static final int layout_7f0c00b1 = 2131493041;
		public static final int layout_7f0c00b8 = 2131493048;
		public static final int layout_7f0c00b9 = 2131493049;
		public static final int layout_7f0c00bd = 2131493053;
		public static final int layout_7f0c00be = 2131493054;
	}

	/**
	 * Every value begins with 0x7f08. For example, drawable_7f080119 is 0x7f080000 = 2131230720
	 * plus 0x119 = 281, giving 2131231001.
	 */
	public static final class Drawable2
	{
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

	/**
	 * Holds a single value: 0x7f110000 = 2131820544 plus 0x41f = 1055 gives 2131821599.
	 */
	public static final class StringRes
	{
		public static final int string_7f11041f = 2131821599;
	}

	/**
	 * Every value begins with 0x7f07, in two runs of consecutive values. The first run is
	 * 0x7f070079 to 0x7f07007f, seven values. The second is 0x7f07016d to 0x7f07017b, fifteen
	 * values.
	 */
	public static final class Dimen
	{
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
	}

	/**
	 * Inside AppResources, the simple name Integer refers to this nested class rather than
	 * java.lang.Integer, so code added to this file must write java.lang.Integer in full to reach
	 * the standard class. Its one value is 0x7f0a0000 = 2131361792 plus 0x15 = 21, giving
	 * 2131361813.
	 */
	public static final class Integer
	{
		public static final int integer_7f0a0015 = 2131361813;
	}

	/**
	 * Every value begins with 0x7f12. For example, style_7f12018f is 0x7f120000 = 2131886080 plus
	 * 0x18f = 399, giving 2131886479.
	 */
	public static final class Style
	{
		public static final int style_7f12018f = 2131886479;
		public static final int style_7f120190 = 2131886480;
		public static final int style_7f120192 = 2131886482;
		public static final int style_7f120195 = 2131886485;
		public static final int style_7f120197 = 2131886487;
		public static final int style_7f120280 = 2131886720;
		public static final int style_7f120281 = 2131886721;
		public static final int style_7f1202ef = 2131886831;
	}

	/**
	 * Every value begins with 0x7f04. All but attr_7f0400db also appear as literals inside the
	 * Styleable arrays below. For example, attr_7f04002c = 2130968620 is entry 2 of
	 * set_010101a5_3. The arrays repeat the numbers rather than referring to these fields, so a
	 * changed value here must be changed there as well.
	 */
	public static final class Attr
	{
		public static final int attr_7f04002c = 2130968620;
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
		public static final int attr_7f040196 = 2130968982;
		public static final int attr_7f04019d = 2130968989;
		public static final int attr_7f04019e = 2130968990;
		public static final int attr_7f04019f = 2130968991;
		public static final int attr_7f0401cb = 2130969035;
		public static final int attr_7f0401d4 = 2130969044;
		public static final int attr_7f0401d5 = 2130969045;
		public static final int attr_7f04027f = 2130969215;
		public static final int attr_7f0402fc = 2130969340;
	}

	// attribute sets are named after their first attribute id and length; index constants after the attribute they point at
	public static final class Styleable
	{
		/**
		 * Each array lists its ids in ascending order. Each index constant equals its attribute's
		 * position in that array, so inserting an id shifts the index of every id after it. Here
		 * the application attribute 2130968620 comes last, after the two 0x0101 ids, so its index
		 * is 2.
		 */
		public static final int[] set_010101a5_3 = new int[] { 16843173, 16843551, 2130968620 };
		public static final int set_010101a5_3_010101a5 = 0;
		public static final int set_010101a5_3_0101031f = 1;
		public static final int set_010101a5_3_7f04002c = 2;
		/**
		 * Holds attr_7f040196 and attr_7f04027f, at indices 0 and 1.
		 */
		public static final int[] set_7f040196_2 = new int[] { 2130968982, 2130969215 };
		public static final int set_7f040196_2_7f040196 = 0;
		public static final int set_7f040196_2_7f04027f = 1;
		/**
		 * For example, set_010100b3_7_7f0401d5 = 6 points at 2130969045, the seventh entry, which
		 * equals attr_7f0401d5. The first entry, 16842931, is the only id here with prefix 0x0101.
		 */
		public static final int[] set_010100b3_7 = new int[] { 16842931, 2130968989, 2130968990, 2130968991, 2130969035, 2130969044, 2130969045 };
		public static final int set_010100b3_7_010100b3 = 0;
		public static final int set_010100b3_7_7f04019d = 1;
		public static final int set_010100b3_7_7f04019e = 2;
		public static final int set_010100b3_7_7f04019f = 3;
		public static final int set_010100b3_7_7f0401cb = 4;
		public static final int set_010100b3_7_7f0401d4 = 5;
		public static final int set_010100b3_7_7f0401d5 = 6;
		/**
		 * All six entries are consecutive, 2130968903 through 2130968908, matching attr_7f040147
		 * through attr_7f04014c. Their indices 0 to 5 follow the same order.
		 */
		public static final int[] set_7f040147_6 = new int[] { 2130968903, 2130968904, 2130968905, 2130968906, 2130968907, 2130968908 };
		public static final int set_7f040147_6_7f040147 = 0;
		public static final int set_7f040147_6_7f040148 = 1;
		public static final int set_7f040147_6_7f040149 = 2;
		public static final int set_7f040147_6_7f04014a = 3;
		public static final int set_7f040147_6_7f04014b = 4;
		public static final int set_7f040147_6_7f04014c = 5;
		/**
		 * Ten entries mix five 0x0101 ids with five application attributes. Since the entries are
		 * ascending, the application attributes come last, at indices 5 to 9. For example, index 9
		 * is 2130969340 = attr_7f0402fc.
		 */
		public static final int[] set_01010532_10 = new int[] { 16844082, 16844083, 16844095, 16844143, 16844144, 2130968901,
							 2130968909, 2130968910, 2130968911, 2130969340 };
		public static final int set_01010532_10_01010532 = 0;
		public static final int set_01010532_10_01010533 = 1;
		public static final int set_01010532_10_0101053f = 2;
		public static final int set_01010532_10_0101056f = 3;
		public static final int set_01010532_10_01010570 = 4;
		public static final int set_01010532_10_7f040145 = 5;
		public static final int set_01010532_10_7f04014d = 6;
		public static final int set_01010532_10_7f04014e = 7;
		public static final int set_01010532_10_7f04014f = 8;
		public static final int set_01010532_10_7f0402fc = 9;
		/**
		 * All twelve ids begin with 0x0101 and none comes from Attr. For example, index 6 is
		 * 16843265 = 0x01010201, which jumps past 0x010101a5 to 0x01010200.
		 */
		public static final int[] set_0101019d_12 = new int[] { 16843165, 16843166, 16843169, 16843170, 16843171, 16843172,
							 16843265, 16843275, 16844048, 16844049, 16844050, 16844051 };
		public static final int set_0101019d_12_0101019d = 0;
		public static final int set_0101019d_12_0101019e = 1;
		public static final int set_0101019d_12_010101a1 = 2;
		public static final int set_0101019d_12_010101a2 = 3;
		public static final int set_0101019d_12_010101a3 = 4;
		public static final int set_0101019d_12_010101a4 = 5;
		public static final int set_0101019d_12_01010201 = 6;
		public static final int set_0101019d_12_0101020b = 7;
		public static final int set_0101019d_12_01010510 = 8;
		public static final int set_0101019d_12_01010511 = 9;
		public static final int set_0101019d_12_01010512 = 10;
		public static final int set_0101019d_12_01010513 = 11;
		/**
		 * Starts with the same id, 16843173, as set_010101a5_3, so only the length in the name
		 * tells the two sets apart. Index 1 is 16844052 = 0x01010514.
		 */
		public static final int[] set_010101a5_2 = new int[] { 16843173, 16844052 };
		public static final int set_010101a5_2_010101a5 = 0;
		public static final int set_010101a5_2_01010514 = 1;
	}

}
