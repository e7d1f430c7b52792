/*
 * Grabs single frames from video files with MediaMetadataRetriever and saves them as full-quality
 * JPEGs, each followed by a checksum file through FileRemover. extractFrameWithFallback is the
 * shared entry point, trying a next-sync lookup before a closest-sync one. getDuration reads a
 * length in milliseconds through MediaPlayer, and addBookmark turns a touch on a view into a
 * Bookmark appended to a BookmarkList. Failures are logged and reported as null, -1 or false
 * instead of thrown.
 */
package app.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Objects;

import app.util.FileRemover;
import app.util.FileUtils;
import com.melrebex.diagnostics.AppLog;

public class VideoFrameTools {

    @SuppressLint("NewApi")
    public static Bitmap retrieveFrame(String videoFilePath, long position, int option) {
        Bitmap bitmap = null;
        try {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            try {
                mmr.setDataSource(videoFilePath);
                bitmap = mmr.getFrameAtTime(position, option);
            } finally {
                mmr.release();
            }
        } catch (Exception e) {
            AppLog.logException(e, false);
        } catch (Error e) {
            AppLog.logError(e, false);
        }
        return bitmap;
    }

    public static int getDuration(Context context, String segmentFileName) {
        int mUriDuration = -1;
        try {
            // MediaPlayer.create returns null when the file cannot be prepared; the next call then
            // throws, and the catch leaves the result at -1.
            MediaPlayer resultPlayer = MediaPlayer.create(context, Uri.parse(segmentFileName));
            mUriDuration = resultPlayer.getDuration();
            resultPlayer.release();
        }
        catch (Exception e)
        {
            AppLog.logException(e, false);
        }
        return mUriDuration;
    }

    public static boolean extractFrame(String videoFilePath, String photoFilePath) {
        // The fixed position of 1,500,000 microseconds is 1.5 s into the video.
        return extractFrameWithFallback(videoFilePath, photoFilePath, 1500000L);
    }

    @SuppressLint("InlinedApi")
    public static boolean extractFrameWithFallback(String videoFilePath, String photoFilePath, long position) {
        // OPTION_NEXT_SYNC takes the sync frame at or after the position; if that yields nothing,
        // OPTION_CLOSEST_SYNC is tried, and both attempts write to the same photo path.
        boolean result = extractFrameToFile(videoFilePath, photoFilePath, position, MediaMetadataRetriever.OPTION_NEXT_SYNC);
        if (!result)
            result = extractFrameToFile(videoFilePath, photoFilePath, position, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        return result;
    }

    @SuppressLint({"NewApi", "DefaultLocale"})
    public static boolean extractFrameToFile(String videoFilePath, String photoFilePath, long position, int option) {
        boolean result = false;
        boolean videoFileExist = FileUtils.canReadFile(videoFilePath);
        String.format("RecorderTools :: retrieveFrame :: videoFilePath: [%s] :: videoFileExist: [%b] :: videoFilePath: [%s] :: position: [%d] :: option: [%d]",
                videoFilePath, videoFileExist, photoFilePath, position, option);
        if (videoFileExist) {
            File file = new File(photoFilePath);
            try {
                Bitmap b = retrieveFrame(videoFilePath, position, option);
                if (b == null) {
                    AppLog.error(String.format("Cannot retrieve frame from video file. File exist:[%b]", videoFileExist));
                    return false;
                }
                // If compress or flush throws, the stream is still closed; the exception is
                // logged.
                FileOutputStream out = new FileOutputStream(file);
                try {
                    result = b.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                } finally {
                    out.close();
                }

                // The checksum file is written even when compress returned false, since only an
                // exception skips this step.
                FileRemover fileRemover = new FileRemover(file);
                fileRemover.createChecksumFile();

                return result;
            } catch (FileNotFoundException e) {
                AppLog.logException(e, false);
            } catch (Exception e) {
                AppLog.logException(e, false);
            }
        }
        return result;
    }

    @SuppressLint("NewApi")
    public static boolean addBookmark(BookmarkList list, MotionEvent e, long playPosition, View v, String segmentFileName, String sessionFolder) {
        boolean result = false;
        try {
            Rect rect = new Rect();
            v.getDrawingRect(rect);
            BookmarkList.Bookmark bookmark = new BookmarkList.Bookmark();
            // Touch points become fractions of the view: x 540 in a 1080-wide view gives 0.5. A
            // coordinate at or below 0, or a zero-sized view, leaves the default of 0.
            if (e.getX() > 0 && rect.width() != 0)
                bookmark.locationX = e.getX() / rect.width();
            if (e.getY() > 0 && rect.height() != 0)
                bookmark.locationY = e.getY() / rect.height();
            // playPosition is in milliseconds, so 12345 becomes 12.345 s.
            if (playPosition > 0)
                bookmark.timestamp = (float)playPosition/1000F;
            // Only the file name is kept, which is what removeBookmarksFor compares against.
            bookmark.segment = new File(segmentFileName).getName();
            bookmark.updateFileName();
            list.add(bookmark);
            Objects.toString(bookmark.toJson());
            result = true;
        }
        catch (Exception ex)
        {
            AppLog.logException(ex, false);
        }
        return result;
    }
}
