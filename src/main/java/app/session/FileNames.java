/*
 * Constants naming the JSON, image and video files the app reads and writes, plus two resolution
 * strings and one profile name, so every caller uses the same spelling.
 */
package app.session;

public class FileNames {
	public static final String VIDEOS_FILE                  = "videos.json";
	public static final String PHOTOS_FILE                  = "photos.json";
	public static final String METADATA_FILE                = "metadata.json";
	public static final String SENSORS_FILE                 = "sensors.json";
	public static final String SESSION_DATA_FILE            = "sessiondata.json";
	public static final String SETTINGS_FILE                = "settings.json";
	public static final String INFO_FILE                	= "info.json";
	public static final String UPLOAD_FILE                	= "upload.json";
	public static final String LOGCAT_FILE                	= "logcat.json";
	public static final String CONFIGURATION_FILE           = "configuration.json";
	public static final String CONFIGURATION_INFO_FILE      = "configuration_info.json";
	public static final String EXTRACTED_FILE               = "extracted.json";
	public static final String BOOKMARKS_FILE               = "bookmarks.json";
	public static final String RETAKES_FILE                 = "wi_retakes.json";
	public static final String THUMBNAIL_FILE               = "thumbnail.jpg";
	/**
	 * Resolution strings give width, then height, joined by a lowercase x: 1920 by 1080 and 640 by
	 * 480.
	 */
	public static final String RESOLUTION_1080P             = "1920x1080";
	public static final String RESOLUTION_VGA             	= "640x480";
	public static final String PROFILE_720P_NAME            = "720p_1.2Mb_30fps";
	public static final String CAMERA_INFO_FILE             = "camera_info.json";
	public static final String OUTPUT_VIDEO_FILE            = "output.mp4";
}
