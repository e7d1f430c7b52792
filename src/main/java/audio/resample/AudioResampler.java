/*
 * Declares the resampling contract for interleaved 16-bit audio and exposes one shared instance of
 * each concrete resampler.
 */
package audio.resample;

import androidx.annotation.NonNull;

import java.nio.ShortBuffer;

public interface AudioResampler
{
	/**
	 * Interface fields are implicitly public static final, so these three objects are created once
	 * and shared by every caller.
	 */
	AudioResampler downsampler = new DownsampleAudioResampler();
	AudioResampler upsampler = new UpsampleAudioResampler();
	AudioResampler passThrough = new PassThroughAudioResampler();

	/**
	 * Reads frames from inputBuffer's position onward and appends the converted frames to
	 * outputBuffer, which must have room for them.
	 */
	void resample(@NonNull ShortBuffer inputBuffer, int inputRate,
				  @NonNull ShortBuffer outputBuffer, int outputRate,
				  int channels);
}
