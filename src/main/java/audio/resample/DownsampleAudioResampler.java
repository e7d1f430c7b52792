/*
 * Lowers the sample rate of interleaved mono or stereo audio by dropping whole frames, spreading
 * the drops evenly among the kept frames with no interpolation.
 */
package audio.resample;

import androidx.annotation.NonNull;

import java.nio.Buffer;
import java.nio.ShortBuffer;

public class DownsampleAudioResampler implements AudioResampler
{
	@Override
	public void resample(@NonNull ShortBuffer inputBuffer, int inputRate,
						 @NonNull ShortBuffer outputBuffer, int outputRate, int channels)
	{
		if (inputRate < outputRate) {
			throw new IllegalArgumentException("Illegal use of DownsampleAudioResampler");
		} else if ((channels != 1) && (channels != 2)) {
			throw new IllegalArgumentException("Illegal use of DownsampleAudioResampler. Channels:" + channels);
		}
		int inputFrames = inputBuffer.remaining() / channels;
		// Kept frames are rounded up; for example 4 frames from 44100 to 22050 give ceil(0.5 * 4)
		// = 2 kept and 2 to drop.
		int outputFrames = (int) Math.ceil((double) outputRate / inputRate * inputFrames);
		float outputPosition, dropPosition;
		int dropFrames; // input frames to be dropped

		dropFrames = inputFrames - outputFrames;

		float totalOutputFrames = outputFrames;
		float totalDropFrames = dropFrames;
		outputPosition = (float) outputFrames / outputFrames;
		// Both shares start at 1, so the first frame is always kept; with nothing to drop this is
		// 0/0, a float NaN, which the dropFrames <= 0 test bypasses.
		dropPosition = (float) dropFrames / dropFrames;
		// Whichever kind has the larger share left goes next. The loop stops once every kept
		// frame has been written.
		while (outputFrames > 0) {
			// Trace for 2 kept and 2 dropped: keep frame 0 (shares 1 vs 1), drop frame 1 (0.5 vs
			// 1), keep frame 2 (0.5 vs 0.5), then stop, leaving frame 3 unread in inputBuffer.
			if ((dropFrames <= 0) || (outputPosition >= dropPosition)) {
				outputBuffer.put(inputBuffer.get());
				if (channels == 2) {
					outputBuffer.put(inputBuffer.get());
				}
				outputFrames--;
				outputPosition = outputFrames / totalOutputFrames;
			} else {
				((Buffer) inputBuffer).position(inputBuffer.position() + channels);
				dropFrames--;
				dropPosition = dropFrames / totalDropFrames;
			}
		}
	}

	/**
	 * For example ratio(44100, 22050) gives 2.0.
	 */
	public static float ratio(int inputRate, int outputRate) {
		return (float) inputRate / outputRate;
	}
}
