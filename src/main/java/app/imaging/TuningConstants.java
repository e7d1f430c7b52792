/*
 * Constant-only interface whose fields are implicitly public static final and are inlined into the
 * classes that use them.
 */
package app.imaging;

public interface TuningConstants {
  public static final int SAMPLE_COUNT = 2;

  public static final int WINDOW_SIZE = 40;

  public static final int MAX_FRAMES = 60;

  public static final int MIN_FRAMES = 30;

  /**
   * The two factors sit 5% on either side of 1; for example, 400 × 1.05 gives 420.
   */
  public static final float UPPER_FACTOR = 1.05f;

  public static final float LOWER_FACTOR = 0.95f;

  public static final double LOW_THRESHOLD = 0.02;

  public static final double HIGH_THRESHOLD = 0.02;

	/**
	 * SIZE_MAX is three times LIMIT (3 × 650 = 1950), and STEP is one tenth of LIMIT.
	 */
	public static final float SIZE_LOW = 400f;
	public static final float SIZE_MID = 400f;
	public static final float SIZE_HIGH = 650f;
	public static final float SIZE_MAX = 1950f;
	public static final float STEP = 65f;
	public static final float LIMIT = 650f;
}
