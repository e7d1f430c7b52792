/*
 * Scaler that shrinks a size until both sides fit their limits, keeping the aspect ratio, then
 * rounds each side down to an even value. Sizes already within both limits are returned unchanged.
 */
package app.resize;

import androidx.annotation.NonNull;

public class FitWithinScaler implements Scaler {

	public final int maxShortSide;
	public final int maxLongSide;

	public FitWithinScaler(int maxShortSide) {
		this.maxShortSide = maxShortSide;
		// With no long-side limit, only the short side constrains the result.
		this.maxLongSide = Integer.MAX_VALUE;
	}

	public FitWithinScaler(int maxShortSide, int maxLongSize) {
		this.maxShortSide = maxShortSide;
		this.maxLongSide = maxLongSize;
	}

	@Override
	public @NonNull
	Size2 scale(@NonNull Size2 original) {
		// not needed
		if (original.getShortSide() <= maxShortSide && original.getLongSide() <= maxLongSide) {
			return original;
		}

		// start scaling
		float ratioOriginalShort = ((float) original.getShortSide()) / maxShortSide;
		float ratioOriginalLong = ((float) original.getLongSide()) / maxLongSide;
		float aspectRatio = (float) original.getShortSide() / (float) original.getLongSide();

		int shortSide, longSide;
		// The side that exceeds its limit by more is pinned. Example: 1920x1080 with limits 720
		// and 1000 gives ratios 1.5 and 1.92, so the long side becomes 1000 and the short side
		// 1000*0.5625 = 562.
		if (ratioOriginalLong >= ratioOriginalShort) {
			// limit the long side
			longSide = maxLongSide;
			shortSide = (int) (longSide * aspectRatio);
		} else {
			// limit the short side
			shortSide = maxShortSide;
			longSide = (int) (shortSide / aspectRatio);
		}

		// round both sides down to even values
		shortSide = (shortSide % 2 == 0 ? shortSide : shortSide - 1);
		longSide = (longSide % 2 == 0 ? longSide : longSide - 1);

		// done
		return new Size2(shortSide, longSide);
	}
}
