package audio.resample;

import b.h0_2;

import java.nio.ShortBuffer;

public interface AudioResampler
{
	/**
	 * Shared stateless instances, so callers and AutoAudioResampler can reuse one object per
	 * direction.
	 */
	AudioResampler downsampler = new DownsampleAudioResampler();
	AudioResampler upsampler = new UpsampleAudioResampler();
	AudioResampler passThrough = new PassThroughAudioResampler();

	/**
	 * Buffers hold interleaved 16-bit samples; each resampler reads from inputBuffer's position
	 * and writes at outputBuffer's position.
	 */
	void resample(@h0_2 ShortBuffer inputBuffer, int inputRate,
				  @h0_2 ShortBuffer outputBuffer, int outputRate,
				  int channels);
}
