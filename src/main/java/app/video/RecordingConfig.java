/*
 * Holds recording settings as plain fields with no behaviour of its own: mutable static fallback
 * values, fixed default constants, static values shared by every instance, and per-instance
 * selections that start unset.
 */
package app.video;

import android.annotation.SuppressLint;

import java.util.List;

@SuppressLint("InlinedApi")
@SuppressWarnings({"all"})
public class RecordingConfig extends CameraFormats
{
    // The FALLBACK_ fields start at the same values as the matching DEFAULT_ constants, but they
    // are not final, so any code can reassign them at runtime and the change is seen by all
    // instances.
    public static int FALLBACK_QUALITY_LEVEL = 5;
    public static int FALLBACK_AUDIO_BIT_RATE = 131072;
    public static int FALLBACK_FILE_FORMAT = 2;
    public static int FALLBACK_AUDIO_CODEC = 3;
    public static int FALLBACK_AUDIO_SAMPLE_RATE = 44100;
    public static int FALLBACK_AUDIO_SOURCE = 1;
    public static int FALLBACK_VIDEO_SOURCE = 2;

    public static final int DEFAULT_MAX_DURATION = 0;
    public static final long DEFAULT_MAX_FILE_SIZE = 0L;
    public static final String DEFAULT_FILE_PATH = null;
    public static final int DEFAULT_FILE_FORMAT = 2;
    public static final int DEFAULT_QUALITY_LEVEL = 5;
    public static final int DEFAULT_AUDIO_BIT_RATE = 131072;
    public static final int DEFAULT_AUDIO_CHANNELS = 2;
    public static final int DEFAULT_AUDIO_CODEC = 3;
    public static final int DEFAULT_AUDIO_SAMPLE_RATE = 44100;
    public static final int DEFAULT_AUDIO_SOURCE = 1;
    public static final int DEFAULT_VIDEO_BIT_RATE = 1258291;
    public static final int DEFAULT_VIDEO_CODEC = 2;
    public static final int DEFAULT_VIDEO_FRAME_RATE = 30;

    // Static state shared across all instances; lastQualityIndex starts at 0, the Java default for
    // an int field.
    public static int lastQualityIndex;
    public static long lastFileSize = 0L;
    public static String lastFilePath = null;
    public static int sharedFileFormat = 2;

    // -1 and null mark a selection not yet made; the list fields also start as null rather than
    // empty, so readers must check for null first.
    public int qualityLevel = -1;
    public Resolution primaryTrack = null;
    public Resolution secondaryTrack = null;
    public Integer trackId = null;
    public FrameRateRange errorInfo = null;
    public List<Resolution> primaryTracks = null;
    public List<Resolution> secondaryTracks = null;
    public List<Integer> trackIds = null;
    public List<FrameRateRange> errorInfos = null;

}
