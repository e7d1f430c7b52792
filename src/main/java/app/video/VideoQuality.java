/*
 * Describes one video recording setup (frame size, bit rates, frame rate, codecs and an optional
 * platform camcorder profile id) and converts it to and from text. fromString tries four parsers
 * in order: fixed legacy names, height_bitrate_fps strings, widthxheight_bitrate_fps strings and
 * android_profile strings. If none matches, it falls back to the 720p default string.
 * toCamcorderProfile and updateCameraProfile map the stored profile id or the current height onto
 * a platform CamcorderProfile for a camera id, and applyCamcorderProfile copies a profile's values
 * back into the fields. JSON round trips carry only the quality name, size, video bit rate and
 * frame rate.
 */
package app.video;

import video.CameraInfoProvider;
import android.annotation.SuppressLint;
import android.content.Context;
import android.media.CamcorderProfile;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.camera.CameraIntegration;
import com.melrebex.diagnostics.AppLog;

import app.util.JsonUtils;
import app.util.Size2;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields are public and mutable. Every instance starts from the DEFAULT_ values and gets its own
 * Size2 of 1280x720, so the parsers below can change width and height in place without touching
 * other instances.
 */
public class VideoQuality extends JsonUtils {

    /**
     * Most of these constants have the same names and values as in RecordingConfig.
     */
    public static final int DEFAULT_FILE_FORMAT = 2;
    public static final int DEFAULT_AUDIO_CODEC = 3;
    public static final int DEFAULT_AUDIO_SAMPLE_RATE = 44100;
    public static final int DEFAULT_AUDIO_CHANNELS = 2;
    /**
     * 1258291 is 1.2 * 1024 * 1024 rounded down, which is the bit rate that "720p_1.2Mb_30fps"
     * parses to.
     */
    public static final int DEFAULT_VIDEO_BIT_RATE = 1258291;
    public static final int DEFAULT_VIDEO_SOURCE = 2;
    public static final int DEFAULT_VIDEO_FRAME_RATE = 30;
    public static final int DEFAULT_VIDEO_HEIGHT = 720;
    public static final int DEFAULT_VIDEO_WIDTH = 1280;

    /**
     * These four keys are the only ones written by toJsonObject and read by loadFromJson; the
     * audio, codec, file and profile fields are not carried through JSON.
     */
    public final static String KEY_VIDEO_QUALITY = "video_quality";
    public final static String KEY_VIDEO_SIZE = "video_size";
    public final static String KEY_VIDEO_BITRATE = "video_bitrate";
    public final static String KEY_VIDEO_FRAMERATE = "video_framerate";

    public static final int DEFAULT_MAX_DURATION = 0;
    public static final long DEFAULT_MAX_FILE_SIZE = 0;
    public static final String DEFAULT_FILE_PATH = null;
    public static final int DEFAULT_VIDEO_CODEC = 2;
    public static final int DEFAULT_AUDIO_SOURCE = 1;
    public static final int DEFAULT_AUDIO_BIT_RATE = 131072;

    public int maxDuration = DEFAULT_MAX_DURATION;
    public long maxFileSize = DEFAULT_MAX_FILE_SIZE;
    public String videoFilePath = DEFAULT_FILE_PATH;
    public int fileFormat = DEFAULT_FILE_FORMAT;
    public int audioSource = DEFAULT_AUDIO_SOURCE;
    public int audioBitRate = DEFAULT_AUDIO_BIT_RATE;
    public int audioChannels = DEFAULT_AUDIO_CHANNELS;
    public int audioCodec = DEFAULT_AUDIO_CODEC;
    public int audioSampleRate = DEFAULT_AUDIO_SAMPLE_RATE;
    public int videoSource = DEFAULT_VIDEO_SOURCE;
    public int videoBitRate = DEFAULT_VIDEO_BIT_RATE;
    public int videoCodec = DEFAULT_VIDEO_CODEC;
    public int videoFrameRate = DEFAULT_VIDEO_FRAME_RATE;
    public Size2 videoSize = new Size2(DEFAULT_VIDEO_WIDTH, DEFAULT_VIDEO_HEIGHT);
    /**
     * -1 means no platform profile is chosen; toCamcorderProfile only tries this value when it is
     * zero or more.
     */
    public int cameraProfile = -1;
    public String videoQuality = null; // When set, used as the string form instead of the generated one

    /**
     * Returns null for a null context; otherwise it builds a CameraApiBase for the camera and
     * delegates the lookup to toCamcorderProfile.
     */
    public CamcorderProfile getCamcorderProfile(final Context context, int cameraId) {
        if(context != null) {
            return toCamcorderProfile(CameraApiBase.forContext(context, cameraId), cameraId);
        }
        return null;
    }

    @SuppressLint("NewApi")
    @SuppressWarnings("all")
    public CamcorderProfile toCamcorderProfile(final CameraApiBase cameraApi, int cameraId) {
        CamcorderProfile camcorderProfile = null;
        if(cameraApi != null) {
            // A stored profile id is used only if the device reports it for this camera; an
            // unsupported id is logged and the height lookup below decides.
            if(this.cameraProfile >= 0) {
                String.format("VideoQuality :: toCamcorderProfile :: The profile defined already: [%d]", this.cameraProfile);
                if(CamcorderProfile.hasProfile(cameraId, this.cameraProfile)) {
                    camcorderProfile = CamcorderProfile.get(cameraId, this.cameraProfile);
                } else {
                    AppLog.logError("VideoQuality :: toCamcorderProfile :: video quality profile is not supported: " + this.cameraProfile);
                }
            }
            // The height switch runs after the stored-id lookup, so a height that matches a
            // supported profile replaces the profile chosen from cameraProfile. Heights with no
            // case, such as 600, leave the result unchanged.
            switch (this.videoSize.height) {
                case 2160: {
                    if(CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_2160P)) {
                        camcorderProfile = CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_2160P);
                    }
                    break;
                }
                case 1080: {
                    if(CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_1080P)) {
                        camcorderProfile = CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_1080P);
                    }
                    break;
                }
                case 720: {
                    if(CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_720P)) {
                        camcorderProfile = CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_720P);
                    }
                    break;
                }
                case 480: {
                    if(CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_480P)) {
                        camcorderProfile = CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_480P);
                    }
                    break;
                }
                case 288: {
                    if(CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_CIF)) {
                        camcorderProfile = CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_CIF);
                    }
                    break;
                }
                case 240: {
                    if(CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_QVGA)) {
                        camcorderProfile = CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_QVGA);
                    }
                    break;
                }
                case 144: {
                    if(CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_QCIF)) {
                        camcorderProfile = CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_QCIF);
                    }
                    break;
                }
            }
            // No profile fits yet, so the height is compared with the device's low and high
            // profiles to see whether it lies inside the supported range.
            if(camcorderProfile == null) {
                CamcorderProfile camcorderProfileLow = CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_LOW);
                CamcorderProfile camcorderProfileHigh = CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_HIGH);
                // Both bounds are strict. With low at 144 and high at 1080, a height of 600 calls
                // logUnsupported, while 1080 itself does not.
                if(camcorderProfileLow.videoFrameHeight < this.videoSize.height && this.videoSize.height < camcorderProfileHigh.videoFrameHeight) {
                    cameraApi.logUnsupported();
                }
            }
            if(camcorderProfile != null) {
                String.format("VideoQuality :: toCamcorderProfile :: Using video profile: [%d]", camcorderProfile.quality);
            } else {
                // Last resort: the device's QUALITY_HIGH profile is used and logged, so the caller
                // gets a profile even when the requested height has none.
                camcorderProfile = CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_HIGH);
                AppLog.logError(String.format("VideoQuality :: toCamcorderProfile :: Cannot find camcorder profile for required video quality, using max: [%d]", camcorderProfile.quality));
            }
        }
        return camcorderProfile;
    }

    public String toJson() {
        return toJsonString(0);
    }

    /**
     * Any JSONException is logged and the partly filled object is still returned instead of null.
     */
    public JSONObject toJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            // With org.json, putting a null value removes the key, so an instance without an
            // explicit quality name writes no video_quality entry.
            jsonObject.put(KEY_VIDEO_QUALITY, this.videoQuality);
            jsonObject.put(KEY_VIDEO_SIZE, this.videoSize);
            jsonObject.put(KEY_VIDEO_BITRATE, this.videoBitRate);
            jsonObject.put(KEY_VIDEO_FRAMERATE, this.videoFrameRate);
        } catch (JSONException exc) {
            AppLog.logException(exc, false);
        }
        return jsonObject;
    }

    @SuppressWarnings("all")
    @SuppressLint("NewApi")
    public void updateCameraProfile(final Context context, int cameraId) {
        try {
            if (context != null) {
                if (!CamcorderProfile.hasProfile(cameraId, this.cameraProfile)) {
                    CamcorderProfile cameraProfile = this.toCamcorderProfile(CameraApiBase.forContext(context, cameraId), cameraId);
                    if (cameraProfile == null) {
                        // Fallback to default when no quality found
                        this.cameraProfile = -1;
                    } else {
                        this.cameraProfile = cameraProfile.quality;
                    }
                }
            }
        } catch (Exception e) {
            AppLog.logException(e, false);
        }
    }

    @Override
    public int hashCode() {
        // Integer.valueOf(x).hashCode() is x itself, so the bit rate and frame rate enter as
        // bitRate * 24794 + frameRate, with int overflow wrapping. For example, 1000 and 30 give
        // 24794030 before the size hash is added.
        return Integer.valueOf(this.videoBitRate * 24794 + this.videoFrameRate).hashCode() + this.videoSize.hashCode();
    }

    public VideoQuality() {
    }

    /**
     * Fields missing from the JSON, or a string that fails to parse, leave the defaults in place;
     * parse errors are logged, not thrown.
     */
    public VideoQuality(String jsonData) {
        loadFromJsonString(jsonData);
    }

    public VideoQuality(JSONObject jsonObject) {
        loadFromJson(jsonObject);
    }

    /**
     * Stores the given Size2 reference itself, so later in-place changes to width or height
     * through either reference are seen by both.
     */
    public VideoQuality(Size2 videoSize, int bitrate, int framerate) {
        this.videoSize = videoSize;
        this.videoBitRate = bitrate;
        this.videoFrameRate = framerate;
    }

    /**
     * Overwrites the audio and video values and the profile id from the platform profile.
     * fileFormat, the sources, the limits and videoQuality keep their values, so toString still
     * returns an explicit quality name if one was set.
     */
    public void applyCamcorderProfile(CamcorderProfile camcorderProfile, int cameraId) {
        this.audioBitRate = camcorderProfile.audioBitRate;
        this.audioChannels = camcorderProfile.audioChannels;
        this.audioCodec = camcorderProfile.audioCodec;
        this.audioSampleRate = camcorderProfile.audioSampleRate;
        this.videoBitRate = camcorderProfile.videoBitRate;
        this.videoCodec = camcorderProfile.videoCodec;
        this.videoFrameRate = camcorderProfile.videoFrameRate;
        this.videoSize = new Size2(camcorderProfile.videoFrameWidth, camcorderProfile.videoFrameHeight);
        this.cameraProfile = camcorderProfile.quality;
    }

    @SuppressWarnings("all")
    public String toJsonString(final int indentFactor) {
        JSONObject jsonObject = this.toJsonObject();
        String jsonText = null;
        try {
            // A positive indentFactor gives indented output; zero or a negative value gives
            // compact single-line JSON.
            jsonText = indentFactor > 0 ? jsonObject.toString(indentFactor) : jsonObject.toString();
        } catch (JSONException exc) {
            AppLog.logException(exc, false);
            // On failure the exception message is returned in place of JSON, so callers cannot
            // count on getting parseable text.
            jsonText = exc.getMessage();
        }
        return jsonText;
    }

    @Override
    public String toString() {
        if(this.videoQuality != null) {
            return this.videoQuality;
        } else {
            // Locale.US keeps the decimal point a dot, which the fromString parsers need. For
            // example, height 720, bit rate 1258291 and 30 fps give 1258291 / 1048576 = 1.2, so
            // the text is "720p_1.2Mb_30fps".
            return String.format(Locale.US, "%sp_%.1fMb_%dfps", this.videoSize.height, (float)this.videoBitRate / (1024f * 1024f), this.videoFrameRate);
        }
    }

    public final void loadFromJsonString(final String jsonData) {
        if(jsonData != null) {
            try {
                JSONObject jsonObject = new JSONObject(jsonData);
                loadFromJson(jsonObject);
            } catch (JSONException exc) {
                AppLog.logException(exc, false);
            }
        }
    }

    public final void loadFromJson(JSONObject jsonObject) {
        if(jsonObject != null) {
            // The quality name is always reassigned from the JSON. The size is replaced only when
            // its key is present, and the bit rate and frame rate keep their current values when
            // their keys are missing.
            this.videoQuality = JsonUtils.getString(KEY_VIDEO_QUALITY, jsonObject);
            if (jsonObject.has(KEY_VIDEO_SIZE)) {
                try {
                    // A size entry that is not a JSON object is logged and the previous size kept;
                    // the numeric fields below are still read.
                    this.videoSize = new Size2(jsonObject.getJSONObject(KEY_VIDEO_SIZE));
                } catch (JSONException exc) {
                    AppLog.logException(exc, false);
                }
            }
            this.videoBitRate = JsonUtils.getInt(KEY_VIDEO_BITRATE, jsonObject, this.videoBitRate, false);
            this.videoFrameRate = JsonUtils.getInt(KEY_VIDEO_FRAMERATE, jsonObject, this.videoFrameRate, false);
        }
    }

    public void logSettings() {
        AppLog.logInfo("**********************************************************");
        AppLog.logInfo("* Video Quality                                          *");
        AppLog.logInfo("**********************************************************");
        AppLog.logInfo("maxDuration: [" + String.valueOf(this.maxDuration) + "]");
        AppLog.logInfo("maxFileSize: [" + String.valueOf(this.maxFileSize) + "]");
        AppLog.logInfo("videoFilePath: [" + this.videoFilePath + "]");
        AppLog.logInfo("fileFormat: [" + String.valueOf(this.fileFormat) + "]");
        AppLog.logInfo("audioSource: [" + String.valueOf(this.audioSource) + "]");
        AppLog.logInfo("audioBitRate: [" + String.valueOf(this.audioBitRate) + "]");
        AppLog.logInfo("audioChannels: [" + String.valueOf(this.audioChannels) + "]");
        AppLog.logInfo("audioCodec: [" + String.valueOf(this.audioCodec) + "]");
        AppLog.logInfo("audioSampleRate: [" + String.valueOf(this.audioSampleRate) + "]");
        AppLog.logInfo("videoSource: [" + String.valueOf(this.videoSource) + "]");
        AppLog.logInfo("videoBitRate: [" + String.valueOf(this.videoBitRate) + "]");
        AppLog.logInfo("videoCodec: [" + String.valueOf(this.videoCodec) + "]");
        AppLog.logInfo("videoFrameRate: [" + String.valueOf(this.videoFrameRate) + "]");
        AppLog.logInfo("videoFrameHeight: [" + String.valueOf(this.videoSize.getHeight()) + "]");
        AppLog.logInfo("videoFrameWidth: [" + String.valueOf(this.videoSize.getWidth()) + "]");
        AppLog.logInfo("cameraProfile: [" + String.valueOf(this.cameraProfile) + "]");
        AppLog.logInfo("videoQuality: [" + this.videoQuality + "]");
        AppLog.logInfo("**********************************************************");
    }

    /**
     * Accepts "android_profile_" followed by default, user, high, low, 0 or a number of up to
     * eight digits with no leading zero. The suffix is optional. On a match it returns a non-null
     * instance, even when the profile ends up unsupported.
     */
    @SuppressLint("NewApi")
    public static VideoQuality fromAndroidQuality(final String qualityText, int cameraId) {
        VideoQuality videoQuality = null;
        try {
            Pattern pattern = Pattern.compile("^(?i)android_profile?(?-i)_((?i)default|user|high|low(?-i)|0|[1-9][0-9]{0,7})?$");
            Matcher matcher = pattern.matcher(qualityText);
            if (matcher.matches()) {
                videoQuality = new VideoQuality();
                // The pattern has one group, so the loop runs once, for case 1.
                for (int i = 1; i <= matcher.groupCount(); i++) {
                    switch (i) {
                        case 1: {
                            String value = matcher.group(i);
                            try {
                                int camera_profile = -1;
                                // default and user both map to
                                // CameraIntegration.getDefaultQuality(); high and low map to the
                                // platform's QUALITY_HIGH and QUALITY_LOW.
                                if("default".equalsIgnoreCase(value) || "user".equalsIgnoreCase(value)) {
                                    camera_profile = CameraIntegration.getDefaultQuality();
                                } else
                                if("high".equalsIgnoreCase(value)) {
                                    camera_profile = CamcorderProfile.QUALITY_HIGH;
                                } else
                                if("low".equalsIgnoreCase(value)) {
                                    camera_profile = CamcorderProfile.QUALITY_LOW;
                                } else {
                                    try {
                                        // Eight digits at most (99999999) always fit in an int. A
                                        // NumberFormatException only comes from an absent suffix:
                                        // for "android_profile_" the group is null and the profile
                                        // falls back to QUALITY_LOW.
                                        camera_profile = Integer.parseInt(value);
                                    } catch (NumberFormatException exc) {
                                        AppLog.logError("VideoQuality :: fromAndroidQuality :: incorrect video quality string (not integer): " + qualityText);
                                        camera_profile = CamcorderProfile.QUALITY_LOW;
                                    }
                                }
                                // Swapping in the readable name only changes the text of the log
                                // message below; the numeric profile is what gets applied.
                                if(CameraInfoProvider.QUALITY_NAMES.containsKey(camera_profile)) {
                                    value = CameraInfoProvider.QUALITY_NAMES.get(camera_profile);
                                }
                                // Unsupported profiles are logged and the instance keeps its
                                // defaults. Exceptions from the lookup land in the inner catch,
                                // which also keeps the defaults.
                                if(CamcorderProfile.hasProfile(cameraId, camera_profile)) {
                                    videoQuality.applyCamcorderProfile(CamcorderProfile.get(cameraId, camera_profile), cameraId);
                                } else {
                                    AppLog.logError("VideoQuality :: fromAndroidQuality :: video quality profile is not supported: " + value);
                                }
                            } catch (Exception exc) {
                                AppLog.logError("VideoQuality :: fromAndroidQuality :: incorrect video quality string: " + qualityText);
                            }
                        }
                        break;
                    }
                }
            }
        } catch (Exception exc) {
            // A null qualityText makes the matcher throw, which ends here, and the method returns
            // null.
            AppLog.logException(exc, false);
        }
        return videoQuality;
    }

    /**
     * Matches exact, case-sensitive legacy names only. Any other text returns null so that
     * fromString moves on to the next parser. The frame rate stays at the default of 30.
     */
    public static VideoQuality fromLegacyName(final String qualityText, int cameraId) {
        VideoQuality videoQuality = null;
        try {
            if (qualityText != null) {
                if ("Medium".equals(qualityText)) {
                    videoQuality = new VideoQuality();
                    // 800 * 1024 = 819200 bits per second; VeryLow's 400 * 1024 is 409600 and
                    // SuperHigh's 8 * 1024 * 1024 is 8388608.
                    videoQuality.videoBitRate = 800 * 1024;
                    videoQuality.videoSize = new Size2(1280, 720);
                } else if ("Low".equals(qualityText)) {
                    videoQuality = new VideoQuality();
                    videoQuality.videoBitRate = 1258291;
                    videoQuality.videoSize = new Size2(640, 480);
                } else if ("VeryLow".equals(qualityText)) {
                    videoQuality = new VideoQuality();
                    videoQuality.videoBitRate = 400 * 1024;
                    videoQuality.videoSize = new Size2(320, 240);
                } else if ("High".equals(qualityText)) {
                    videoQuality = new VideoQuality();
                    videoQuality.videoBitRate = 1258291;
                    videoQuality.videoSize = new Size2(1280, 720);
                } else if ("SuperHigh".equals(qualityText)) {
                    videoQuality = new VideoQuality();
                    videoQuality.videoBitRate = 8 * 1024 * 1024;
                    videoQuality.videoSize = new Size2(1280, 720);
                }
            }
        } catch (Exception exc) {
            AppLog.logException(exc, false);
        }
        return videoQuality;
    }

    public static VideoQuality fromVideoQualityBitRateFrameRate(final String qualityText, int cameraId) {
        VideoQuality videoQuality = null;
        try {
            // Groups: 1 is the height (three or four digits, with an optional p), 2 the whole
            // bit-rate number in megabits, 3 to 5 the parts of that number, 6 the frame rate (two
            // or three digits), and 7 an optional underscore-separated suffix that no field takes
            // a value from.
            Pattern pattern = Pattern.compile("^([1-9][0-9]{2,3})(?i)p?(?-i)_((0.[4-9])|([1-9][0-9]?(.[0-9])?))(?i)mb(?-i)_([1-9][0-9]{1,2})(?i)fps(?-i)(?:_([-a-zA-Z0-9:]+(?:_[-a-zA-Z0-9:]+)*))?$");
            Matcher matcher = pattern.matcher(qualityText);
            if (matcher.matches()) {
                videoQuality = new VideoQuality();
                for (int i = 1; i <= matcher.groupCount(); i++) {
                    String value = null;
                    switch (i) {
                        case 1: {
                            value = matcher.group(i);
                            try {
                                // The height is written into this instance's own Size2, and the
                                // switch then sets the matching width.
                                videoQuality.videoSize.height = Integer.parseInt(value);
                                // 1080, 720 and 540 get 16:9 widths, while 480 and 360 get 640 and
                                // 480. Any other height, such as 2160, is reset to 1280x720
                                // instead of being rejected.
                                switch (videoQuality.videoSize.height) {
                                    case 1080:
                                        videoQuality.videoSize.width = 1920;
                                        break;
                                    case 720:
                                        videoQuality.videoSize.width = 1280;
                                        break;
                                    case 540:
                                        videoQuality.videoSize.width = 960;
                                        break;
                                    case 480:
                                        videoQuality.videoSize.width = 640;
                                        break;
                                    case 360:
                                        videoQuality.videoSize.width = 480;
                                        break;
                                    default:
                                        videoQuality.videoSize.height = 720;
                                        videoQuality.videoSize.width = 1280;
                                        break;
                                }
                            } catch (NumberFormatException exc) {
                                AppLog.logError("VideoQuality :: fromVideoQualityBitRateFrameRate :: incorrect video quality string: " + qualityText);
                            }
                        } break;
                        case 2:
                            value = matcher.group(i);
                            try {
                                // Megabits are turned into bits per second with 1024 * 1024 and
                                // truncated. For example, "2.5" gives 2621440 and "0.5" gives
                                // 524288.
                                videoQuality.videoBitRate = (int)(Double.parseDouble(value)*1024d*1024d);
                            } catch (NumberFormatException exc) {
                                AppLog.logError("VideoQuality :: fromVideoQualityBitRateFrameRate :: incorrect video quality string: " + qualityText);
                            }
                            break;
                        // Groups 3 to 5 belong to the bit-rate alternatives and are already
                        // covered by group 2, so only group 6, the frame rate, is read next.
                        case 6:
                            value = matcher.group(i);
                            try {
                                // For example, "1080p_2.5Mb_30fps" ends as 1920x1080 at 2621440
                                // bits per second and 30 fps.
                                videoQuality.videoFrameRate = Integer.parseInt(value);
                            } catch (NumberFormatException exc) {
                                AppLog.logError("VideoQuality :: fromVideoQualityBitRateFrameRate :: incorrect video quality string: " + qualityText);
                            }
                            break;
                    }
                }
            }
        } catch (Exception exc) {
            AppLog.logException(exc, false);
        }
        return videoQuality;
    }

    public static VideoQuality fromVideoQualitySizeBitRateFrameRate(final String qualityText, int cameraId) {
        VideoQuality videoQuality = null;
        try {
            // Like the height form, but with the size given as WIDTHxHEIGHT, each two to six
            // digits. Group 1 is the whole size, 2 the width, 3 the height, 4 the bit rate, 8 the
            // frame rate and 9 the optional suffix.
            Pattern pattern = Pattern.compile("^(([1-9][0-9]{1,5})(?i)x(?-i)([1-9][0-9]{1,5}))_((0.[4-9])|([1-9][0-9]?(.[0-9])?))(?i)mb(?-i)_([1-9][0-9]{1,2})(?i)fps(?-i)(?:_([-a-zA-Z0-9:]+(?:_[-a-zA-Z0-9:]+)*))?$");
            Matcher matcher = pattern.matcher(qualityText);
            if (matcher.matches()) {
                videoQuality = new VideoQuality();
                for (int i = 1; i <= matcher.groupCount(); i++) {
                    String value = null;
                    switch (i) {
                        case 2:
                            value = matcher.group(i);
                            try {
                                // Width and height are taken as given, with no table lookup or
                                // reset. For example, "1920x1080_4Mb_30fps" gives 1920x1080 at
                                // 4194304 bits per second and 30 fps.
                                videoQuality.videoSize.width = Integer.parseInt(value);
                            } catch (NumberFormatException exc) {
                                AppLog.logError("VideoQuality :: fromVideoQualityBitRateFrameRate :: incorrect video width string: " + qualityText);
                            }
                            break;
                        case 3:
                            value = matcher.group(i);
                            try {
                                videoQuality.videoSize.height = Integer.parseInt(value);
                            } catch (NumberFormatException exc) {
                                AppLog.logError("VideoQuality :: fromVideoQualityBitRateFrameRate :: incorrect video height string: " + qualityText);
                            }
                            break;
                        case 4:
                            value = matcher.group(i);
                            try {
                                videoQuality.videoBitRate = (int)(Double.parseDouble(value)*1024d*1024d);
                            } catch (NumberFormatException exc) {
                                AppLog.logError("VideoQuality :: fromVideoQualityBitRateFrameRate :: incorrect video quality string: " + qualityText);
                            }
                            break;
                        // Groups 5 to 7 are the parts of the bit rate already read through group
                        // 4, so the frame rate is in group 8 here, not 6 as in the height-only
                        // form.
                        case 8:
                            value = matcher.group(i);
                            try {
                                videoQuality.videoFrameRate = Integer.parseInt(value);
                            } catch (NumberFormatException exc) {
                                AppLog.logError("VideoQuality :: fromVideoQualityBitRateFrameRate :: incorrect video quality string: " + qualityText);
                            }
                            break;
                    }
                }
            }
        } catch (Exception exc) {
            AppLog.logException(exc, false);
        }
        return videoQuality;
    }
    /**
     * Returns null only for a null input, or when no parser matches and the default string itself
     * fails. Every parser error is logged rather than thrown.
     */
    public static VideoQuality fromString(final String qualityText, int cameraId) {
        VideoQuality videoQuality = null;
        try {
            if(qualityText != null) {
                // The order matters only for priority: legacy names are exact words, and the three
                // patterns are anchored with different shapes, so a string is claimed by the first
                // parser that matches it.
                videoQuality = fromLegacyName(qualityText, cameraId);
                if(videoQuality == null) {
                    videoQuality = fromVideoQualityBitRateFrameRate(qualityText, cameraId);
                }
                if(videoQuality == null) {
                    videoQuality = fromVideoQualitySizeBitRateFrameRate(qualityText, cameraId);
                }
                if(videoQuality == null) {
                    videoQuality = fromAndroidQuality(qualityText, cameraId);
                }
                if(videoQuality == null) {
                    AppLog.logError("VideoQuality :: fromString :: videoQuality: [" + qualityText + "] is incorrect and does not define video parameters.");
                    // The equality check stops the fallback from recursing forever if the default
                    // string ever failed to parse. That string parses to 1280x720 at 1258291 bits
                    // per second and 30 fps, matching the class defaults.
                    if(!"720p_1.2Mb_30fps".equals(qualityText)) {
                        videoQuality = fromString("720p_1.2Mb_30fps", cameraId);
                    }
                }
                // Dereferences the result; a null result ends in the exception handler below
                int height = videoQuality.videoSize.height;
                // These reads produce no value; like the height read above, they only touch the
                // result's fields.
                String.valueOf(videoQuality.videoBitRate);
                String.valueOf(videoQuality.videoFrameRate);
            }
        } catch (Exception exc) {
            AppLog.logException(exc, false);
        }
        return videoQuality;
    }
}
