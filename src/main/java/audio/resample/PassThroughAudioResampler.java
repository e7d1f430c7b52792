package audio.resample;

import b.h0_2;

import java.nio.ShortBuffer;

/**
 * Copies input unchanged and only accepts equal rates.
 */
public class PassThroughAudioResampler implements AudioResampler
{
	@Override
	public void resample(@h0_2 ShortBuffer inputBuffer, int inputRate,
						 @h0_2 ShortBuffer outputBuffer, int outputRate, int channels)
	{
		if (inputRate != outputRate) {
			throw new IllegalArgumentException("Illegal use of PassThroughAudioResampler");
		}
		// Moves all remaining input, advancing both buffer positions.
		outputBuffer.put(inputBuffer);
	}
}
