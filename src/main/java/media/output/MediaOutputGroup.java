/*
 * Sends each MediaOutput call to a fixed list of outputs, in the order given to the constructor,
 * so several sinks receive the same media. Each method just loops and forwards; if one output
 * throws, the loop stops and the later outputs miss that call.
 */
package media.output;

import android.media.MediaCodec;
import android.media.MediaFormat;

import app.media.MediaType;
import app.media.TrackStatus;

import androidx.annotation.NonNull;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

public class MediaOutputGroup implements MediaOutput {

    public final List<MediaOutput> outputs;

    public MediaOutputGroup(@NonNull MediaOutput... outputs) {
        // Arrays.asList wraps the varargs array in a fixed-size list backed by it, so outputs
        // cannot be added or removed; with no arguments the group does nothing.
        this.outputs = Arrays.asList(outputs);
    }

    @Override public void start(@NonNull MediaType mediaType, @NonNull TrackStatus trackStatus) {
        for (MediaOutput output : outputs) output.start(mediaType, trackStatus);
    }

    @Override public void setLevel(int level){
        for (MediaOutput output : outputs) output.setLevel(level);
    }

    @Override
    public void setFormat(@NonNull MediaType mediaType, @NonNull MediaFormat format) {
        for (MediaOutput output : outputs) output.setFormat(mediaType, format);
    }

    @Override public void setLocation(double latitude, double longitude) {
        for (MediaOutput output : outputs) output.setLocation(latitude, longitude);
    }

    @Override
    public void writeSample(@NonNull MediaType mediaType, @NonNull ByteBuffer buffer, @NonNull MediaCodec.BufferInfo info) {
        // Saved before the loop because an output may read the buffer by moving its position or
        // limit; e.g. position 0, limit 512 is restored after each write.
        int position = buffer.position();
        int limit = buffer.limit();
        // Every output sees the buffer with its original position and limit.
        for (MediaOutput output : outputs) {
            output.writeSample(mediaType, buffer, info);
            ((Buffer) buffer).position(position);
            ((Buffer) buffer).limit(limit);
        }
    }

    @Override public void release() {
        for (MediaOutput output : outputs) output.release();
    }

    @Override
    public void stop() {
        for (MediaOutput output : outputs) output.stop();
    }

}
