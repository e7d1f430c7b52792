/*
 * Contract for mapping one Size2 to another; implementations may throw checked exceptions.
 */
package app.resize;

import androidx.annotation.NonNull;

public interface Scaler {
	public @NonNull Size2 scale(@NonNull Size2 original) throws Exception;
}
