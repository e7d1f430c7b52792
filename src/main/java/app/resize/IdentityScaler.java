/*
 * Scaler that returns its input unchanged, as a no-op step.
 */
package app.resize;

import androidx.annotation.NonNull;

public class IdentityScaler implements Scaler {
	@Override
	public @NonNull Size2 scale(@NonNull Size2 original) {
		return original;
	}
}
