/*
 * Raises the sample rate of interleaved mono or stereo audio by repeating frames, spreading the
 * repeats evenly among the original frames.
 */
package audio.resample;

import androidx.annotation.NonNull;

import java.nio.ShortBuffer;

public class UpsampleAudioResampler implements AudioResampler
{
	@Override
	public void resample(@NonNull ShortBuffer inputBuffer, int inputRate,
						 @NonNull ShortBuffer outputBuffer, int outputRate, int channels)
	{
		if (inputRate > outputRate) {
			throw new IllegalArgumentException("Illegal use of UpsampleAudioResampler");
		} else if ((channels != 1) && (channels != 2)) {
			throw new IllegalArgumentException("Illegal use of UpsampleAudioResampler. Channels:" + channels);
		}
		int inputFrames = inputBuffer.remaining() / channels;
		// For example 2 frames from 22050 to 44100 give ceil(2 * 2) = 4 output frames, so 2 extra.
		int outputFrames = (int) Math.ceil((double) outputRate / inputRate * inputFrames);
		float inputPosition, extraPosition;
		int extraFrames; // extra frames to be inserted

		extraFrames = outputFrames - inputFrames;

		float totalInputFrames = inputFrames;
		float totalExtraFrames = extraFrames;
		inputPosition = (float) inputFrames / inputFrames;
		// Both shares start at 1, so the first step always copies a real frame, which
		// previousSample needs to read back; with no extra frames this is 0/0, a NaN that the
		// extraFrames == 0 test bypasses.
		extraPosition = (float) extraFrames / extraFrames;
		while ((inputFrames > 0) || (extraFrames > 0)) {
			// Trace for input a, b with 2 extras: copy a (1 vs 1), repeat a (0.5 vs 1), copy b
			// (0.5 vs 0.5), repeat b (0 vs 0.5), giving a a b b.
			if ((extraFrames == 0) || (inputPosition >= extraPosition)) {
				outputBuffer.put(inputBuffer.get());
				if (channels == 2) {
					outputBuffer.put(inputBuffer.get());
				}
				inputFrames--;
				inputPosition = inputFrames / totalInputFrames;
			} else {
				// In stereo the second call runs after the left sample has been written, so
				// reading two samples back then lands on the previous frame's right sample.
				outputBuffer.put(previousSample(outputBuffer, inputBuffer, 1, channels));
				if (channels == 2) {
					outputBuffer.put(previousSample(outputBuffer, inputBuffer, 2, channels));
				}
				extraFrames--;
				extraPosition = extraFrames / totalExtraFrames;
			}
		}
	}

	// Repeats the sample written one frame earlier to the given buffer
	public static short previousSample(@NonNull ShortBuffer outputBuffer, @NonNull ShortBuffer inputBuffer, int index, int channels) {
		// Absolute get does not move the position. It needs at least one full frame already
		// written to outputBuffer.
		return outputBuffer.get(outputBuffer.position() - channels);
	}

	/**
	 * For example ratio(22050, 44100) gives 0.5.
	 */
	public static float ratio(int inputRate, int outputRate) {
		return (float) inputRate / outputRate;
	}
}
