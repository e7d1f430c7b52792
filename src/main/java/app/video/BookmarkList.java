/*
 * Keeps a session's bookmarks as an ordered linked list, filled from a JSON array string or file
 * and written back with the same keys. Each Bookmark records a time in seconds, a touch point as
 * fractions of the view, the segment file name and a derived image name. exportBookmarks loads the
 * session's bookmarks.json and saves one JPEG per bookmark, taken from output.mp4, into the
 * session folder through VideoFrameTools. Failures are logged through AppLog and not rethrown, so
 * callers get an empty or partial result instead of an exception.
 */
package app.video;

import android.annotation.SuppressLint;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.session.SessionTools;
import app.util.FileUtils;
import app.util.JsonUtils;
import com.melrebex.diagnostics.AppLog;

public class BookmarkList extends LinkedList<BookmarkList.Bookmark> {

    public static final long serialVersionUID = 9076002524053158298L;

    public BookmarkList() {
    }

    public BookmarkList(String json) {
        super();
        loadJson(json);
    }

    public BookmarkList(File file) {
        super();
        String json = FileUtils.readFile(file, true);
        loadJson(json);
    }

    /**
     * Every failure, from reading the file to extracting frames, is caught and logged; nothing is
     * returned or thrown to the caller.
     */
    public static void exportBookmarks(String sessionFileID) {
        try {
            String bookmarkFile = SessionTools.getSessionFile("bookmarks.json", sessionFileID);
            File mBookmarkFile = new File(bookmarkFile);
            String json = FileUtils.readFile(mBookmarkFile, true);
            BookmarkList bookmarkList = new BookmarkList(json);
            String sessionFile = SessionTools.getSessionFile("output.mp4", sessionFileID);
            String folder = SessionTools.sessionFolderFor(sessionFileID);
            bookmarkList.extractBookmarkFrames(sessionFile, folder);
        }
        catch (Exception e)
        {
            AppLog.logException(e, false);
        }
    }

    @SuppressLint("NewApi")
    public final void loadJson(String json) {
        try {
            if (json == null || json.isEmpty()) {
                return;
            }
            JSONArray jsonArray = new JSONArray(json);
            int len = jsonArray.length();
            for (int i=0; i<len; i++) {
                JSONObject jsonObject = (JSONObject)jsonArray.get(i);
                if (jsonObject != null) {
                    Bookmark bookmark = new Bookmark(jsonObject);
                    add(bookmark);
                }
            }
        }
        catch (JSONException e)
        {
            AppLog.logException(e, false);
        }
    }

    public void removeBookmarksFor(String segmentFileName) {
        try {
            // Only the bare name is compared, because addBookmark stores Bookmark.segment without
            // its directory; a full path and a plain name therefore match the same entries.
            segmentFileName = new File(segmentFileName).getName();
            Iterator<Bookmark> itr = iterator();
            while (itr.hasNext()) {
                Bookmark bookmark = itr.next();
                if (bookmark.segment.equals(segmentFileName))
                    itr.remove();
            }
        }
        catch (Exception ex)
        {
            AppLog.logException(ex, false);
        }
    }

    @SuppressLint("InlinedApi")
    public void extractBookmarkFrames(String videoFilePath, String sessionFolder) {
        for (Bookmark bookmark : this) {
            String videoFileName = sessionFolder + "/" + bookmark.fileName;
            // Seconds to microseconds, the unit getFrameAtTime expects: 2.5 s becomes 2,500,000.
            long playingTime = Math.round(bookmark.timestamp*1000.0*1000.0);
            // The boolean result is ignored; a frame that cannot be read leaves no image, and the
            // loop moves on.
            VideoFrameTools.extractFrameWithFallback(videoFilePath, videoFileName, playingTime);
        }
    }

    public String toCompactJson() {
        return toJson(0);
    }

    /**
     * An indent above 0 gives pretty output, while 0 or less gives one line. On JSONException the
     * returned string is the exception message, not JSON, and on any other exception it is empty.
     */
    public String toJson(int indent) {
        String json = "";
        JSONArray jsonArray = new JSONArray();
        try {
            for (Bookmark bookmark : this)
                jsonArray.put(bookmark.toJson());
            if (indent > 0)
                json = jsonArray.toString(indent);
            else
                json = jsonArray.toString();
        }
        catch (JSONException e)
        {
            AppLog.logException(e, false);
            json = e.getMessage();
        }
        catch (Exception e)
        {
            AppLog.logException(e, false);
        }
        return json;
    }

    public static class Bookmark extends JsonUtils {
        public String fileName;
        public float locationX = 0;
        public float locationY = 0;
        public float timestamp = 0;
        public String segment;

        public Bookmark() {
            super();
        }

        public Bookmark(JSONObject jsonObject) {
            super();
            fileName = getString("filename", jsonObject);
            locationX = getFloat("location_x", jsonObject);
            locationY = getFloat("location_y", jsonObject);
            timestamp = getFloat("timestamp", jsonObject);
            segment = getString("segment", jsonObject);
        }

        public void updateFileName() {
            // Example: timestamp 12.3456 s gives 12346 ms, locationX 0.5 gives 500, and locationY
            // 1.2 gives 1200, clamped to 999, so the name becomes bookmark_0012346_500_999.jpg.
            int intTimestamp = Math.round(timestamp*1000F);
            int intLocationX = Math.round(locationX*1000F);
            if (intLocationX < 0)
                intLocationX = 0;
            if (intLocationX > 999)
                intLocationX = 999;
            int intLocationY = Math.round(locationY*1000F);
            if (intLocationY < 0)
                intLocationY = 0;
            if (intLocationY > 999)
                intLocationY = 999;
            fileName = String.format("bookmark_%07d_%03d_%03d.jpg", intTimestamp, intLocationX, intLocationY);
        }

        public JSONObject toJson() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("filename", fileName);
                jsonObject.put("location_x", locationX);
                jsonObject.put("location_y", locationY);
                jsonObject.put("timestamp", timestamp);
                jsonObject.put("segment", segment);
            }
            catch (JSONException e)
            {
                AppLog.logException(e, false);
            }
            catch (Exception e)
            {
                AppLog.logException(e, false);
            }
            return jsonObject;
        }
    }
}
