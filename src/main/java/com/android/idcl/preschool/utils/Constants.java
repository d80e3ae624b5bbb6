package com.android.idcl.preschool.utils;

import com.selrovel.preschool.R;

import java.util.Arrays;

/**
 * The app's item lists and the sizes worked out from the screen. The number lists share their
 * index: entry i is the number i+1 in num_1to100, SPK_NUMBER, STRING_NUMBER and IMAGE_NUMBER.
 */
public class Constants {
	public static final int GRID_TYPE_1to10 = 0;
	public static final int GRID_TYPE_1to100 = 1;

	// Set by Utils.setApplicationItemSize from the screen size
	public static int CHAR_WIDTH, CHAR_HEIGHT;
	public static int ANIMATOR_WIDTH, ANIMATOR_HEIGHT;
	public static int DRAWING_WIDTH, DRAWING_HEIGHT;
	public static int BALL_WIDTH, BALL_HEIGHT;

	/**
	 * How far the second digit of a two-digit number moves back towards the first, for the boxes
	 * 120x140, 200x240, 300x360, 400x480, 600x720, 800x960 and 1200x1440 in that order.
	 */
	public static final int[] NUM_PADDING_TWO_DIGIT = { 12, 20, 30, 40, 60, 80, 120 };

	public static final int[] num_1to100 = {
			R.drawable.num_1, R.drawable.num_2, R.drawable.num_3, R.drawable.num_4, R.drawable.num_5, R.drawable.num_6,
			R.drawable.num_7, R.drawable.num_8, R.drawable.num_9, R.drawable.num_10, R.drawable.num_11, R.drawable.num_12,
			R.drawable.num_13, R.drawable.num_14, R.drawable.num_15, R.drawable.num_16, R.drawable.num_17, R.drawable.num_18,
			R.drawable.num_19, R.drawable.num_20, R.drawable.num_21, R.drawable.num_22, R.drawable.num_23, R.drawable.num_24,
			R.drawable.num_25, R.drawable.num_26, R.drawable.num_27, R.drawable.num_28, R.drawable.num_29, R.drawable.num_30,
			R.drawable.num_31, R.drawable.num_32, R.drawable.num_33, R.drawable.num_34, R.drawable.num_35, R.drawable.num_36,
			R.drawable.num_37, R.drawable.num_38, R.drawable.num_39, R.drawable.num_40, R.drawable.num_41, R.drawable.num_42,
			R.drawable.num_43, R.drawable.num_44, R.drawable.num_45, R.drawable.num_46, R.drawable.num_47, R.drawable.num_48,
			R.drawable.num_49, R.drawable.num_50, R.drawable.num_51, R.drawable.num_52, R.drawable.num_53, R.drawable.num_54,
			R.drawable.num_55, R.drawable.num_56, R.drawable.num_57, R.drawable.num_58, R.drawable.num_59, R.drawable.num_60,
			R.drawable.num_61, R.drawable.num_62, R.drawable.num_63, R.drawable.num_64, R.drawable.num_65, R.drawable.num_66,
			R.drawable.num_67, R.drawable.num_68, R.drawable.num_69, R.drawable.num_70, R.drawable.num_71, R.drawable.num_72,
			R.drawable.num_73, R.drawable.num_74, R.drawable.num_75, R.drawable.num_76, R.drawable.num_77, R.drawable.num_78,
			R.drawable.num_79, R.drawable.num_80, R.drawable.num_81, R.drawable.num_82, R.drawable.num_83, R.drawable.num_84,
			R.drawable.num_85, R.drawable.num_86, R.drawable.num_87, R.drawable.num_88, R.drawable.num_89, R.drawable.num_90,
			R.drawable.num_91, R.drawable.num_92, R.drawable.num_93, R.drawable.num_94, R.drawable.num_95, R.drawable.num_96,
			R.drawable.num_97, R.drawable.num_98, R.drawable.num_99, R.drawable.num_100
	};

	public static final int[] SPK_NUMBER = {
			R.raw.num_1, R.raw.num_2, R.raw.num_3, R.raw.num_4, R.raw.num_5, R.raw.num_6,
			R.raw.num_7, R.raw.num_8, R.raw.num_9, R.raw.num_10, R.raw.num_11, R.raw.num_12,
			R.raw.num_13, R.raw.num_14, R.raw.num_15, R.raw.num_16, R.raw.num_17, R.raw.num_18,
			R.raw.num_19, R.raw.num_20, R.raw.num_21, R.raw.num_22, R.raw.num_23, R.raw.num_24,
			R.raw.num_25, R.raw.num_26, R.raw.num_27, R.raw.num_28, R.raw.num_29, R.raw.num_30,
			R.raw.num_31, R.raw.num_32, R.raw.num_33, R.raw.num_34, R.raw.num_35, R.raw.num_36,
			R.raw.num_37, R.raw.num_38, R.raw.num_39, R.raw.num_40, R.raw.num_41, R.raw.num_42,
			R.raw.num_43, R.raw.num_44, R.raw.num_45, R.raw.num_46, R.raw.num_47, R.raw.num_48,
			R.raw.num_49, R.raw.num_50, R.raw.num_51, R.raw.num_52, R.raw.num_53, R.raw.num_54,
			R.raw.num_55, R.raw.num_56, R.raw.num_57, R.raw.num_58, R.raw.num_59, R.raw.num_60,
			R.raw.num_61, R.raw.num_62, R.raw.num_63, R.raw.num_64, R.raw.num_65, R.raw.num_66,
			R.raw.num_67, R.raw.num_68, R.raw.num_69, R.raw.num_70, R.raw.num_71, R.raw.num_72,
			R.raw.num_73, R.raw.num_74, R.raw.num_75, R.raw.num_76, R.raw.num_77, R.raw.num_78,
			R.raw.num_79, R.raw.num_80, R.raw.num_81, R.raw.num_82, R.raw.num_83, R.raw.num_84,
			R.raw.num_85, R.raw.num_86, R.raw.num_87, R.raw.num_88, R.raw.num_89, R.raw.num_90,
			R.raw.num_91, R.raw.num_92, R.raw.num_93, R.raw.num_94, R.raw.num_95, R.raw.num_96,
			R.raw.num_97, R.raw.num_98, R.raw.num_99, R.raw.num_100
	};

	public static final int[] SPK_ABC = {
			R.raw.abc_a, R.raw.abc_b, R.raw.abc_c, R.raw.abc_d, R.raw.abc_e, R.raw.abc_f,
			R.raw.abc_g, R.raw.abc_h, R.raw.abc_i, R.raw.abc_j, R.raw.abc_k, R.raw.abc_l,
			R.raw.abc_m, R.raw.abc_n, R.raw.abc_o, R.raw.abc_p, R.raw.abc_q, R.raw.abc_r,
			R.raw.abc_s, R.raw.abc_t, R.raw.abc_u, R.raw.abc_v, R.raw.abc_w, R.raw.abc_x,
			R.raw.abc_y, R.raw.abc_z
	};

	/**
	 * The images of the digits 0..9, indexed by the digit.
	 */
	static final int[] DIGIT_IMAGE = {
			R.drawable.digit_0, R.drawable.digit_1, R.drawable.digit_2, R.drawable.digit_3, R.drawable.digit_4,
			R.drawable.digit_5, R.drawable.digit_6, R.drawable.digit_7, R.drawable.digit_8, R.drawable.digit_9
	};

	public static final String[] STRING_NUMBER = new String[100];
	public static final String[] WORKSHEET_CHECK_LIST = new String[100];
	/**
	 * IMAGE_NUMBER[i] holds one digit image for each digit of the number i+1, left to right.
	 */
	public static final int[][] IMAGE_NUMBER = new int[100][];

	static {
		String[] ones = { "", "ONE", "TWO", "THREE", "FOUR", "FIVE", "SIX", "SEVEN", "EIGHT", "NINE", "TEN",
				"ELEVEN", "TWELVE", "THIRTEEN", "FOURTEEN", "FIFTEEN", "SIXTEEN", "SEVENTEEN", "EIGHTEEN", "NINETEEN" };
		String[] tens = { "", "", "TWENTY", "THIRTY", "FORTY", "FIFTY", "SIXTY", "SEVENTY", "EIGHTY", "NINETY" };
		for (int number = 1; number <= 100; number++) {
			STRING_NUMBER[number - 1] = (number == 100) ? "ONE HUNDRED" : (number < 20) ? ones[number]
					: tens[number / 10] + (number % 10 == 0 ? "" : " " + ones[number % 10]);
			WORKSHEET_CHECK_LIST[number - 1] = String.valueOf(number);
			String digits = String.valueOf(number);
			IMAGE_NUMBER[number - 1] = new int[digits.length()];
			for (int i = 0; i < digits.length(); i++) {
				IMAGE_NUMBER[number - 1][i] = DIGIT_IMAGE[digits.charAt(i) - '0'];
			}
		}
	}

	/**
	 * Grid thumbnails: the numbers 1..10 for type 0, one row image per ten for type 1.
	 */
	public static final int[][] GRID_ITEM_IMG_LIST = {
			Arrays.copyOf(num_1to100, 10),
			{ R.drawable.row_1, R.drawable.row_2, R.drawable.row_3, R.drawable.row_4, R.drawable.row_5,
			  R.drawable.row_6, R.drawable.row_7, R.drawable.row_8, R.drawable.row_9, R.drawable.row_10 }
	};

	/**
	 * Number tracing items, one glyph each; row 0 (letters) is not used by this app.
	 */
	public static final String[][] ALPHAPAINT_ALPHANUMERIC_LIST = {
			{},
			{ "0", "1", "2", "3", "4", "5", "6", "7", "8", "9" }
	};

	public static final int[][] ALPHAPAINT_SPEAK_LIST = {
			{},
			{ R.raw.zero, R.raw.num_1, R.raw.num_2, R.raw.num_3, R.raw.num_4, R.raw.num_5,
			  R.raw.num_6, R.raw.num_7, R.raw.num_8, R.raw.num_9 }
	};

	/**
	 * Pictures to colour: each is opaque where it is drawn and transparent where it is coloured.
	 */
	public static final int[] number_bg_object = {
			R.drawable.object_1, R.drawable.object_2, R.drawable.object_3, R.drawable.object_4
	};
}
