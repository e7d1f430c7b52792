/*
 * Scaler that ignores its input and returns the one Size2 given at construction, with orientation
 * normalised by Size2.
 */
package app.resize;

import androidx.annotation.NonNull;

public class FixedScaler implements Scaler {
	public final Size2 targetSize;
	
	public FixedScaler(int width, int height) {
		targetSize = new Size2(width, height);
	}
	
	public FixedScaler(@NonNull Size2 targetSize) {
		this.targetSize = targetSize;
	}

	@Override
	public @NonNull Size2 scale(@NonNull Size2 original) {
		return targetSize;
	}

}
