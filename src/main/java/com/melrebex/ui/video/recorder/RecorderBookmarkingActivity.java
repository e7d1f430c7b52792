/*
 * Maintains the bookmark list for the current recording and writes it to disk when bookmarking
 * stops. Each touch that reaches onBookmarkTouch is stamped with an offset that counts earlier
 * parts too, then passed to VideoFrameTools.addBookmark along with the video file and session
 * folder. stopBookmarking first folds in any bookmarks already stored in the settings' bookmarks
 * file, writes the combined list back as JSON, and then detaches the camera surface's touch
 * listener. All three methods depend on the settings object being loaded beforehand.
 */
package com.melrebex.ui.video.recorder;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;

import app.util.FileUtils;
import app.video.BookmarkList;
import app.video.VideoFrameTools;
import com.melrebex.diagnostics.AppLog;

public abstract class RecorderBookmarkingActivity extends MediaPlayerActivity
{

    public BookmarkList bookmarks = new BookmarkList();


    @SuppressLint("NewApi")
    public void stopBookmarking()
    {
        try
        {
            if ( settings.bookmarkingEnabled )
            {
                // This JSON is taken before the merge and only appears in the error log below.
                String videoBookmarksJson = this.bookmarks.toJson(4);
                String videoBookmarksFilePath = settings.bookmarksFilePath;
                if ( videoBookmarksFilePath != null && videoBookmarksFilePath.isEmpty() == false)
                {
                    File bookmarksFile = new File(settings.bookmarksFilePath);
                    if ( bookmarksFile.exists() == true)
                    {
                        // Merge bookmarks already stored in the file with the current ones
                        BookmarkList otherBookmarks = new BookmarkList(bookmarksFile);
                        bookmarks.addAll(otherBookmarks);
                    }
                    // The write comes after the merge, so bookmarks saved by earlier parts of the
                    // session are kept alongside the new ones.
                    FileUtils.writeFile(bookmarksFile, bookmarks.toJson(4), true);
                    videoBookmarksJson = bookmarks.toJson(4);
                } else {
                    AppLog.error("RecordActivity :: stopRecorderBookmarking :: ERROR :: Cannot store bookmarks :: videoBookmarksJson: " + videoBookmarksJson);
                }

                // Clearing the surface's touch listener stops any further taps from creating
                // bookmarks once bookmarking has ended.
                View view = RecorderBookmarkingActivity.this.findViewById(RecorderResources.Id.cameraSurface);

                if (view != null)
                {
                    view.setOnTouchListener(null);
                }
            }
        }
        catch (Exception ex)
        {
            // Exceptions are only logged, so a failed merge or write also skips the listener
            // removal above.
            AppLog.logException(ex,false);
        }

    }

    public void onBookmarkTouch(View view, MotionEvent event)
    {
        try
        {
            long elapsedMillis = this.getElapsedMillis();
            // The offset includes the length of earlier parts, so 5000 ms into this part after
            // 60000 ms of earlier parts gives a 65000 ms bookmark.
            long totalElapsedMillis = elapsedMillis + settings.videosDurationSum;

            // If either the video path or the session folder is missing, the touch is ignored
            // without any message.
            if (settings.filePath != null && settings.filePath.isEmpty() == false)
            {
                String sessionFolderPath = settings.sessionFolderPath;
                if ( sessionFolderPath != null && sessionFolderPath.isEmpty() == false )
                {
                    if (VideoFrameTools.addBookmark(this.bookmarks, event, totalElapsedMillis, view, settings.filePath, sessionFolderPath))
                    {
                        // The toast appears only when addBookmark reports that it added a
                        // bookmark.
                        Toast toast = Toast.makeText(this, getResources().getString(RecorderResources.Strings.bookmarkAdded), Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }
            }
        }
        catch (Exception ex)
        {
            AppLog.logException(ex,false);
        }

    }

    public void showBookmarkIcon() {
        ImageView icon = findViewById(RecorderResources.Id.bookmarkIcon);
        // If the layout has no bookmark icon, nothing happens.
        if (settings.bookmarkingEnabled && icon != null) {
            icon.setVisibility(View.VISIBLE);
        }
    }

}
