package video.processing;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import com.melrebex.diagnostics.AppLog;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

import app.util.FileRemover;

/**
 * Writes bitmaps as the frames of an H.264 MP4 (MediaCodec and MediaMuxer). When the file is
 * finished, a listener that is a screen returns RESULT_OK with its intent and closes.
 */
public class UploadDatabase {

    public interface Listener {
    }

    public final Listener listener;
    public final File output;
    public final int width;
    public final int height;
    public final double frameRate;
    public final int maxFrames;
    public int frameIndex = 0;
    public MediaCodec encoder;
    public MediaMuxer muxer;
    public int track = -1;
    public final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

    public UploadDatabase(Listener listener, File output, int width, int height, double frameRate, int maxFrames) throws IOException {
        this.listener = listener;
        this.output = output;
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
        this.maxFrames = maxFrames;
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
        format.setInteger(MediaFormat.KEY_BIT_RATE, width * height * 4);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, (int) Math.round(frameRate));
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
        encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        encoder.start();
        muxer = new MediaMuxer(output.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    }

    public void addFrame(Bitmap bitmap) {
        if (bitmap == null || frameIndex > maxFrames) return;
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        int index = encoder.dequeueInputBuffer(10000L);
        if (index >= 0) {
            ByteBuffer buffer = encoder.getInputBuffer(index);
            buffer.clear();
            buffer.put(toNv12(scaled));
            encoder.queueInputBuffer(index, 0, width * height * 3 / 2, (long) (frameIndex * 1000000L / frameRate), 0);
            frameIndex++;
        }
        drain(false);
    }

    public void finishWriting() {
        int index = encoder.dequeueInputBuffer(10000L);
        if (index >= 0) {
            encoder.queueInputBuffer(index, 0, 0, (long) (frameIndex * 1000000L / frameRate), MediaCodec.BUFFER_FLAG_END_OF_STREAM);
        }
        drain(true);
        encoder.stop();
        encoder.release();
        if (track >= 0) muxer.stop();
        muxer.release();
        new FileRemover(output).createChecksumFile();
        if (listener instanceof Activity) {
            final Activity screen = (Activity) listener;
            screen.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    screen.setResult(Activity.RESULT_OK, screen.getIntent());
                    screen.finish();
                }
            });
        }
    }

    public final void drain(boolean endOfStream) {
        while (true) {
            int index = encoder.dequeueOutputBuffer(info, 10000L);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!endOfStream) return;
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                track = muxer.addTrack(encoder.getOutputFormat());
                muxer.start();
            } else if (index >= 0) {
                ByteBuffer data = encoder.getOutputBuffer(index);
                if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) info.size = 0;
                if (info.size > 0 && track >= 0) muxer.writeSampleData(track, data, info);
                encoder.releaseOutputBuffer(index, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) return;
            } else {
                AppLog.error("UploadDatabase :: encoder status " + index);
                return;
            }
        }
    }

    public final byte[] toNv12(Bitmap bitmap) {
        int[] argb = new int[width * height];
        bitmap.getPixels(argb, 0, width, 0, 0, width, height);
        byte[] yuv = new byte[width * height * 3 / 2];
        int uv = width * height;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int c = argb[j * width + i];
                int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
                yuv[j * width + i] = (byte) Math.max(0, Math.min(255, ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16));
                if ((j & 1) == 0 && (i & 1) == 0) {
                    yuv[uv++] = (byte) Math.max(0, Math.min(255, ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128));
                    yuv[uv++] = (byte) Math.max(0, Math.min(255, ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128));
                }
            }
        }
        return yuv;
    }
}
