/*
 * Copies audio unchanged when input and output rates are equal.
 */
package audio.resample;

import androidx.annotation.NonNull;

import java.nio.ShortBuffer;

public class PassThroughAudioResampler implements AudioResampler
{
	@Override
	public void resample(@NonNull ShortBuffer inputBuffer, int inputRate,
						 @NonNull ShortBuffer outputBuffer, int outputRate, int channels)
	{
		if (inputRate != outputRate) {
			throw new IllegalArgumentException("Illegal use of PassThroughAudioResampler");
		}
		// Copies every remaining sample and advances both buffers; if outputBuffer has less room,
		// java.nio throws BufferOverflowException before copying anything.
		outputBuffer.put(inputBuffer);
	}
}
