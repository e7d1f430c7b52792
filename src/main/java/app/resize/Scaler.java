package app.resize;

import annotations.NonNull2;

/**
 * Maps a source size to a target size. Implementations may throw, and a chain passes the exception
 * on.
 */
public interface Scaler {
	public @NonNull2 Size2 scale(@NonNull2 Size2 original) throws Exception;
}
