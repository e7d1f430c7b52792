/*
 * Scaler that multiplies both sides by a fraction in (0, 1], truncates, then rounds each down to
 * an even value. For example, 0.5 on 1921x1081 gives 960.5 and 540.5, truncated to 960 and 540.
 */
package app.resize;

import androidx.annotation.NonNull;

public class FractionScaler implements Scaler {

	public final float fraction;

	public FractionScaler(float fraction) {
		if (fraction <= 0 || fraction > 1.0f) {
			throw new IllegalArgumentException("Fraction must be > 0 and <= 1");
		}
		this.fraction = fraction;
	}

	@Override
	public @NonNull Size2 scale(@NonNull Size2 original) {
		int shortSide = (int) (fraction * original.getShortSide());
		int longSide = (int) (fraction * original.getLongSide());

		// round both sides down to even values
		shortSide = (shortSide % 2 == 0 ? shortSide : shortSide - 1);
		longSide = (longSide % 2 == 0 ? longSide : longSide - 1);

		// done
		return new Size2(shortSide, longSide);
	}
}
