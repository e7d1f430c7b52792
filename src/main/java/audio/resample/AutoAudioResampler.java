/*
 * Picks the resampler that matches the direction of the rate change.
 */
package audio.resample;

import androidx.annotation.NonNull;

import java.nio.ShortBuffer;

public class AutoAudioResampler implements AudioResampler
{
	@Override
	public void resample(@NonNull ShortBuffer inputBuffer, int inputRate,
						 @NonNull ShortBuffer outputBuffer, int outputRate, int channels)
	{
		// For example 22050 to 44100 goes to the upsampler, 48000 to 44100 to the downsampler, and
		// equal rates are copied unchanged; each target still checks its own preconditions.
		if (inputRate < outputRate) {
			upsampler.resample(inputBuffer, inputRate, outputBuffer, outputRate, channels);
		} else if (inputRate > outputRate) {
			downsampler.resample(inputBuffer, inputRate, outputBuffer, outputRate, channels);
		} else {
			passThrough.resample(inputBuffer, inputRate, outputBuffer, outputRate, channels);
		}
	}
}
