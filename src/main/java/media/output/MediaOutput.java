package media.output;

import android.media.MediaCodec;
import android.media.MediaFormat;

import app.media.MediaType;
import app.media.TrackStatus;

import androidx.annotation.NonNull;

import java.nio.ByteBuffer;

/**
 * Sink for encoded media; one instance may receive several media types, each identified by
 * MediaType.
 */
public interface MediaOutput {

    /** Starts the writing process for some media. */
    void start(@NonNull MediaType mediaType, @NonNull TrackStatus trackStatus);

    /**
     * The shown code gives no range or units for level.
     */
    void setLevel(int level);

    /** Sets the format for a media type. */
    void setFormat(@NonNull MediaType mediaType, @NonNull MediaFormat format);

    /**
     * Coordinates are passed as given, with no range check here.
     */
    void setLocation(double latitude, double longitude);

    /** Handles a sample to be written out. */
    void writeSample(@NonNull MediaType mediaType, @NonNull ByteBuffer buffer, @NonNull MediaCodec.BufferInfo info);

    /** Releases any resources. */
    void release();

    /** Stops writing media. */
    void stop();
}
