package app.resize;

import annotations.NonNull2;

/**
 * Returns the input instance itself, unchanged.
 */
public class IdentityScaler implements Scaler {
	@Override
	public @NonNull2 Size2 scale(@NonNull2 Size2 original) {
		return original;
	}
}
