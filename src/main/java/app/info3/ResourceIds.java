/*
 * Holds integer resource ids as named constants, grouped into nested classes by kind: attributes,
 * booleans, colors, dimensions, drawables, views, integers, layouts, strings and styles. A
 * styleable group holds int arrays and small index values. The only code that runs is the
 * StringIds static initializer. Most fields are compile-time constants, so Java copies their
 * values into every class that uses them, and a change here reaches those classes only after they
 * are recompiled too.
 */
package app.info3;

/**
 * Final, with only static nested classes, so it serves as a namespace and cannot be subclassed.
 */
public final class ResourceIds {
	/**
	 * Several attribute ids reappear inside the StyleableIds arrays. For example, ATTR_2
	 * (2130968620) is the last entry of STYLEABLE_49, so a value changed here must also be changed
	 * there.
	 */
	public static final class AttrIds {	
	/**
	 * ATTR_1 is the largest value in this group and the last entry of STYLEABLE_53, so the
	 * numbering of names does not follow numeric order.
	 */
	public static final int ATTR_1 = 2130969340;
	public static final int ATTR_2 = 2130968620;
	public static final int ATTR_3 = 2130968686;
	public static final int ATTR_4 = 2130968741;
	public static final int ATTR_5 = 2130968772;
	public static final int ATTR_6 = 2130968795;
	public static final int ATTR_7 = 2130968901;
	/**
	 * ATTR_8 to ATTR_13 are consecutive numbers and make up STYLEABLE_52 in the same order.
	 */
	public static final int ATTR_8 = 2130968903;
	public static final int ATTR_9 = 2130968904;
	public static final int ATTR_10 = 2130968905;
	public static final int ATTR_11 = 2130968906;
	public static final int ATTR_12 = 2130968907;
	public static final int ATTR_13 = 2130968908;
	public static final int ATTR_14 = 2130968909;
	public static final int ATTR_15 = 2130968910;
	public static final int ATTR_16 = 2130968911;
	/**
	 * ATTR_17 and ATTR_18 appear with ATTR_4 in STYLEABLE_56.
	 */
	public static final int ATTR_17 = 2130968947;
	public static final int ATTR_18 = 2130968948;
	/**
	 * ATTR_19 and ATTR_27 together form STYLEABLE_50.
	 */
	public static final int ATTR_19 = 2130968982;
	/**
	 * ATTR_20 to ATTR_25 follow the value 16842931 in STYLEABLE_51.
	 */
	public static final int ATTR_20 = 2130968989;
	public static final int ATTR_21 = 2130968990;
	public static final int ATTR_22 = 2130968991;
	public static final int ATTR_23 = 2130969035;
	public static final int ATTR_24 = 2130969044;
	public static final int ATTR_25 = 2130969045;
	public static final int ATTR_26 = 2130969162;
	public static final int ATTR_27 = 2130969215;
	}
	
	public static final class BoolIds {	
	public static final int BOOL_1 = 2131034112;
	}
	
	/**
	 * Color ids come in runs. COLOR_1 to COLOR_11 go up by one from 2131099704 to 2131099714, and
	 * then COLOR_12 jumps to 2131099853.
	 */
	public static final class ColorIds {	
	public static final int COLOR_1 = 2131099704;
	public static final int COLOR_2 = 2131099705;
	public static final int COLOR_3 = 2131099706;
	public static final int COLOR_4 = 2131099707;
	public static final int COLOR_5 = 2131099708;
	public static final int COLOR_6 = 2131099709;
	public static final int COLOR_7 = 2131099710;
	public static final int COLOR_8 = 2131099711;
	public static final int COLOR_9 = 2131099712;
	public static final int COLOR_10 = 2131099713;
	public static final int COLOR_11 = 2131099714;
	public static final int COLOR_12 = 2131099853;
	public static final int COLOR_13 = 2131099854;
	public static final int COLOR_14 = 2131099855;
	/**
	 * COLOR_15 and COLOR_16 each skip ahead, from 2131099855 to 2131099861 and then to 2131099870,
	 * so the values are not contiguous across the group.
	 */
	public static final int COLOR_15 = 2131099861;
	public static final int COLOR_16 = 2131099870;
	public static final int COLOR_17 = 2131099871;
	public static final int COLOR_18 = 2131099872;
	}
	
	/**
	 * Dimension ids fall into three runs. DIMEN_1 to DIMEN_7 step by one, DIMEN_8 to DIMEN_22 form
	 * a second consecutive run, and DIMEN_23 to DIMEN_26 form a third.
	 */
	public static final class DimenIds {	
	public static final int DIMEN_1 = 2131165305;
	public static final int DIMEN_2 = 2131165306;
	public static final int DIMEN_3 = 2131165307;
	public static final int DIMEN_4 = 2131165308;
	public static final int DIMEN_5 = 2131165309;
	public static final int DIMEN_6 = 2131165310;
	public static final int DIMEN_7 = 2131165311;
	public static final int DIMEN_8 = 2131165549;
	public static final int DIMEN_9 = 2131165550;
	public static final int DIMEN_10 = 2131165551;
	public static final int DIMEN_11 = 2131165552;
	public static final int DIMEN_12 = 2131165553;
	public static final int DIMEN_13 = 2131165554;
	public static final int DIMEN_14 = 2131165555;
	public static final int DIMEN_15 = 2131165556;
	public static final int DIMEN_16 = 2131165557;
	public static final int DIMEN_17 = 2131165558;
	public static final int DIMEN_18 = 2131165559;
	public static final int DIMEN_19 = 2131165560;
	public static final int DIMEN_20 = 2131165561;
	public static final int DIMEN_21 = 2131165562;
	public static final int DIMEN_22 = 2131165563;
	public static final int DIMEN_23 = 2131165570;
	public static final int DIMEN_24 = 2131165571;
	public static final int DIMEN_25 = 2131165572;
	public static final int DIMEN_26 = 2131165573;
	}
	
	/**
	 * Drawable names do not follow numeric order. DRAWABLE_1 to DRAWABLE_7 hold the highest
	 * values, and DRAWABLE_29 to DRAWABLE_33 (2131231001 to 2131231005) sit just below DRAWABLE_1.
	 */
	public static final class DrawableIds {	
	public static final int DRAWABLE_1 = 2131231006;
	public static final int DRAWABLE_2 = 2131231007;
	public static final int DRAWABLE_3 = 2131231008;
	public static final int DRAWABLE_4 = 2131231009;
	public static final int DRAWABLE_5 = 2131231010;
	public static final int DRAWABLE_6 = 2131231011;
	/**
	 * DRAWABLE_7 is 2131231013, skipping 2131231012, so the first run is not fully consecutive.
	 */
	public static final int DRAWABLE_7 = 2131231013;
	/**
	 * DRAWABLE_8 to DRAWABLE_26 run consecutively from 2131230863 to 2131230881.
	 */
	public static final int DRAWABLE_8 = 2131230863;
	public static final int DRAWABLE_9 = 2131230864;
	public static final int DRAWABLE_10 = 2131230865;
	public static final int DRAWABLE_11 = 2131230866;
	public static final int DRAWABLE_12 = 2131230867;
	public static final int DRAWABLE_13 = 2131230868;
	public static final int DRAWABLE_14 = 2131230869;
	public static final int DRAWABLE_15 = 2131230870;
	public static final int DRAWABLE_16 = 2131230871;
	public static final int DRAWABLE_17 = 2131230872;
	public static final int DRAWABLE_18 = 2131230873;
	public static final int DRAWABLE_19 = 2131230874;
	public static final int DRAWABLE_20 = 2131230875;
	public static final int DRAWABLE_21 = 2131230876;
	public static final int DRAWABLE_22 = 2131230877;
	public static final int DRAWABLE_23 = 2131230878;
	public static final int DRAWABLE_24 = 2131230879;
	public static final int DRAWABLE_25 = 2131230880;
	public static final int DRAWABLE_26 = 2131230881;
	public static final int DRAWABLE_27 = 2131230903;
	public static final int DRAWABLE_28 = 2131230904;
	public static final int DRAWABLE_29 = 2131231001;
	public static final int DRAWABLE_30 = 2131231002;
	public static final int DRAWABLE_31 = 2131231003;
	public static final int DRAWABLE_32 = 2131231004;
	public static final int DRAWABLE_33 = 2131231005;
	}
	
	/**
	 * VIEW_1 to VIEW_23 rise from 2131296681 to 2131297062. VIEW_24 to VIEW_49 restart lower at
	 * 2131296307 and climb to 2131296680, one below VIEW_1.
	 */
	public static final class ViewIds {	
	public static final int VIEW_1 = 2131296681;
	public static final int VIEW_2 = 2131296682;
	public static final int VIEW_3 = 2131296715;
	public static final int VIEW_4 = 2131296764;
	public static final int VIEW_5 = 2131296765;
	public static final int VIEW_6 = 2131296766;
	public static final int VIEW_7 = 2131296767;
	public static final int VIEW_8 = 2131296768;
	public static final int VIEW_9 = 2131296818;
	public static final int VIEW_10 = 2131296821;
	public static final int VIEW_11 = 2131296824;
	public static final int VIEW_12 = 2131296890;
	public static final int VIEW_13 = 2131296891;
	public static final int VIEW_14 = 2131296894;
	public static final int VIEW_15 = 2131296913;
	public static final int VIEW_16 = 2131296914;
	public static final int VIEW_17 = 2131296915;
	public static final int VIEW_18 = 2131296922;
	public static final int VIEW_19 = 2131296924;
	public static final int VIEW_20 = 2131297004;
	public static final int VIEW_21 = 2131297006;
	public static final int VIEW_22 = 2131297013;
	public static final int VIEW_23 = 2131297062;
	public static final int VIEW_24 = 2131296307;
	public static final int VIEW_25 = 2131296316;
	public static final int VIEW_26 = 2131296318;
	public static final int VIEW_27 = 2131296319;
	public static final int VIEW_28 = 2131296325;
	public static final int VIEW_29 = 2131296326;
	public static final int VIEW_30 = 2131296329;
	public static final int VIEW_31 = 2131296330;
	public static final int VIEW_32 = 2131296339;
	public static final int VIEW_33 = 2131296340;
	public static final int VIEW_34 = 2131296347;
	public static final int VIEW_35 = 2131296348;
	public static final int VIEW_36 = 2131296396;
	public static final int VIEW_37 = 2131296435;
	public static final int VIEW_38 = 2131296454;
	public static final int VIEW_39 = 2131296461;
	public static final int VIEW_40 = 2131296523;
	public static final int VIEW_41 = 2131296524;
	public static final int VIEW_42 = 2131296549;
	public static final int VIEW_43 = 2131296626;
	public static final int VIEW_44 = 2131296628;
	public static final int VIEW_45 = 2131296629;
	public static final int VIEW_46 = 2131296659;
	public static final int VIEW_47 = 2131296664;
	public static final int VIEW_48 = 2131296677;
	public static final int VIEW_49 = 2131296680;
	}
	
	/**
	 * Three ids that are not consecutive: they differ by 4 and then by 13.
	 */
	public static final class IntegerIds {	
	public static final int INTEGER_1 = 2131361796;
	public static final int INTEGER_2 = 2131361800;
	public static final int INTEGER_3 = 2131361813;
	}
	
	/**
	 * LAYOUT_1 to LAYOUT_15 are fifteen consecutive values, from 2131493040 to 2131493054.
	 */
	public static final class LayoutIds {	
	public static final int LAYOUT_1 = 2131493040;
	public static final int LAYOUT_2 = 2131493041;
	public static final int LAYOUT_3 = 2131493042;
	public static final int LAYOUT_4 = 2131493043;
	public static final int LAYOUT_5 = 2131493044;
	public static final int LAYOUT_6 = 2131493045;
	public static final int LAYOUT_7 = 2131493046;
	public static final int LAYOUT_8 = 2131493047;
	public static final int LAYOUT_9 = 2131493048;
	public static final int LAYOUT_10 = 2131493049;
	public static final int LAYOUT_11 = 2131493050;
	public static final int LAYOUT_12 = 2131493051;
	public static final int LAYOUT_13 = 2131493052;
	public static final int LAYOUT_14 = 2131493053;
	public static final int LAYOUT_15 = 2131493054;
	}
	
	/**
	 * Most string ids are literal constants. STRING_5 and SCREEN_DENSITY get their values in other
	 * ways, as described on each.
	 */
	public static final class StringIds {	
	/**
	 * STRING_1 and STRING_2 come just after STRING_30 (2131821518), so here too the named order
	 * differs from numeric order.
	 */
	public static final int STRING_1 = 2131821519;
	public static final int STRING_2 = 2131821520;
	public static final int STRING_3 = 2131821597;
	public static final int STRING_4 = 2131821599;
	/**
	 * Declared without a value and assigned in the static block below, so it is not a compile-time
	 * constant. Other classes read it at run time instead of copying it, and it cannot serve as a
	 * switch case label.
	 */
	public static final int STRING_5;
	/**
	 * STRING_6 to STRING_23 are consecutive, from 2131821449 to 2131821466.
	 */
	public static final int STRING_6 = 2131821449;
	public static final int STRING_7 = 2131821450;
	public static final int STRING_8 = 2131821451;
	public static final int STRING_9 = 2131821452;
	public static final int STRING_10 = 2131821453;
	public static final int STRING_11 = 2131821454;
	public static final int STRING_12 = 2131821455;
	public static final int STRING_13 = 2131821456;
	public static final int STRING_14 = 2131821457;
	public static final int STRING_15 = 2131821458;
	public static final int STRING_16 = 2131821459;
	public static final int STRING_17 = 2131821460;
	public static final int STRING_18 = 2131821461;
	public static final int STRING_19 = 2131821462;
	public static final int STRING_20 = 2131821463;
	public static final int STRING_21 = 2131821464;
	public static final int STRING_22 = 2131821465;
	public static final int STRING_23 = 2131821466;
	/**
	 * STRING_24 to STRING_30 form a separate run, from 2131821512 to 2131821518.
	 */
	public static final int STRING_24 = 2131821512;
	public static final int STRING_25 = 2131821513;
	public static final int STRING_26 = 2131821514;
	public static final int STRING_27 = 2131821515;
	public static final int STRING_28 = 2131821516;
	public static final int STRING_29 = 2131821517;
	public static final int STRING_30 = 2131821518;
	/**
	 * Copies its value from a generated R class in another package, so it follows that class
	 * rather than holding a literal. It is a compile-time constant only if that field is one.
	 */
	public static final int SCREEN_DENSITY = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.screen_density;

	static {
		// Runs once when StringIds is initialized. The compiler requires the blank final STRING_5
		// to be assigned exactly once, here.
		STRING_5 = 2131821427;
	}
	}
	
	/**
	 * STYLE_1 to STYLE_10 are consecutive, from 2131886479 to 2131886488. STYLE_11 and STYLE_12
	 * form a pair, and STYLE_13 stands alone.
	 */
	public static final class StyleIds {	
	public static final int STYLE_1 = 2131886479;
	public static final int STYLE_2 = 2131886480;
	public static final int STYLE_3 = 2131886481;
	public static final int STYLE_4 = 2131886482;
	public static final int STYLE_5 = 2131886483;
	public static final int STYLE_6 = 2131886484;
	public static final int STYLE_7 = 2131886485;
	public static final int STYLE_8 = 2131886486;
	public static final int STYLE_9 = 2131886487;
	public static final int STYLE_10 = 2131886488;
	public static final int STYLE_11 = 2131886720;
	public static final int STYLE_12 = 2131886721;
	public static final int STYLE_13 = 2131886831;
	}
	
	/**
	 * Mixes plain int values with int arrays. The ints are small and restart at 0 several times,
	 * so many share a value (STYLEABLE_8, STYLEABLE_20 and STYLEABLE_22 are all 0), and a value
	 * alone does not identify an entry.
	 */
	public static final class StyleableIds {	
	/**
	 * STYLEABLE_1 to STYLEABLE_7 run from 3 to 9, with no 0 to 2 at the start, unlike the later
	 * runs.
	 */
	public static final int STYLEABLE_1 = 3;
	public static final int STYLEABLE_2 = 4;
	public static final int STYLEABLE_3 = 5;
	public static final int STYLEABLE_4 = 6;
	public static final int STYLEABLE_5 = 7;
	public static final int STYLEABLE_6 = 8;
	public static final int STYLEABLE_7 = 9;
	/**
	 * STYLEABLE_8 to STYLEABLE_19 count 0 to 11, twelve values, the same as the number of entries
	 * in STYLEABLE_54.
	 */
	public static final int STYLEABLE_8 = 0;
	public static final int STYLEABLE_9 = 1;
	public static final int STYLEABLE_10 = 2;
	public static final int STYLEABLE_11 = 3;
	public static final int STYLEABLE_12 = 4;
	public static final int STYLEABLE_13 = 5;
	public static final int STYLEABLE_14 = 6;
	public static final int STYLEABLE_15 = 7;
	public static final int STYLEABLE_16 = 8;
	public static final int STYLEABLE_17 = 9;
	public static final int STYLEABLE_18 = 10;
	public static final int STYLEABLE_19 = 11;
	public static final int STYLEABLE_20 = 0;
	public static final int STYLEABLE_21 = 1;
	public static final int STYLEABLE_22 = 0;
	public static final int STYLEABLE_23 = 1;
	public static final int STYLEABLE_24 = 2;
	public static final int STYLEABLE_25 = 0;
	public static final int STYLEABLE_26 = 1;
	public static final int STYLEABLE_27 = 2;
	public static final int STYLEABLE_28 = 0;
	public static final int STYLEABLE_29 = 1;
	public static final int STYLEABLE_30 = 2;
	public static final int STYLEABLE_31 = 0;
	public static final int STYLEABLE_32 = 1;
	/**
	 * STYLEABLE_33 to STYLEABLE_39 count 0 to 6, seven values, the same as the number of entries
	 * in STYLEABLE_51.
	 */
	public static final int STYLEABLE_33 = 0;
	public static final int STYLEABLE_34 = 1;
	public static final int STYLEABLE_35 = 2;
	public static final int STYLEABLE_36 = 3;
	public static final int STYLEABLE_37 = 4;
	public static final int STYLEABLE_38 = 5;
	public static final int STYLEABLE_39 = 6;
	public static final int STYLEABLE_40 = 0;
	public static final int STYLEABLE_41 = 1;
	public static final int STYLEABLE_42 = 2;
	public static final int STYLEABLE_43 = 3;
	public static final int STYLEABLE_44 = 4;
	public static final int STYLEABLE_45 = 5;
	public static final int STYLEABLE_46 = 0;
	public static final int STYLEABLE_47 = 1;
	public static final int STYLEABLE_48 = 2;
	/**
	 * Each array lists its values in ascending order, with the 1684 values before the 2130 ones.
	 * Inserting an entry shifts the position of every entry after it. This array is ATTR_2
	 * preceded by two other values.
	 */
	public static final int[] STYLEABLE_49 = new int[] { 16843173, 16843551, 2130968620 };
	/**
	 * Made of ATTR_19 and ATTR_27, in that order.
	 */
	public static final int[] STYLEABLE_50 = new int[] { 2130968982, 2130969215 };
	/**
	 * The value 16842931 followed by ATTR_20 to ATTR_25; seven entries.
	 */
	public static final int[] STYLEABLE_51 = new int[] { 16842931, 2130968989, 2130968990, 2130968991, 2130969035, 2130969044, 2130969045 };
	/**
	 * ATTR_8 to ATTR_13 in order; six entries.
	 */
	public static final int[] STYLEABLE_52 = new int[] { 2130968903, 2130968904, 2130968905, 2130968906, 2130968907, 2130968908 };
	/**
	 * Five values from outside AttrIds, then ATTR_7, ATTR_14, ATTR_15, ATTR_16 and ATTR_1; ten
	 * entries.
	 */
	public static final int[] STYLEABLE_53 = new int[] { 16844082, 16844083, 16844095, 16844143, 16844144, 2130968901, 2130968909, 2130968910, 2130968911, 2130969340 };
	/**
	 * Twelve entries, none of them taken from AttrIds.
	 */
	public static final int[] STYLEABLE_54 = new int[] { 16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051 };
	/**
	 * Starts with 16843173, the same first value as STYLEABLE_49.
	 */
	public static final int[] STYLEABLE_55 = new int[] { 16843173, 16844052 };
	/**
	 * ATTR_4, ATTR_17 and ATTR_18.
	 */
	public static final int[] STYLEABLE_56 = new int[] { 2130968741, 2130968947, 2130968948 };
	/**
	 * ATTR_3, ATTR_5 and ATTR_26; three entries.
	 */
	public static final int[] STYLEABLE_57 = new int[] { 2130968686, 2130968772, 2130969162 };
	}
}
