package com.android.idcl.preschool.utils;

/**
 * Screen sizes, flags, character box sizes and the glyph stroke tables that CharDisplay and
 * CharAnimator draw.
 */
public class IDCLConstants {
	/**
	 * Screen size in pixels, set by PreSchoolActivity.setCurrentScreenSize when the splash ends.
	 */
	public static int WIDTH = 480;
	public static int HEIGHT = 800;

	/**
	 * While set, a new DrawingSheet starts and clears to white instead of transparent.
	 */
	public static boolean DRAWINGSHEET_SET_BG_COLOR = false;
	public static final boolean USE_VECTOR_IMAGE = false;

	// Character boxes, named by their values
	public static final int CHAR_SMALL_WIDTH_120 = 120;
	public static final int CHAR_SMALL_HEIGHT_140 = 140;
	public static final int CHAR_NORMAL_WIDTH_200 = 200;
	public static final int CHAR_NORMAL_HEIGHT_240 = 240;
	public static final int CHAR_MEDIUM_WIDTH_300 = 300;
	public static final int CHAR_MEDIUM_HEIGHT_360 = 360;
	public static final int CHAR_BIG_WIDTH_400 = 400;
	public static final int CHAR_BIG_HEIGHT_480 = 480;
	public static final int CHAR_LARGE_WIDTH_600 = 600;
	public static final int CHAR_LARGE_HEIGHT_720 = 720;
	public static final int CHAR_XLARGE_WIDTH_800 = 800;
	public static final int CHAR_XLARGE_HEIGHT_960 = 960;
	public static final int CHAR_XXLARGE_WIDTH_1200 = 1200;
	public static final int CHAR_XXLARGE_HEIGHT_1440 = 1440;

	// Screen heights, named by their values
	public static final int DEVICE_SCREEN_HEIGHT_320 = 320;
	public static final int DEVICE_SCREEN_HEIGHT_480 = 480;
	public static final int DEVICE_SCREEN_HEIGHT_600 = 600;
	public static final int DEVICE_SCREEN_HEIGHT_800 = 800;
	public static final int DEVICE_SCREEN_HEIGHT_960 = 960;
	public static final int DEVICE_SCREEN_HEIGHT_1440 = 1440;
	public static final int DEVICE_SCREEN_HEIGHT_1920 = 1920;
	public static final int DEVICE_SCREEN_HEIGHT_2880 = 2880;

	/**
	 * The ten digits 0..9 in the 200x240 box. Each stroke is a line {0, startX, startY, endX,
	 * endY, count} or a clockwise arc {1, startX, startY, endX, endY, sweep, startAngle, 0,
	 * totalAngle} whose start and end points are a diameter of its circle. A closed loop turns
	 * 350 degrees, as a sweep of 360 is drawn as a whole oval that starts elsewhere.
	 */
	private static final int[][][] DIGITS = {
		// 0: top half circle, right side, bottom half circle, left side
		{ {1, 40, 90, 160, 90, 15, 180, 0, 180}, {0, 160, 90, 160, 150, 6},
		  {1, 40, 150, 160, 150, 15, 0, 0, 180}, {0, 40, 150, 40, 90, 6} },
		// 1: flag and stem
		{ {0, 65, 75, 110, 30, 6}, {0, 110, 30, 110, 210, 18} },
		// 2: hook, diagonal and base
		{ {1, 40, 90, 160, 90, 15, 180, 0, 225}, {0, 142, 132, 40, 210, 12}, {0, 40, 210, 165, 210, 12} },
		// 3: upper and lower bowls
		{ {1, 55, 75, 145, 75, 15, 180, 0, 270}, {1, 100, 120, 100, 210, 15, 270, 0, 270} },
		// 4: diagonal, bar and stem
		{ {0, 130, 30, 35, 160, 15}, {0, 35, 160, 170, 160, 13}, {0, 130, 30, 130, 210, 18} },
		// 5: top bar, left side and bowl
		{ {0, 160, 30, 60, 30, 10}, {0, 60, 30, 58, 112, 8}, {1, 100, 100, 100, 210, 15, 225, 0, 270} },
		// 6: stroke down from the top and the closed loop
		{ {0, 140, 30, 42, 145, 15}, {1, 40, 150, 160, 150, 15, 180, 0, 350} },
		// 7: top bar and diagonal
		{ {0, 35, 30, 165, 30, 13}, {0, 165, 30, 80, 210, 18} },
		// 8: upper and lower loops
		{ {1, 100, 30, 100, 120, 15, 90, 0, 350}, {1, 100, 120, 100, 210, 15, 270, 0, 350} },
		// 9: closed loop and stem
		{ {1, 40, 90, 160, 90, 15, 0, 0, 350}, {0, 160, 90, 150, 210, 12} }
	};

	/**
	 * [type][shape] -> strokes. Type 0 (letters) is not used by this app; type 1 holds the digits,
	 * indexed by the digit.
	 */
	public static final int[][][][] GRID_ITEM_ALPHANUMERIC_LIST = { {}, DIGITS };
	public static final int[][][][] GRID_ITEM_ALPHANUMERIC_SMALL_LIST = { {}, scale(CHAR_SMALL_WIDTH_120, CHAR_SMALL_HEIGHT_140) };
	public static final int[][][][] GRID_ITEM_ALPHANUMERIC_MEDIUM_LIST = { {}, scale(CHAR_MEDIUM_WIDTH_300, CHAR_MEDIUM_HEIGHT_360) };
	public static final int[][][][] GRID_ITEM_ALPHANUMERIC_BIG_LIST = { {}, scale(CHAR_BIG_WIDTH_400, CHAR_BIG_HEIGHT_480) };
	public static final int[][][][] GRID_ITEM_ALPHANUMERIC_LARGE_LIST = { {}, scale(CHAR_LARGE_WIDTH_600, CHAR_LARGE_HEIGHT_720) };
	public static final int[][][][] GRID_ITEM_ALPHANUMERIC_XLARGE_LIST = { {}, scale(CHAR_XLARGE_WIDTH_800, CHAR_XLARGE_HEIGHT_960) };
	public static final int[][][][] GRID_ITEM_ALPHANUMERIC_XXLARGE_LIST = { {}, scale(CHAR_XXLARGE_WIDTH_1200, CHAR_XXLARGE_HEIGHT_1440) };

	/**
	 * The digit strokes moved from the 200x240 box into a width x height box; counts, sweeps and
	 * angles stay.
	 */
	private static int[][][] scale(int width, int height) {
		int[][][] digits = new int[DIGITS.length][][];
		for (int d = 0; d < DIGITS.length; d++) {
			digits[d] = new int[DIGITS[d].length][];
			for (int s = 0; s < DIGITS[d].length; s++) {
				int[] stroke = DIGITS[d][s].clone();
				for (int i = 1; i <= 4; i++) {
					stroke[i] = stroke[i] * ((i % 2 == 1) ? width : height)
							/ ((i % 2 == 1) ? CHAR_NORMAL_WIDTH_200 : CHAR_NORMAL_HEIGHT_240);
				}
				digits[d][s] = stroke;
			}
		}
		return digits;
	}
}
