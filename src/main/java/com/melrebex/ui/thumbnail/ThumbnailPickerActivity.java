/*
 * Lets the user pick a session video's thumbnail, or an interior hotspot photo, from JPEGs in the
 * session folder, or take a new one. onCreate reads the hotspot flag and id from extras. onResume
 * requires a non-empty request token, then fills the grid. Tapping a file, or a photo returned by
 * the camera screen, opens ThumbnailPreviewActivity. A confirmed preview finishes this screen with
 * RESULT_OK, and in hotspot mode also the photo path. Either cancel deletes the temp file, whose
 * name each method derives from isHotspot and hotspotId.
 */
package com.melrebex.ui.thumbnail;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.annotation.NonNull;

import com.melrebex.system.tools.ZypeApplication;
import com.melrebex.ui.interior360.InteriorCaptureActivity;

import com.melrebex.diagnostics.AppLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public class ThumbnailPickerActivity extends Activity {

    // CONSTANTS
    public final static int CAMERA_REQUEST_CODE = 68745646;
    /**
     * Request codes let onActivityResult tell a returning camera screen from a returning preview.
     */
    public final static int PREVIEW_REQUEST_CODE = 88946354;
    public final static int FALLBACK_REQUEST_CODE = 5150;


    // VARIABLES
    public GridView thumbnailGrid;
    /**
     * Set only from the launching intent's extras in onCreate; it switches the temp file name, the
     * back-button behaviour and the result sent back.
     */
    public boolean isHotspot = false;
    public long hotspotId = 0;


    // METHODS
    public void deleteTempThumbnail() {
        // Rebuilds the same temp path as getThumbnailPath and deletes that file if it is present;
        // a missing file is simply left alone.
        ZypeApplication application = (ZypeApplication) getApplication();

        String filename = isHotspot ? "i360hotspot_" + hotspotId + "_temp.jpg" : "thumb.jpg";
        String filepath = String.format("%s/%s", application.getSessionFolder(), filename);
        File thumbnailFile = new File(filepath);
        if(thumbnailFile.exists()) {
            thumbnailFile.delete();
        }
    }

    public final String getThumbnailPath() {
        ZypeApplication application = (ZypeApplication) getApplication();
        // For hotspotId 7 in hotspot mode this gives "<session folder>/i360hotspot_7_temp.jpg";
        // otherwise "<session folder>/thumb.jpg".
        String filename = isHotspot ? "i360hotspot_" + hotspotId + "_temp.jpg" : "thumb.jpg";
        return String.format("%s/%s", application.getSessionFolder(), filename);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch(requestCode) {
            case CAMERA_REQUEST_CODE:
                // The camera screen was told to write to this same temp path, so the preview is
                // opened on the freshly captured file.
                if(resultCode == RESULT_OK) {
                    ZypeApplication application = (ZypeApplication) getApplication();

                    String filename = isHotspot ? "i360hotspot_" + hotspotId + "_temp.jpg" : "thumb.jpg";
                    String filepath = String.format("%s/%s", application.getSessionFolder(), filename);

                    Intent i = new Intent(this, ThumbnailPreviewActivity.class);
                    i.putExtra(ThumbnailPreviewActivity.EXTRA_THUMBNAIL_TAG, filepath);
                    i.putExtra("isHotspot", isHotspot);
                    startActivityForResult(i, PREVIEW_REQUEST_CODE);
                }
                // A cancelled capture may leave a partial temp file behind, so it is removed.
                if(resultCode == RESULT_CANCELED){
                    deleteTempThumbnail();
                }
                break;
            case PREVIEW_REQUEST_CODE:
                if(resultCode == RESULT_OK) {
                    if(isHotspot) {
                        try {
                        // The preview returns the chosen image's path under "hotspotPath". The
                        // image is copied into the temp path only when that file is absent. A
                        // fresh capture already is the temp file, so it is not copied onto itself;
                        // a grid pick gets copied in.
                        String imagePath = data.getStringExtra("hotspotPath");
                        File copy = new File(getThumbnailPath());
                        if (!copy.exists()) {
                            File originalFile = new File(imagePath);
                            copyFile(originalFile, copy);
                        }
                        } catch(IOException e) {
                            AppLog.logException(e, false);
                        }

                        // The launching intent is reused as the result intent, so its original
                        // extras go back together with the photo path.
                        Intent activity = getIntent();
                        activity.putExtra("hotspot_photo_path",getThumbnailPath());
                        setResult(RESULT_OK, activity);
                    } else {
                        setResult(RESULT_OK);
                    }
                    finish();
                }
                // The temp file is deleted on any cancelled preview, whichever file was being
                // previewed.
                if(resultCode == RESULT_CANCELED) {
                    deleteTempThumbnail();
                }
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if( item.getItemId() == R.id.takePhotoButton) {
            ZypeApplication application = (ZypeApplication) getApplication();
            // The photo screen is named by a string and given the target file path, an empty
            // footer and the request code it should report, in the extras it reads.
            String filename = isHotspot ? "i360hotspot_" + hotspotId + "_temp.jpg" : "thumb.jpg";
            String filepath = String.format("%s/%s", application.getSessionFolder(), filename);

            Intent i = new Intent( );
            i.setClassName(this, "com.melrebex.camera2.photo.PhotoTakingActivity");
            i.putExtra("capture_photo_file_path", filepath);
            i.putExtra("capture_photo_view_footer", "");
            i.putExtra("capture_photo_request_code_tag", CAMERA_REQUEST_CODE);
            startActivityForResult(i, CAMERA_REQUEST_CODE);
            return true;
        }
        else return super.onOptionsItemSelected(item);
    }

    public static void pauseActivity(ThumbnailPickerActivity activity) {
        activity.onPause();
    }

    /**
     * Creates the destination's parent folders and an empty file if needed, then copies the whole
     * source with one channel transfer. Both channels are closed in the finally block even when
     * the transfer throws.
     */
    public static void copyFile(File src, File dst) throws IOException
    {
        if ( ! dst.exists())
        {
            File parent = new File(dst.getParent());
            parent.mkdirs();
            dst.createNewFile();
        }

        FileChannel inChannel = new FileInputStream(src).getChannel();
        FileChannel outChannel = new FileOutputStream(dst).getChannel();
        try
        {
            inChannel.transferTo(0, inChannel.size(), outChannel);
        }
        finally
        {
            if (inChannel != null)
                inChannel.close();
            if (outChannel != null)
                outChannel.close();
        }
    }

    /**
     * Ends the application session, then starts the home activity by class name and closes this
     * screen.
     */
    public void goToHome() {
        // Get the application
        ZypeApplication zypeApp = (ZypeApplication) getApplication();

        // Close the current application session
        zypeApp.endSession(true);

        // Go to home screen
        Intent i = new Intent();
        i.setClassName(this, "com.melrebex.ui.activity.CitNowV6HomeActivity");
        startActivity(i);
        finish();
    }

    public void showExitDialog() {

        // Cancelable, and No only closes it. Yes goes home, then calls onPause directly on this
        // activity, and any exception there is logged.
        AlertDialog.Builder builder = new AlertDialog.Builder(ThumbnailPickerActivity.this);

        builder
                .setCancelable(true)
                .setMessage(R.string.ExitConfirmationMsg)

                // User decides not to exit.
                .setNegativeButton(R.string.Str_No, null)

                // User decides to exit.
                .setPositiveButton(R.string.Str_Yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            goToHome();
                            pauseActivity(ThumbnailPickerActivity.this);

                        }
                        catch (Exception ex) {
                            AppLog.logException(ex, false);
                        }
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Keeps only files that are .jpg and whose names contain none of the derived-image markers,
     * including the interior capture photo name. "clip1.jpg" stays while "clip1_thumb.jpg" and
     * "i360hotspot_7_temp.jpg" are dropped. Names containing "thumbnail" are dropped only while
     * the playback flag is set. A missing path or a plain file gives an empty list.
     */
    public final ArrayList<File> listThumbnailFiles(String Path) {
        ArrayList<File> thumbnails = new ArrayList<File>();

        File dir = new File(Path);
        if (dir.exists() && dir.isDirectory()) {
            for (File f : dir.listFiles()) {
                if (isJpegFile(f))
                    if ( !f.getName().contains("_thumb") &&
                         !f.getName().contains("large") &&
                         !f.getName().contains("small") &&
                         !f.getName().contains("i360hotspot") &&
                         !f.getName().contains(InteriorCaptureActivity.PHOTO_FILE_NAME) &&
                        !(ZypeApplication.isPlaybackFlag() && f.getName().contains("thumbnail")))
                        thumbnails.add(f);
            }

        }
        return thumbnails;
    }

    public void hideStatusBar() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void setupActionBar(String title) {
        hideStatusBar();
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
            actionBar.setHomeButtonEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
            actionBar.setBackgroundDrawable(getDrawable(R.drawable.ActionbarGradient));
        }
    }

    public final void loadThumbnails() {

        // Runs on every resume, so files written while the camera or preview was open appear when
        // this screen returns.
        ArrayList<File> thumbnails = listThumbnailFiles( ((ZypeApplication) getApplication()).getSessionFolder());

        ThumbnailAdapter adapter = new ThumbnailAdapter(this,
                R.layout.Layout_ThumbnailPickerActivity_Element,
                thumbnails );

        // The grid's adapter inflates rows through the Activity cast, which is why this activity
        // is passed as its context.
        thumbnailGrid.setAdapter(adapter);

        thumbnailGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view, int position, long id) {
                try {
                    // The clicked item is the File from the adapter's list, and its absolute path
                    // becomes the preview's path extra.
                    File thumb = (File) parent.getItemAtPosition(position);
                    String filepath = thumb.getAbsolutePath();

                    Intent i = new Intent(ThumbnailPickerActivity.this, ThumbnailPreviewActivity.class);
                    if (isHotspot) {
                        i.putExtra("isHotspot", isHotspot);
                    }
                    i.putExtra(ThumbnailPreviewActivity.EXTRA_THUMBNAIL_TAG, filepath);
                    startActivityForResult(i, PREVIEW_REQUEST_CODE);
                }
                catch (Exception ex) {
                    AppLog.logException(ex, false);
                }
            }
        });

    }

    public final boolean isJpegFile(File f) {
        // Takes the text from the last dot; only a lowercase ".jpg" matches. "a.JPG", "a.jpeg" and
        // ".jpg" (dot at index 0) all return false.
        int lastIndexOfDot = f.getName().lastIndexOf('.');
        String extr = (lastIndexOfDot > 0 ? f.getName().substring(lastIndexOfDot) : "");
        return extr.equals(".jpg");
    }

    @Override
    public void onBackPressed()
    {
        // In hotspot mode back is consumed without doing anything, since super is not called;
        // otherwise the user must confirm leaving.
        if (!isHotspot) {
            showExitDialog();
        }
    }

    @Override
    public void onCreate(@NonNull Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.Layout_ThumbnailPickerActivity);
        thumbnailGrid = findViewById(R.id.Id_thumbnailPickerGridView);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("isHotspot")) {
                isHotspot = extras.getBoolean("isHotspot");
            }
            if (extras.containsKey("hotspotId")) {
                hotspotId = extras.getLong("hotspotId");
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.Menu_ThumbnailPickerActivity, menu);
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();

        ZypeApplication zypeApp = (ZypeApplication) getApplication();

        // Without a request token the screen closes before loading anything.
        String sessionId = zypeApp.getRequestToken();
        if (sessionId == null || sessionId.isEmpty()) {
            String msg = "RecordActivity :: onCreate :: empty session id.";
            AppLog.error(msg);
            finish();
            return;
        }

        loadThumbnails();

        String ActionBarTitle = getString(isHotspot ? R.string.Str_Thumbnail_SelectHotspot : R.string.Str_Thumbnail_SelectVideo);
        setupActionBar(ActionBarTitle);
    }

}
