/*
 * Previews a sequence of frame images one at a time, stepping through them with horizontal scroll
 * gestures, and in confirmation mode encodes the kept frames into a video. Frames are
 * frame%03d.jpg files in the session folder, which is the parent directory of the passed video
 * path. When a frames.txt list exists there, onResume loads it into frames; flagged entries are
 * skipped during navigation and are not counted in remainingFrames. onScroll smooths each scroll
 * distance through averageScroll, then calls showNextFrame or showPreviousFrame, which wrap
 * currentFrame and recurse past frames they cannot show. Confirming first runs writeFrameList,
 * which deletes the files of flagged frames, and then feeds the surviving frame files to the
 * encoder on a background thread.
 */
package com.melrebex.ui.exterior360;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import app.build.TaggedValue;
import app.util.FileRemover;
import app.util.FileUtils;

import video.processing.ChecksumFile;
import video.processing.UploadDatabase;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Locale;

/**
 * The activity is its own gesture listener, so the detector built in onCreate calls back into
 * onScroll here.
 */
public class ExteriorPreviewActivity extends BaseActivity implements
        GestureDetector.OnGestureListener, ChecksumFile, UploadDatabase.Listener
{
    public ImageView previewView;
    /**
     * Used only to derive sessionFolder; stays null when the intent carries no video_file_path
     * extra.
     */
    public String videoFilePath = null;
    public MenuItem editMenuItem;
    public ProgressBar progressBar;
    /**
     * Null until onResume finds frames.txt; while null or holding at most one entry, navigation
     * falls back to frame files looked up by index.
     */
    public TaggedValue[] frames;
    public int currentFrame = 0; // index of currently previewed image
    public String outputVideoPath;
    public String sessionFolder = null;
    /**
     * Static, so the throttle interval is shared by every instance of this activity.
     */
    public static long scrollIntervalMs = 35L; // minimum time in ms between frame changes while scrolling
    public ImageButton cancelButton, confirmButton;

	/**
	 * Rolling buffer of recent x scroll distance values
 	 */
    public float []scrollHistory = {0.0f,0.0f,0.0f,0.0f,0.0f,
                        0.0f,0.0f,0.0f,0.0f,0.0f};

    public GestureDetector gestureDetector;
    /**
     * In confirmation mode the cancel and confirm buttons and the edit menu item are shown, back
     * is ignored, and navigation stops when one frame or fewer remain.
     */
    public boolean confirmationEnabled = false;
    /**
     * Set on every scroll event that passes the throttle, even when the averaged distance changes
     * no frame.
     */
    public long lastScrollTime = 0; //time in ms of last frame change
    /**
     * Counts unflagged entries in frames; showNextFrame and showPreviousFrame use it both as a
     * guard and as the condition for recursing.
     */
    public int remainingFrames; //number frames remaining in session

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_exterior_preview);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        progressBar = findViewById(R.id.progress_bar);
        cancelButton = findViewById(R.id.cancel_button);
        confirmButton = findViewById(R.id.confirm_button);

        cancelButton.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                // Cancel ends the activity with RESULT_CANCELED and leaves all files untouched.
                setResult(RESULT_CANCELED);
                finish();
            }});

        previewView = findViewById(R.id.preview_image);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("video_file_path")) {
                videoFilePath = extras.getString("video_file_path");
            }
            if (extras.containsKey("enable_confirmation")) {
                this.confirmationEnabled = extras.getBoolean("enable_confirmation");
            }
        }
        if (!this.confirmationEnabled) {
            cancelButton.setVisibility(View.INVISIBLE);
            confirmButton.setVisibility(View.INVISIBLE);
        }
        setupActionBar(this.confirmationEnabled ? getString(R.string.title_confirm_exterior) : getString(R.string.title_exterior_360), !this.confirmationEnabled);
        if (videoFilePath != null) {
            // The session folder is the directory that holds the video, and every frame path and
            // frames.txt is resolved inside it.
            sessionFolder = new File(videoFilePath).getParentFile().getAbsolutePath();
        }
        outputVideoPath = sessionFolder + "/exterior360output.mp4";

        confirmButton.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                // The overlay is shown before encoding starts, which runs off the UI thread. It
                // is hidden again if encoding throws, so the frames can be confirmed again.
                findViewById(R.id.processing_overlay).setVisibility(View.VISIBLE);
                new Thread(new Runnable() { public void run() {
                try
                {
                    // Flagged frame files are deleted here first, so the f.exists() check below
                    // drops them and only kept frames reach the video.
                    writeFrameList();

                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                                                         .getAbsolutePath();
                    final File outputFile = new File(outputVideoPath);
                    // The activity is passed as the writer's first argument and implements
                    // UploadDatabase.Listener.
                    UploadDatabase writer = new UploadDatabase(ExteriorPreviewActivity.this,
                            outputFile, 1920, 1080, 8.0, 59);
                    // Add frames:
                    for (int i = 0; i < 60; i++)
                    {
                        // Indices 0 to 59 are tried in order; any index without a file is skipped
                        // rather than failing the encode.
                        File f = new File(getFramePath(i));
                        if (f.exists()) {
                            Bitmap bitmap = BitmapFactory.decodeFile(getFramePath(i));
                            writer.addFrame(bitmap);

                        }
                    }
                    // Called only after the loop, once every surviving frame has been added.
                    writer.finishWriting();

                } catch (Throwable t) {
                    t.printStackTrace();
                    // The overlay is a view, so hiding it is posted to the UI thread from this
                    // background thread.
                    runOnUiThread(new Runnable() { public void run() {
                        findViewById(R.id.processing_overlay).setVisibility(View.GONE);
                    }});
                }
                }}).start();

            }});


        // findFirstFrame resolves against the parent of its argument, so passing the output video
        // path scans the session folder. If no frame exists it returns an empty string, decodeFile
        // returns null, and the preview starts blank.
        Bitmap bitmap = BitmapFactory.decodeFile(findFirstFrame(sessionFolder+"/exterior360output.mp4"));
        previewView.setImageBitmap(bitmap);

        gestureDetector = new GestureDetector(this,this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also runs when the edit screen returns, so flags changed there are reloaded here.
        if (new File(sessionFolder + "/frames.txt")
                .exists()) {
            // update preview to first good frame in list & count no. frames remaining
            frames = ExteriorEdit.loadFrames(sessionFolder);
            remainingFrames = 0;
            for (TaggedValue t : frames) {
                if (!t.flag) {
                    // The image is set only for the first unflagged entry, and only if its file
                    // exists. For example, flags [true, false, false] show entry 1 and leave
                    // remainingFrames at 2.
                    if (remainingFrames == 0 && new File(t.value).exists()) {
                        Bitmap bitmap = BitmapFactory.decodeFile(t.value);
                        previewView.setImageBitmap(bitmap);
                    }
                    remainingFrames++;
                }
            }
        }
    }

    /**
     * Loads frames.txt again, deletes the image of every flagged entry and rewrites the list as
     * one "file '<path>'" line per kept entry, in the original order.
     */
    public final void writeFrameList() {
        StringBuilder s1 = new StringBuilder();
        TaggedValue[] frames = ExteriorEdit.loadFrames(this.sessionFolder); //array of frame data from persistent frames.txt
        boolean d = false; //dirty flag

        for (TaggedValue t : frames) {
            if (t.flag) {
                new File(t.value).delete();
            } else {
                s1 // append unflagged rows to builder only
                        .append("file '")
                        .append(t.value)
                        .append("'")
                        .append("\n"); // new line separator
                d = true;
            }
        }
        // If every entry is flagged, d stays false: the flagged files are still deleted, but
        // frames.txt keeps its old contents.
        if (d)
        {
            File file = new File(this.sessionFolder, "frames.txt");
            if (file.exists())
            {
                file.delete();
            }
            FileUtils.writeFile(file, s1.toString(), false); // overwrite file
        }
    }


    /**
     * Takes the parent of dir, so dir is expected to be a file path inside the folder; for example
     * ("/s/out.mp4", 7) gives "/s/frame007.jpg".
     */
    public static String framePathIn(String dir, int framIdx) {
        String vid_dir = new File(dir).getParentFile().getAbsolutePath();
        return String.format(Locale.ENGLISH, vid_dir + "/frame%03d.jpg", framIdx);
    }

    /**
     * Checks indices 0 through 58 and returns the first existing frame's absolute path, or an
     * empty string when none exists.
     */
    public static String findFirstFrame(String dir) {
        String s;
        for (int i=0; i<59; i++) {
            File file = new File(framePathIn(dir, i));
            if (file.exists()) {
                return file.getAbsolutePath();
            }
        }
        return s = "";
    }

    /**
     * Unlike framePathIn, this resolves directly inside sessionFolder; index 5 gives
     * "<sessionFolder>/frame005.jpg".
     */
    public String getFramePath(int framIdx) {
        return String.format(Locale.ENGLISH, this.sessionFolder + "/frame%03d.jpg", framIdx);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.exterior_preview, menu);
        // The edit item is visible only in confirmation mode.
        this.editMenuItem = menu.findItem(R.id.action_edit);
        this.editMenuItem.setVisible(true);
        if (!confirmationEnabled) {
            this.editMenuItem.setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opens the edit screen with the session folder; changes made there are picked up by
        // onResume when this activity comes back.
        if (item.getItemId() == R.id.action_edit) {
            Intent i = new Intent();
            i.setClassName(this, "com.melrebex.ui.activity.CitNowExteriorEditActivity");
            i.putExtra("session_folder", sessionFolder);
            startActivityForResult(i, 78648643);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        // In confirmation mode back does nothing, so the user must leave through the cancel or
        // confirm button.
        if (!confirmationEnabled) {
            finish();
        }
    }



/*
Gesture OnGestureListener implementation
 */

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        // Tap, press and fling events are ignored; only onScroll drives navigation.
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent1, MotionEvent motionEvent2, float distanceX, float distanceY) {
        Log.e("distance",Float.toString(distanceX));

        long t = System.currentTimeMillis();
        // Throttles frame changes to at most one per scrollIntervalMs (35 ms), however fast scroll
        // events arrive.
        if (t - lastScrollTime > scrollIntervalMs) {

            View d = findViewById(R.id.swipe_hint);
            if (d != null) {
                d.setVisibility(View.GONE);
            }

            lastScrollTime = t; // reset frame timer

            // Positive distanceX steps back and negative steps forward. Each averageScroll call
            // also pushes distanceX into the buffer, so this event is recorded twice, once by each
            // comparison.
            if (averageScroll(distanceX) > 1.0f) {
                showPreviousFrame();
            }

            if (averageScroll(distanceX) < -1.0f) {
                showNextFrame();
            }
        }

        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onFling(MotionEvent motionEvent1, MotionEvent motionEvent2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Touches reach the gesture detector first; the superclass handles them only when the
        // detector reports the event unconsumed.
        return gestureDetector.onTouchEvent(ev) || super.onTouchEvent(ev);

    }

    /**
     * Writes x into the last slot, sums the first nine slots while shifting each one left, and
     * divides by ten. The newest value therefore counts only from the next call. Example: from all
     * zeros, two calls with 20 return 0 and then 20/10 = 2.0.
     */
    public final float averageScroll(float x) {
        float s = 0.0f;

        scrollHistory[scrollHistory.length-1]=x;
        for (int i=0; i<scrollHistory.length-1; i++) {
            s = s + scrollHistory[i];
            scrollHistory[i]=scrollHistory[i+1]; // shift buffer
        }


        return s / scrollHistory.length;

    }

    public final void showNextFrame() {
        // In confirmation mode navigation stops when one frame or fewer is kept.
        if (remainingFrames <= 1 && confirmationEnabled) {
            return; // No frames remaining in confirmation mode
        }
    // The index advances before any check, so each recursive call below moves one step further on.
    currentFrame++;
        // Wraps after index 59, the highest frame index written by extraction, or after the last
        // entry of a shorter frame list.
        if (currentFrame > 59 || (frames != null && frames.length > 1 && currentFrame >= frames.length)) { currentFrame = 0; }
        Bitmap bitmap;
        // Without a usable list, frames are looked up as files by index.
        if (frames == null || frames.length <= 1) { // Note: frames = TaggedValue[]
            String path = getFramePath(currentFrame);
            if (new File(path).exists()) {
                bitmap = BitmapFactory.decodeFile(path);
                previewView.setImageBitmap(bitmap);
            }
            else if (!findFirstFrame(path).isEmpty()) { // try again while any frame file exists
                showNextFrame();
            }
        }
        else { // till next frame index found in structure AND exists on device storage
            // With a list, only unflagged entries whose file exists are shown; the others are
            // stepped over by recursion.
            if (!frames[currentFrame].flag && new File(frames[currentFrame].value).exists()) {
                bitmap = BitmapFactory.decodeFile(frames[currentFrame].value);
                previewView.setImageBitmap(bitmap);
            }
            else if (remainingFrames > 0) { // try again while any frame is kept
                showNextFrame();
            }
        }
    }

    /**
     * Mirror of showNextFrame, walking backwards and wrapping from 0 to 59, or to the last entry of
     * a shorter frame list.
     */
    public final void showPreviousFrame() {
        if ((remainingFrames <= 1) && confirmationEnabled) {
            return;
        }
        currentFrame--;
        // For example, a 40-entry list wraps from 0 to 39, while file-based navigation wraps to
        // 59.
        if (currentFrame < 0) { currentFrame = (frames != null && frames.length > 1) ? Math.min(59, frames.length - 1) : 59; }

        Bitmap bitmap;

        if (frames == null || frames.length <= 1) { // Note: frames = TaggedValue[]
            String path = getFramePath(currentFrame);
            if (new File(path).exists()) {
                bitmap = BitmapFactory.decodeFile(path);
                previewView.setImageBitmap(bitmap);
            }
            else if (!findFirstFrame(path).isEmpty()) { // try again while any frame file exists
                showPreviousFrame();
            }
        }
        else { // till next unflagged frame index found in structure AND exists on device storage
            if (!frames[currentFrame].flag && new File(frames[currentFrame].value).exists()) {
                bitmap = BitmapFactory.decodeFile(frames[currentFrame].value);
                previewView.setImageBitmap(bitmap);
            }
            else if (remainingFrames > 0) { // try again while any frame is kept
                showPreviousFrame();
            }
        }


    }

    @Override
    public boolean discardExport() {
        // Removes the output video through FileRemover and finishes with RESULT_OK and the
        // starting intent; the return value is always false.
        FileRemover fRemover = new FileRemover(new File(outputVideoPath));
        fRemover.removeAll();
        setResult(RESULT_OK, getIntent());
        finish();
        return false;
    }

    @Override
    public void discardSession() {
        // Removes the output video and also deletes frames.txt, then finishes with RESULT_OK and
        // no data intent.
        File authRequest = new File(sessionFolder + "/frames.txt");
        File archive = new File(outputVideoPath);
        FileRemover fRemover = new FileRemover(archive);
        fRemover.removeAll();
                if (authRequest.exists()) {
                    authRequest.delete();
                }
            setResult(RESULT_OK);
            finish();
    }




    /**
     * Reads a whole file into memory with a single readFully call.
     */
    public static byte[] readFileBytes(File file) throws IOException
    {
        RandomAccessFile rAFile = new RandomAccessFile(file, "r");
        try {
            long longlength = rAFile.length();
            int length = (int) longlength;
            // The cast changes any length above Integer.MAX_VALUE; for example, 3,000,000,000
            // bytes would no longer match, so the method throws instead of allocating.
            if (length != longlength) {
                throw new IOException("File size >= 2 GB");
            }
            byte[] bytes = new byte[length];
            rAFile.readFully(bytes);
            return bytes;
        }
        finally {
            // Closing happens in finally, so the file is released even when the size check or the
            // read throws.
            rAFile.close();
        }
    }
}
