/*
 * Holds the capture and recording settings as static fields shared by the whole process, and fills
 * them from three sources: a CamcorderProfile via applyProfile, a Camera.Parameters via
 * applyCameraParameters, and a quality string via applyVideoQuality. applyVideoQuality resets the
 * video bitrate and frame size, then tries its four string parsers in turn and stops at the first
 * match. applyCameraParameters picks picture and preview sizes, writes them both into the
 * parameters and into the photo and preview fields, and returns the same parameters object.
 * VideoRecorder copies some fields when it is constructed and reads others when start builds its
 * profile, so settings should be applied before those calls. toJson exports the recording values
 * as strings.
 */
package app.camera;

import android.annotation.SuppressLint;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import video.CameraInfoProvider;

import com.melrebex.diagnostics.AppLog;

@SuppressLint("InlinedApi")
public class CameraSettings {

	/**
	 * ZERO_INT and ZERO_LONG are the defaults for maxDuration and maxFileSize.
	 * VideoRecorder.getCamcorderProfile also writes ZERO_INT into a profile's rates and channel
	 * count, and configureRecorder applies only values above zero, so those recorder settings are
	 * then left unset.
	 */
	public static final int ZERO_INT = 0;
	public static final long ZERO_LONG = 0;
	public static final String NULL_STRING = null;

	/**
	 * Output video format.<br />
	 */
	public static final int MPEG4_OUTPUT_FORMAT = MediaRecorder.OutputFormat.MPEG_4;

	/**
	 * Audio input that will be used.<br />
	 */
	public static final int MIC_AUDIO_SOURCE = MediaRecorder.AudioSource.CAMCORDER;

	/**
	 * Used audio bit rate.<br />
	 */
	public static final int AUDIO_BIT_RATE_DEFAULT = 131072; // 128 Kbps

	/**
	 * Audio codec format.<br />
	 */
	public static final int AAC_AUDIO_CODEC = 2;

	/**
	 * audioCodec starts with AAC_ENCODER, not AAC_AUDIO_CODEC, and getCamcorderProfile copies
	 * audioCodec into the profile it returns.
	 */
	public static final int AAC_ENCODER = MediaRecorder.AudioEncoder.AAC;

	/**
	 * Used audio sample rate.<br />
	 */
	public static final int AUDIO_SAMPLE_RATE_DEFAULT = 44100; // 44 kHz

	/**
	 * Video input that will be used.<br />
	 */
	public static final int CAMERA_VIDEO_SOURCE = MediaRecorder.VideoSource.CAMERA;

	/**
	 * Default video bit rate value.<br />
	 */
	public static final int VIDEO_BIT_RATE_DEFAULT = 1024 * 1024 * 6 / 5; // 1.2 Mbps

	/**
	 * Video codec format.<br />
	 */
	public static final int H264_VIDEO_CODEC = MediaRecorder.VideoEncoder.H264;

	public static final int VIDEO_FRAME_RATE_DEFAULT = 30;

	public static final int VIDEO_HEIGHT_DEFAULT = 720;

	public static final int VIDEO_WIDTH_DEFAULT = 1280;

	/**
	 * The integer expression behind VIDEO_BIT_RATE_DEFAULT is 1024 * 1024 * 6 / 5 = 6291456 / 5,
	 * which truncates to 1258291 bits per second. applyVideoQuality resets this field to that
	 * value on each call, and the quality parsers then overwrite it.
	 */
	public static int videoBitRate = VIDEO_BIT_RATE_DEFAULT;
	public static int videoCodec = H264_VIDEO_CODEC;
	/**
	 * applyVideoQuality does not reset videoFrameRate, so a rate set by an earlier fps string or
	 * profile stays until another one replaces it. Named qualities leave it unchanged.
	 */
	public static int videoFrameRate = VIDEO_FRAME_RATE_DEFAULT;

	/**
	 * Frame size used for recording. getCamcorderProfile copies these two fields into the profile
	 * it returns, and configureRecorder sets the video size only when both are above zero.
	 */
	public static int videoFrameHeight = VIDEO_HEIGHT_DEFAULT;
	public static int videoFrameWidth = VIDEO_WIDTH_DEFAULT;

	/**
	 * Picture size chosen by applyCameraParameters, which resets it to 1280x720 at the start of
	 * each call.
	 */
	public static int photoHeight = VIDEO_HEIGHT_DEFAULT;
	public static int photoWidth = VIDEO_WIDTH_DEFAULT;

	/**
	 * Preview size chosen by applyCameraParameters. These fields are not reset at the start of a
	 * call, so a failure before the preview step leaves the previous values.
	 */
	public static int previewHeight = VIDEO_HEIGHT_DEFAULT;
	public static int previewWidth = VIDEO_WIDTH_DEFAULT;

	/**
	 * Stays -1 until applyProfile records the quality of an applied CamcorderProfile.
	 * VideoRecorder.getCamcorderProfile also writes a model profile's quality here, and it tries
	 * this value before QUALITY_HIGH and QUALITY_LOW.
	 */
	public static int cameraProfileQuality = -1;
	public static String cameraIntegration = "";

	/**
	 * True when the video values came from applyVideoQuality's reset, a named quality or a parsed
	 * string. applyProfileQuality sets it false only after a CamcorderProfile has actually been
	 * applied, and each non-null applyVideoQuality call sets it true again first.
	 */
	public static boolean defaultSettings = true;

	/***
	 * Used for setup the setting to video recording.
	 */

	// default video recording format
	public static int fileFormat = MPEG4_OUTPUT_FORMAT;

	/**
	 * VideoRecorder copies audioSource, videoSource, maxDuration and maxFileSize into its own
	 * fields when constructed, so changes made here after that reach only recorders created later.
	 */
	public static int audioSource = MIC_AUDIO_SOURCE;

	/**
	 * Audio starts at 131072 bits per second, two channels, AAC and 44100 Hz. Within this class,
	 * only applyProfile and the VeryLow named quality change these values.
	 */
	public static int audioBitRate = AUDIO_BIT_RATE_DEFAULT;
	public static int audioChannels = 2;
	public static int audioCodec = AAC_ENCODER;
	public static int audioSampleRate = AUDIO_SAMPLE_RATE_DEFAULT;

	public static int videoSource = CAMERA_VIDEO_SOURCE;
	public static int maxDuration = ZERO_INT;
	public static long maxFileSize = ZERO_LONG;

	// path to a videos storage
	public static String videoFilePath = NULL_STRING;

	/**
	 * Copies the audio and video rates, codecs and frame size of a CamcorderProfile into the
	 * static fields and records its quality; fileFormat is left alone. A null profile throws
	 * NullPointerException on the first read.
	 */
	@SuppressLint("NewApi")
	public static void applyProfile(CamcorderProfile profile) {
		audioBitRate = profile.audioBitRate;
		audioChannels = profile.audioChannels;
		audioCodec = profile.audioCodec;
		audioSampleRate = profile.audioSampleRate;
		videoBitRate = profile.videoBitRate;
		videoCodec = profile.videoCodec;
		videoFrameRate = profile.videoFrameRate;
		videoFrameHeight = profile.videoFrameHeight;
		videoFrameWidth = profile.videoFrameWidth;

		cameraProfileQuality = profile.quality;
	}

	/**
	 * Returns the supported size closest in height to the preferred one, relaxing the filters over
	 * three passes. The first pass keeps sizes no wider than 1.5 times the preferred width whose
	 * aspect ratio is within 0.009; the second applies the width limit alone; the third accepts
	 * any size. Example: asked for 1280x720 among 2560x1440, 1920x1080 and 1280x720, pass one
	 * skips 2560 (2.0 times the width), takes 1920x1080 (height off by 360), then 1280x720 (off by
	 * 0). A null or empty list gives null.
	 */
	public static Camera.Size findBestSize(List<Camera.Size> cameraList,
			int preferredWidth, int preferredHeight) {

		// The tolerance absorbs rounded sizes: 854x480 gives 1.7792 against 1.7778 for 1280x720, a
		// gap of about 0.0014.
		double aspectThreshold = 0.009;
		double preferredRatio = (double) preferredWidth / preferredHeight;

		Camera.Size optimalSize = null;

		// Find all with proper preferedRatio
		double widthToHeightRatio;
		// The test is strictly greater, so a width of exactly 1.5 times the preferred one, such as
		// 1920 for 1280, still passes.
		double maxProportionWidth = 1.5;

		double bestHeightFitThreshold = Double.MAX_VALUE;

		int height;

		if (cameraList == null) {
			return null;
		}

		// Try to find an size match aspect ratio and size
		for (Camera.Size size : cameraList) {

			widthToHeightRatio = (double) size.width / size.height;

			if (size.width / (double) preferredWidth > maxProportionWidth) {
				continue;
			}

			if (Math.abs(widthToHeightRatio - preferredRatio) > aspectThreshold) {
				continue;
			}

			height = size.height;

			// Strict less-than keeps the earliest size on a tie in height distance.
			if (Math.abs(height - preferredHeight) < bestHeightFitThreshold) {
				optimalSize = size;
				bestHeightFitThreshold = Math.abs(height - preferredHeight);
			}
		}

		// Ignore PreferredRatio
		// Cannot find the one match the aspect ratio. Ignore the requirement
		if (optimalSize == null) {
			// The second pass drops the aspect-ratio test and resets the best distance, so any
			// size within the width limit can win.
			bestHeightFitThreshold = Double.MAX_VALUE;

			for (Camera.Size size : cameraList) {

				// Simple width/height filter (in order to return at least a
				// value)
				if (size.width / (double) preferredWidth > maxProportionWidth) {
					continue;
				}

				height = size.height;

				if (Math.abs(height - preferredHeight) < bestHeightFitThreshold) {

					optimalSize = size;
					bestHeightFitThreshold = Math.abs(height - preferredHeight);
				}
			}
		}

		// Return a default value (prevent the return a null value)
		if (optimalSize == null) {
			// The last pass also drops the width limit, so a non-empty list always yields a size
			// here.
			bestHeightFitThreshold = Double.MAX_VALUE;
			for (Camera.Size size : cameraList) {
				height = size.height;

				if (Math.abs(height - preferredHeight) < bestHeightFitThreshold) {
					optimalSize = size;
					bestHeightFitThreshold = Math.abs(height - preferredHeight);
				}
			}
		}

		return optimalSize;
	}

	/**
	 * Exact width and height match. It checks that a height computed from the picture ratio is a
	 * real preview size before switching to it.
	 */
	private static boolean isSupportedSize(List<Camera.Size> sizes, int width, int height) {
		for (Camera.Size size : sizes) {
			if (size.width == width && size.height == height) {
				return true;
			}
		}
		return false;
	}

	public static void logSettings() {

		String myMaxDuration = String.valueOf(maxDuration);
		String myMaxFileSize = String.valueOf(maxFileSize);

		String myFileFormat = String.valueOf(fileFormat);

		String myAudioSource = String.valueOf(audioSource);
		String myAudioBiteRate = String.valueOf(audioBitRate);
		String myAudioChannels = String.valueOf(audioChannels);
		String myAudioCodec = String.valueOf(audioCodec);
		String myAudioSamplingRate = String.valueOf(audioSampleRate);

		String myVideoSource = String.valueOf(videoSource);
		String myVideoEncodingBitRate = String.valueOf(videoBitRate);
		String myVideoEncoder = String.valueOf(videoCodec);
		String myVideoFrameRate = String.valueOf(videoFrameRate);
		String myCameraVideoHeight = String.valueOf(videoFrameHeight);
		String myCameraVideoWidth = String.valueOf(videoFrameWidth);
		String myCameraProfileQuality = String.valueOf(cameraProfileQuality);
	}

	/**
	 * Updates the picture and preview sizes of the given parameters and the
	 * 'photoWidth', 'photoHeight', 'previewWidth' and 'previewHeight' fields.
	 * 
	 * @param parameters
	 *            Camera.Parameters - parameters to update
	 */
	@SuppressLint({ "NewApi", "DefaultLocale" })
	public static Camera.Parameters applyCameraParameters(Camera.Parameters parameters) {
		// Resetting first means a failure before a picture size is chosen leaves 1280x720 in the
		// photo fields.
		photoHeight = VIDEO_HEIGHT_DEFAULT;
		photoWidth = VIDEO_WIDTH_DEFAULT;

		try {

			double myMinPrefRatio = 0;

			String myMinPrefRatioMessage = String.format(
					"CameraSettings :: setCameraCaptureSettings :: preferedRatio: [%f]",
					myMinPrefRatio);
			
			// Sets the Camera picture Size
			List<Camera.Size> picSizes = parameters.getSupportedPictureSizes();
			// An empty or null list throws here; the catch logs it, and the parameters come back
			// with no size changes.
			Camera.Size largestSize = picSizes.get(0);
			Camera.Size selectedPictureSize = null;
			// One pass tracks two sizes: largestSize, the largest area seen, and
			// selectedPictureSize, the largest area whose width/height is within 0.009 of
			// myMinPrefRatio. Index 0 is compared with itself, is not larger, and so goes through
			// the ratio branch.
			for (int index = 0; index < picSizes.size(); index++) {

				if ((picSizes.get(index).width * picSizes.get(index).height) > (largestSize.width * largestSize.height)) {
					largestSize = picSizes.get(index);

					if (largestSize.height != 0
							&& (Math.abs(myMinPrefRatio
									- (float) largestSize.width
									/ largestSize.height) < 0.009)) {
						selectedPictureSize = largestSize;
					}
				} else {

					// This float division cannot throw. A zero height gives Infinity or NaN, which
					// fails the tolerance test.
					if (Math.abs(myMinPrefRatio
							- (float) picSizes.get(index).width
							/ picSizes.get(index).height) < 0.009) {

						if (selectedPictureSize == null
								|| (picSizes.get(index).width * picSizes
										.get(index).height) > (selectedPictureSize.width * selectedPictureSize.height)) {
							selectedPictureSize = picSizes.get(index);
						}
					}
				}
			}
			
			// Chose the largest Preferred, if nothing is selected by Ratio
			// Conditions
			if (selectedPictureSize != null) {
				// A ratio match wins over the largest area; with no match, the largest area is
				// used.
				largestSize = selectedPictureSize;
			}
			// A zero dimension keeps the 1280x720 reset, so the ratio below stays finite.
			if (largestSize.height != 0 && largestSize.width != 0) {
				photoHeight = largestSize.height;
				photoWidth = largestSize.width;
			}
			// The photo ratio becomes the target of the preview search, so preview and picture
			// share a shape when the camera offers one.
			double myPicFrameRatio = (double) photoWidth / photoHeight;

			parameters.setPictureSize(photoWidth, photoHeight);

			String myPhotoSizeMessage = String.format(
					"CameraSettings :: setCameraCaptureSettings :: photoSize :: "
							+ "photoWidth:[%d], photoHeight:[%d], photoRatio:[%f]",
					photoWidth, photoHeight, myPicFrameRatio);
			
			List<Camera.Size> previewSizes = parameters
					.getSupportedPreviewSizes();

			Camera.Size mostOptimalPreviewSize;
			Camera.Size betterBestLargestSize;

			Camera.Size myBestPreviewRatio = null;

			// Set First Size as Largest
			mostOptimalPreviewSize = previewSizes.get(0);
			// The preview fields start from index 0, so they hold a supported size before the
			// search runs.
			previewHeight = mostOptimalPreviewSize.height;
			previewWidth = mostOptimalPreviewSize.width;

			// Search For Optimal Size
			betterBestLargestSize = mostOptimalPreviewSize;
			// Same two-track search as for pictures, but matching the photo ratio. Example: photo
			// 4000x3000 (1.333) with previews 1920x1080, 1440x1080 and 640x480. 1920x1080 stays
			// largest but fails the ratio, 1440x1080 is the largest match, and 640x480 matches but
			// is smaller, so 1440x1080 is chosen.
			for (int index = 0; index < previewSizes.size(); index++) {

				if ((previewSizes.get(index).width * previewSizes.get(index).height) > (betterBestLargestSize.width * betterBestLargestSize.height)) {
					betterBestLargestSize = previewSizes.get(index);

					if (betterBestLargestSize.height != 0
							&& (Math.abs(myPicFrameRatio
									- (float) betterBestLargestSize.width
									/ betterBestLargestSize.height) < 0.009)) {
						myBestPreviewRatio = betterBestLargestSize;
					}
				} else {

					if (Math.abs(myPicFrameRatio
							- (float) previewSizes.get(index).width
							/ previewSizes.get(index).height) < 0.009) {
						if (myBestPreviewRatio == null
								|| (previewSizes.get(index).width * previewSizes
										.get(index).height) > (myBestPreviewRatio.width * myBestPreviewRatio.height)) {
							myBestPreviewRatio = previewSizes.get(index);
						}
					}
				}
			}
			
			// Chose the largest Preferred, if nothing is selected by Ratio
			// Conditions
			if (myBestPreviewRatio == null) {
				// With no ratio match, fall back to the largest preview area.
				myBestPreviewRatio = betterBestLargestSize;
			}
			if (myBestPreviewRatio.height != 0 && myBestPreviewRatio.width != 0) {
				previewHeight = myBestPreviewRatio.height;
				previewWidth = myBestPreviewRatio.width;
			}
			double myPreviewFrameRatio = (double) previewWidth / previewHeight;

			parameters.setPreviewSize(previewWidth, previewHeight);

			String myPhotoPreviewMessage = String
					.format("CameraSettings :: setCameraCaptureSettings :: photoPreview :: "
							+ "previewWidth:[%d], previewHeight:[%d], previewRatio:[%f]",
							previewWidth, previewHeight, myPreviewFrameRatio);

			// Deal with mismatch in frame/preview/picture ratio
			if ((myPicFrameRatio != myPreviewFrameRatio)
					&& (myPicFrameRatio != 0)
					&& isSupportedSize(previewSizes, previewWidth,
							(int) Math.round(previewWidth / myPicFrameRatio))) {
				// Reached only when the chosen preview's ratio differs from the photo's and the
				// list holds a size with the same width and a height of round(width / photo
				// ratio). Example: photo ratio 1.3333 with preview 1920x1080 gives round(1920 /
				// 1.3333) = 1440, so 1920x1440 is used if it is listed. The preview size is then
				// set a second time.
				previewHeight = (int) Math.round(previewWidth / myPicFrameRatio);
				parameters.setPreviewSize(previewWidth, previewHeight);

				double myPreviewForcedAspectRatio = (double) previewWidth
						/ previewHeight;

				myPhotoPreviewMessage = String
						.format("CameraSettings :: setCameraCaptureSettings :: photoPreview - force :: "
								+ "previewWidth:[%d], previewHeight:[%d], previewRatio:[%f]",
								previewWidth, previewHeight, myPreviewForcedAspectRatio);
			}

			List<Integer> preview_formats = parameters
					.getSupportedPreviewFormats();
			// YV12 is selected only when the camera lists it; otherwise the preview format is left
			// as it was.
			for (Integer integer : preview_formats) {
				if (integer == ImageFormat.YV12)
					parameters.setPreviewFormat(integer);
			}
		} catch (Exception e) {
			
			// Any failure is logged and swallowed. Sizes already written to parameters and to the
			// static fields before the failure are kept, so the result can be partly updated.
			AppLog.logException(e, false);
			
		}

		return parameters;
	}

	/**
	 * Resets the video bitrate and frame size, then lets the first parser that accepts the string
	 * fill them in. The order is: named quality, then height p, rate Mb and fps form, then width x
	 * height, rate Mb and fps form, then android_profile form. Frame rate and audio values are not
	 * reset here.
	 */
	public static void applyVideoQuality(String videoQuality) {

		videoBitRate = VIDEO_BIT_RATE_DEFAULT;
		videoFrameHeight = VIDEO_HEIGHT_DEFAULT;
		videoFrameWidth = VIDEO_WIDTH_DEFAULT;

		// A null string keeps the reset values and leaves defaultSettings as it was.
		if (videoQuality != null) {

			defaultSettings = true; // default filling of video quality parameters

			boolean myIsDefined = applyNamedQuality(videoQuality);

			if (!myIsDefined) {
				myIsDefined = applyProfileFormatSettings(videoQuality);
			}
			if (!myIsDefined) {
				myIsDefined = applyResolutionFormatSettings(videoQuality);
			}
			if (!myIsDefined) {
				myIsDefined = applyProfileQuality(videoQuality);
			}

			// An unrecognised string keeps the reset bitrate and the 1280x720 size, and is only
			// logged.
			if (!myIsDefined) {
				String myVideoQualityWrongString = "CameraSettings :: setSettings :: "
						+ "videoQuality: ["
						+ videoQuality
						+ "] "
						+ "is incorrect and does not define video parameters.";
				AppLog.error(myVideoQualityWrongString);
			}
		}
	}

	/* Android quality profile settings */

	@SuppressLint("NewApi")
	public static boolean applyProfileQuality(String videoQuality) {
		// Accepts android_profile_ (the final e is optional) followed by default, user, high, low
		// or a non-negative integer of up to eight digits, and applies the matching
		// CamcorderProfile. Returns true whenever the pattern matches, even if the profile is
		// unsupported and nothing was applied, so applyVideoQuality logs no error for it.
		boolean result = false;
		String myRString = "^(?i)android_profile?(?-i)_("
				+ "(?i)default|user|high|low(?-i)|0|[1-9][0-9]{0,7}"
				+ ")?$";

		// PATTERN
		Pattern myGroupPattern = Pattern.compile(myRString);
		Matcher myLocatedGroup = myGroupPattern.matcher(videoQuality);
		result = myLocatedGroup.matches();

		if (result) {
			int myGroupCount = myLocatedGroup.groupCount();

			// ======================================================//
			// android_profile_<profile/quality name>
			// ======================================================//
			int myGroupIndex = 1;
			// The pattern has one group, so this test always passes. The group itself is null when
			// nothing follows the underscore.
			if (myGroupIndex <= myGroupCount) {
				String myProfileQuality = myLocatedGroup.group(myGroupIndex);
				try {
					int myQuality = CamcorderProfile.QUALITY_LOW;

					if ("default".equalsIgnoreCase(myProfileQuality)
							|| "user".equalsIgnoreCase(myProfileQuality)) {
						myQuality = CameraIntegration.getDefaultQuality();
					} else if ("high".equalsIgnoreCase(myProfileQuality)) {
						myQuality = CamcorderProfile.QUALITY_HIGH;
					} else if ("low".equalsIgnoreCase(myProfileQuality)) {
						myQuality = CamcorderProfile.QUALITY_LOW;
					} else {
						try {
							// Also reached when the group is null: Integer.parseInt(null) throws
							// NumberFormatException, so android_profile_ on its own falls back to
							// QUALITY_LOW after logging.
							myQuality = Integer.parseInt(myProfileQuality);
						} catch (NumberFormatException e) {
							String myException = "CameraSettings :: setSettingsProfileAndroidQuality :: "
									+ "incorrect video quality string (not integer): "
									+ videoQuality;
							AppLog.error(myException);
							myQuality = CamcorderProfile.QUALITY_LOW;
						}
					}

					// The name from QUALITY_NAMES only replaces the text used in the
					// unsupported-profile message below.
					if (CameraInfoProvider.QUALITY_NAMES.containsKey(myQuality)) {
						myProfileQuality = CameraInfoProvider.QUALITY_NAMES
								.get(myQuality);
					}

					// Only a profile that the device reports is applied, and defaultSettings turns
					// false only on this path.
					if (CamcorderProfile.hasProfile(myQuality)) {
						applyProfile(CamcorderProfile.get(myQuality));
						defaultSettings = false;
					} else {
						String myException = "CameraSettings :: setSettingsProfileAndroidQuality :: "
								+ "video quality profile is not supported: "
								+ myProfileQuality;
						AppLog.error(myException);
					}
				} catch (Exception e) {
					// Any exception thrown while picking or applying the profile is logged with
					// the input string, and the method still returns true.
					String myException = "CameraSettings :: setSettingsProfileAndroidQuality :: "
							+ "incorrect video quality string: " + videoQuality;
					AppLog.error(myException);
				}
			}
		}

		return result;
	}

	/**
	 * Profile parameters<br/>
	 * {@code videoQuality = <FrameHeight>p_<BitRate>Mb_<FrameRate>fps} <br/>
	 * 
	 * <pre>
	 * FrameHeight - new value of this parameter in pixel
	 * BitRate - new value of this parameter in megabits Mb
	 * FrameRate - new value of this parameter fps
	 * </pre>
	 * 
	 * Where FrameWidth is taken from a fixed table of known frame heights.
	 * 
	 * 
	 * @param videoQuality
	 *            input
	 * @return {@code boolean} processing result
	 */
	public static boolean applyProfileFormatSettings(String videoQuality) {
		boolean result = false;
		// Groups: 1 is the 3-4 digit height, 2 the whole bitrate, 3 to 5 its inner alternatives, 6
		// the 2-3 digit frame rate, and 7 an optional suffix of underscore-separated tokens that
		// is matched but not used. Example: 720p_2.5Mb_30fps gives height 720, bitrate 2.5 and 30
		// fps. The p is optional, and p, Mb and fps ignore case.
		String myRString = "^([1-9][0-9]{2,3})"
				+ "(?i)p?(?-i)_((0.[4-9])|([1-9][0-9]?(.[0-9])?))(?i)mb(?-i)_"
				+ "([1-9][0-9]{1,2})(?i)fps(?-i)(?:_([-a-zA-Z0-9:]+(?:_[-a-zA-Z0-9:]+)*))?$";

		// PATTERN
		Pattern myGroupPattern = Pattern.compile(myRString);
		Matcher myLocatedGroup = myGroupPattern.matcher(videoQuality);
		result = myLocatedGroup.matches();

		if (result) {
			int myGroupCount = myLocatedGroup.groupCount();

			// ======================================================//
			// FrameHeight
			// ======================================================//
			int myGroupIndex = 1;
			if (myGroupIndex <= myGroupCount) {
				String myFrameHeight = myLocatedGroup.group(myGroupIndex);
				try {
					videoFrameHeight = Integer.parseInt(myFrameHeight);

					// WIDTH FOR THE KNOWN FRAME HEIGHTS, DEFAULT OTHERWISE
					switch (videoFrameHeight) {
					case 1080:
						videoFrameWidth = 1920;
						break;

					case 720:
						videoFrameWidth = 1280;
						break;

					case 540:
						videoFrameWidth = 960;
						break;

					case 480:
						videoFrameWidth = 640;
						break;

					case 360:
						videoFrameWidth = 480;
						break;

					default:
						videoFrameHeight = VIDEO_HEIGHT_DEFAULT;
						videoFrameWidth = VIDEO_WIDTH_DEFAULT;
						break;
					}
				} catch (NumberFormatException e) {
					String myException = "CameraSettings :: setSettingsProfileFormatVideoQualityBitRateFrameRate :: "
							+ "incorrect video quality string: "
							+ videoQuality;
					AppLog.error(myException);
				}
			}

			// ======================================================//
			// BitRate
			// ======================================================//
			myGroupIndex = 2;
			if (myGroupIndex <= myGroupCount) {
				String myBitRate = myLocatedGroup.group(myGroupIndex);
				try {
					// Megabits are converted with 1024 * 1024 and then truncated: 2.5 gives
					// 2621440 and 0.5 gives 524288.
					double myKValue = 1024.0;
					double myMbValue = myKValue * myKValue;
					double myBitRateValue = Double.parseDouble(myBitRate);
					videoBitRate = (int) (myBitRateValue * myMbValue);
				} catch (NumberFormatException e) {
					String myException = "CameraSettings :: setSettingsProfileFormatVideoQualityBitRateFrameRate :: "
							+ "incorrect video quality string: "
							+ videoQuality;
					AppLog.error(myException);
				}
			}

			// ======================================================//
			// FrameRate
			// ======================================================//
			myGroupIndex = 6;
			// Group 6 holds the frame rate because the bitrate alternatives add groups 3 to 5.
			if (myGroupIndex <= myGroupCount) {
				String myFrameRate = myLocatedGroup.group(myGroupIndex);
				try {
					videoFrameRate = Integer.parseInt(myFrameRate);
				} catch (NumberFormatException e) {
					String myException = "CameraSettings :: setSettingsProfileFormatVideoQualityBitRateFrameRate :: "
							+ "incorrect video quality string: "
							+ videoQuality;
					AppLog.error(myException);
				}
			}
		}

		return result;
	}

	/**
	 * Resolution parameters
	 * {@code videoQuality = <FrameWidth>x<FrameHeight>_<BitRate>Mb_<FrameRate>
	 * fps}<br/>
	 * 
	 * <pre>
	 * FrameWidth - new value of this parameter in pixel
	 * FrameHeight - new value of this parameter in pixel
	 * BitRate - new value of this parameter in megabits Mb
	 * FrameRate - new value of this parameter fps
	 * </pre>
	 * 
	 * @param videoQuality
	 * @return {@code boolean} processing result
	 */
	public static boolean applyResolutionFormatSettings(String videoQuality) {
		boolean result = false;
		// Groups: 2 and 3 are width and height (2-6 digits each, used as given with no table or
		// support check), 4 is the bitrate, 5 to 7 its inner alternatives, 8 the frame rate, and 9
		// an unused optional suffix. The x ignores case. Example: 1920x1080_8Mb_30fps sets
		// 1920x1080, 8388608 bits per second and 30 fps.
		String myRString = "^(([1-9][0-9]{1,5})(?i)x(?-i)([1-9][0-9]{1,5}))_"
				+ "((0.[4-9])|([1-9][0-9]?(.[0-9])?))(?i)mb(?-i)_"
				+ "([1-9][0-9]{1,2})(?i)fps(?-i)(?:_([-a-zA-Z0-9:]+(?:_[-a-zA-Z0-9:]+)*))?$";

		// PATTERN
		Pattern myGroupPattern = Pattern.compile(myRString);
		Matcher myLocatedGroup = myGroupPattern.matcher(videoQuality);
		result = myLocatedGroup.matches();

		if (result) {
			int myGroupCount = myLocatedGroup.groupCount();

			// ======================================================//
			// FrameWidth
			// ======================================================//
			int myGroupIndex = 2;
			if (myGroupIndex <= myGroupCount) {
				String myFrameWidth = myLocatedGroup.group(myGroupIndex);
				try {
					videoFrameWidth = Integer.parseInt(myFrameWidth);
				} catch (NumberFormatException e) {
					String myException = "CameraSettings :: setSettingsProfileFormatVideoResolutionBitRateFrameRate :: "
							+ "incorrect video width string: " + videoQuality;
					AppLog.error(myException);
				}
			}

			// ======================================================//
			// FrameHeight
			// ======================================================//
			myGroupIndex = 3;
			if (myGroupIndex <= myGroupCount) {
				String myFrameHeight = myLocatedGroup.group(myGroupIndex);
				try {
					videoFrameHeight = Integer.parseInt(myFrameHeight);
				} catch (NumberFormatException e) {
					String myException = "CameraSettings :: setSettingsProfileFormatVideoResolutionBitRateFrameRate :: "
							+ "incorrect video height string: " + videoQuality;
					AppLog.error(myException);
				}
			}

			// ======================================================//
			// BitRate
			// ======================================================//
			myGroupIndex = 4;
			if (myGroupIndex <= myGroupCount) {
				String myBitRate = myLocatedGroup.group(myGroupIndex);
				try {
					double myKValue = 1024.0;
					double myMbValue = myKValue * myKValue;
					double myBitRateValue = Double.parseDouble(myBitRate);
					videoBitRate = (int) (myBitRateValue * myMbValue);
				} catch (NumberFormatException e) {
					String myException = "CameraSettings :: setSettingsProfileFormatVideoResolutionBitRateFrameRate :: "
							+ "incorrect video quality string: "
							+ videoQuality;
					AppLog.error(myException);
				}
			}

			// ======================================================//
			// FrameRate
			// ======================================================//
			myGroupIndex = 8;
			// The frame rate is group 8 because group 1 wraps the whole resolution.
			if (myGroupIndex <= myGroupCount) {
				String myFrameRate = myLocatedGroup.group(myGroupIndex);
				try {
					videoFrameRate = Integer.parseInt(myFrameRate);
				} catch (NumberFormatException e) {
					String myException = "CameraSettings :: setSettingsProfileFormatVideoResolutionBitRateFrameRate :: "
							+ "incorrect video quality string: "
							+ videoQuality;
					AppLog.error(myException);
				}
			}
		}

		return result;
	}

	/**
	 * Named quality is used to apply simple settings of video recording.
	 * 
	 * @param videoQuality
	 * @return {@code boolean} processing result
	 */
	public static boolean applyNamedQuality(String videoQuality) {
		// Names are exact and case-sensitive. Each sets only bitrate and frame size, except
		// VeryLow. Bitrates are Medium 819200, Low and High 1258291, VeryLow 409600 and SuperHigh
		// 8388608 bits per second.
		boolean result = true;

		if ("Medium".equals(videoQuality)) {
			videoBitRate = 800 * 1024;
			videoFrameHeight = 720;
			videoFrameWidth = 1280;
		} else if ("Low".equals(videoQuality)) {
			videoBitRate = 6 * 1024 * 1024 / 5; // 1.2Mb
			videoFrameHeight = 480;
			videoFrameWidth = 640;
		} else if ("VeryLow".equals(videoQuality)) {
			// AUDIO
			audioBitRate = 64 * 1024; // 64Kb
			// VeryLow drops audio to 65536 bits per second, mono, 22050 Hz. Neither other names
			// nor applyVideoQuality's reset undo this.
			audioChannels = 1;
			audioSampleRate = 22050; // 22kHz

			videoBitRate = 400 * 1024; // 400Kb
			videoFrameHeight = 240;
			videoFrameWidth = 320;
		}

		else if ("High".equals(videoQuality)) {
			videoBitRate = 6 * 1024 * 1024 / 5; // 1.2Mb
			videoFrameHeight = 720;
			videoFrameWidth = 1280;
		} else if ("SuperHigh".equals(videoQuality)) {
			videoBitRate = 8 * 1024 * 1024; // 8Mb
			videoFrameHeight = 720;
			videoFrameWidth = 1280;
		} else {
			result = false;
		}

		return result;
	}
	
	/**
	 * Builds one outer object holding the recording values under a single nested key, each value
	 * turned into a string by String.valueOf; for example, videoBitRate 1258291 becomes the text
	 * 1258291.
	 */
	public static JSONObject toJson() {
		
		JSONObject myMainObject = new JSONObject();
		JSONObject myCameraJSON = new JSONObject();
		
		try {
			
			// CAMERA RECORDING SETTINGS
			
			myCameraJSON.put("maxDuration", String.valueOf(maxDuration));
			myCameraJSON.put("maxFileSize", String.valueOf(maxFileSize));		
			// String.valueOf on a null path gives the four-letter text null, not a JSON null.
			myCameraJSON.put("videoFilePath", String.valueOf(videoFilePath));
				
			myCameraJSON.put("fileFormat", String.valueOf(fileFormat));
			
			myCameraJSON.put("audioSource", String.valueOf(audioSource));
			myCameraJSON.put("audioBitRate", String.valueOf(audioBitRate));
			myCameraJSON.put("audioChannels", String.valueOf(audioChannels));
			myCameraJSON.put("audioCodec", String.valueOf(audioCodec));
			myCameraJSON.put("audioSampleRate", String.valueOf(audioSampleRate));
			
			myCameraJSON.put("videoSource", String.valueOf(videoSource));						
			myCameraJSON.put("videoBitRate", String.valueOf(videoBitRate));		
			myCameraJSON.put("videoCodec", String.valueOf(videoCodec));		
			myCameraJSON.put("videoFrameRate", String.valueOf(videoFrameRate));		
			myCameraJSON.put("videoFrameHeight", String.valueOf(videoFrameHeight));
			myCameraJSON.put("videoFrameWidth", String.valueOf(videoFrameWidth));

			myCameraJSON.put("cameraProfile", String.valueOf(cameraProfileQuality));
			myCameraJSON.put("cameraIntegration", String.valueOf(cameraIntegration));

			myMainObject.put("camera_settings_citnow", myCameraJSON);			
			
		} catch (JSONException e) {
			
			// A JSONException is logged, and the outer object is returned without the nested one.
			AppLog.logException(e, false);
		}
		
		return myMainObject;
	}	
}
