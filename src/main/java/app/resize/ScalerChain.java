/*
 * Composite Scaler that feeds the size through each added scaler in insertion order, each step
 * taking the previous output. With none added it returns the input, and an exception from any step
 * propagates to the caller.
 */
package app.resize;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class ScalerChain implements Scaler {

	public final List<Scaler> scalers = new ArrayList<Scaler>();
	
	public ScalerChain() {
		
	}
	
	public ScalerChain(@NonNull Scaler ...scalers) {
		for (Scaler s:scalers) {
			addScaler(s);
		}
	}
	
	@Override
	public @NonNull Size2 scale(@NonNull Size2 original) throws Exception {
		Size2 processed = original;
		for (Scaler scaler:scalers) {
			processed = scaler.scale(processed);
		}
		return processed;
	}

	public void addScaler(@NonNull Scaler scaler) {
		scalers.add(scaler);
	}
}
