/*
 * Picks evenly spaced moments in a session's output.mp4 and saves a JPEG frame for each into the
 * session folder, keeping a Photo record of time and file name per frame. extract must run before
 * toJson has anything to write; extractToFile chains the two and stores the records as
 * extracted.json. The field videoPath is handed to SessionTools as the session identifier.
 */
package app.video;

import android.annotation.SuppressLint;
import android.content.Context;

import java.io.File;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.session.SessionTools;
import app.util.FileUtils;
import app.util.JsonUtils;
import com.melrebex.diagnostics.AppLog;

public class PhotoExtractor extends LinkedList<PhotoExtractor.Photo> {

    public static final long serialVersionUID = 6855715507067458390L;

    /**
     * Upper bound on photos: the constructor lowers larger requests to it, while zero or negative
     * counts are kept and make extract return at once.
     */
    public final int maxPhotoCount = 100;
    public int photoCount = -1;
    public String videoPath;

    public PhotoExtractor(String videoPath, int photoCount) {
        super();
        this.videoPath = videoPath;
        if (photoCount > maxPhotoCount)
            this.photoCount = maxPhotoCount;
        else
            this.photoCount = photoCount;
    }

    public static void extractToFile(Context context, String sessionID, int photoCount) {
        try {
            // The session id fills the videoPath parameter. If extract returns early, the list
            // stays empty and extracted.json is still written, holding an empty array.
            PhotoExtractor photoExtractor = new PhotoExtractor(sessionID, photoCount);
            photoExtractor.extract(context);
            String fileName = SessionTools.getSessionFile("extracted.json", sessionID);
            File file = new File(fileName);
            FileUtils.writeFile(file, photoExtractor.toJson(4), true);
        }
        catch (Exception e)
        {
            AppLog.logException(e, false);
        }
    }

    @SuppressWarnings("ConstantConditions")
    @SuppressLint({"InlinedApi", "DefaultLocale"})
    public void extract(Context context) {
        if (photoCount <= 0 || photoCount > maxPhotoCount) {
            return;
        }
        String videoFile = SessionTools.getSessionFile("output.mp4", this.videoPath);
        String folder = SessionTools.sessionFolderFor(this.videoPath);
        // getDuration returns -1 when the file cannot be opened; nothing is extracted then.
        int videoLength = VideoFrameTools.getDuration(context, videoFile);
        if (videoLength < 0) {
            return;
        }
        // Dividing by count+1 keeps frames away from both ends: a 10000 ms video with 4 photos
        // gives a step of 2000 ms and times of 2, 4, 6 and 8 s, never 0 or 10.
        double nextPhotoStep = ((double)videoLength) / (photoCount+1);
        String.format("ExtractPhotos :: extract :: videoLength[%d],  extractedPhotoCount[%d],  nextPhotoStep[%f]", videoLength, photoCount, nextPhotoStep);
        for (int i=0; i<photoCount; i++) {
            Photo photo = new Photo();
            // getDuration gives milliseconds, so dividing by 1000 stores seconds; a length of 0
            // passes the check above and puts every photo at 0 with the same file name.
            photo.timestamp = (float)((i+1)*nextPhotoStep/1000F);
            photo.updateFileName();
            add(photo);
        }
        // Each call appends new photos, so calling extract twice on one instance doubles the list
        // and repeats the extraction.
        for (Photo photo : this) {
            String videoFilePath = folder + "/" + photo.fileName;
            long playingTime = Math.round(photo.timestamp*1000.0*1000.0);
            VideoFrameTools.extractFrameWithFallback(videoFile, videoFilePath, playingTime);
        }
    }

    public String toCompactJson() {
        return toJson(0);
    }

    public String toJson(int indent) {
        String json = "";
        JSONArray jsonArray = new JSONArray();
        try {
            for (Photo photo : this)
                jsonArray.put(photo.toJson());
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

    public static class Photo extends JsonUtils {
        public String fileName;
        public float timestamp = 0;

        public Photo() {
            super();
        }

        public Photo(JSONObject jsonObject) {
            super();
            fileName = getString("filename", jsonObject);
            timestamp = getFloat("timestamp", jsonObject);
        }

        public void updateFileName() {
            // A timestamp of 2 s becomes 2000 and the name extracted_0002000.jpg, padded to seven
            // digits.
            int intTimestamp = Math.round(timestamp*1000F);
            fileName = String.format("extracted_%07d.jpg", intTimestamp);
        }

        public JSONObject toJson() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("filename", fileName);
                jsonObject.put("timestamp", timestamp);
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
