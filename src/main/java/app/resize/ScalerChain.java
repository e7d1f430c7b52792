package app.resize;

import annotations.NonNull2;

import java.util.ArrayList;
import java.util.List;

public class ScalerChain implements Scaler {

	public final List<Scaler> scalers = new ArrayList<Scaler>();
	
	public ScalerChain() {
		
	}
	
	public ScalerChain(@NonNull2 Scaler ...scalers) {
		for (Scaler s:scalers) {
			addScaler(s);
		}
	}
	
	/**
	 * Applies scalers in insertion order, each on the previous result. An empty chain returns the
	 * original, and the first exception stops the chain.
	 */
	@Override
	public @NonNull2 Size2 scale(@NonNull2 Size2 original) throws Exception {
		Size2 processed = original;
		for (Scaler scaler:scalers) {
			processed = scaler.scale(processed);
		}
		return processed;
	}

	public void addScaler(@NonNull2 Scaler scaler) {
		scalers.add(scaler);
	}
}
